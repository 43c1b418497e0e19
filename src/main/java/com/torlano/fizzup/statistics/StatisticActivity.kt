/*
 * Hosts the statistics screen in Compose. onCreate registers a receiver with EventLogger that
 * finishes the activity and logs a stats-screen analytics event. It then sets content that
 * collects the view model's state and isLocked flows, animates a blur radius, and hands them to
 * StatisticContent inside a themed Scaffold. When the screen is locked and the state is Premium,
 * the bottom bar shows an upsell that opens checkout. renderScreen lays out one titled section and
 * blurs it while locked, and onDestroy removes the receiver registered in onCreate.
 */
package com.torlano.fizzup.statistics

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.skydoves.cloudy.cloudy
import components.PrimaryButton
import com.torlano.fizzup.model.analytics.EventLogger
import fonts.AppFonts
import com.torlano.fizzup.model.settings.AppSettings
import theme.AppTheme
import theme.SecondaryTextColor
import com.torlano.utils.ViewUtils

class StatisticActivity : ComponentActivity() {

    /**
     * Built when the activity object is constructed, before onCreate, from a fresh
     * StatisticRepository; setContent and renderScreen share this one instance.
     */
    internal val viewModel: StatisticViewModel =
        StatisticViewModel.Factory(StatisticRepository()).create(StatisticViewModel::class.java)

    /**
     * Starts false, so the blur animation first targets 35; the first LaunchedEffect sets it true,
     * which moves the target to 25, and because it is snapshot state the change recomposes its
     * readers.
     */
    internal var premiumState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Any broadcast delivered to it closes the screen, whatever the intent holds.
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { finish() }
    }

    companion object {
        /**
         * Launches with an empty Bundle, so the screen takes no extras.
         */
        fun start(context: Context) {
            val bundle = Bundle()
            ViewUtils.launch(context, StatisticActivity::class.java, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before content is set, so a broadcast under this name that arrives while the
        // screen is open finishes it.
        EventLogger.register("BecameFizzupProNotificationName", finishReceiver)
        AnalyticsTracker.trackEvent(AnalyticsTracker.AnalyticsEvent.STATS_SCREEN.rawValue)

        setContent {
            // Flipping the flag once starts the blur radius animation
            LaunchedEffect(Unit) { premiumState.value = true }
            // Keyed on the current statistics value, so it calls refresh once on first composition
            // and again each time the collected value changes by equality.
            LaunchedEffect(viewModel.statistics.collectAsState().value) { viewModel.refresh() }

            // Animates linearly over 1000 ms from 35 to 25 once premiumState flips; for example,
            // halfway through the radius is about 30.
            val blurRadius = animateIntAsState(
                if (premiumState.value) 25 else 35,
                tween(durationMillis = 1000, easing = LinearEasing),
                label = "alpha"
            )
            val state = viewModel.state.collectAsState()
            val isLocked by viewModel.isLocked.collectAsState()
            val systemUiController = rememberSystemUiController()

            AppTheme {
                // Tints the status bar to the theme background; the second argument asks for dark
                // icons, so light mode gets dark icons and dark mode gets light ones.
                systemUiController.setStatusBarColor(
                    MaterialTheme.colors.background,
                    !AppSettings.isDarkModeEnabled()
                )
                val backgroundColor = MaterialTheme.colors.background
                Scaffold(
                    topBar = {
                        val title = getString(R.string.stats_title)
                        NavigationTopBar(title) { finish() }
                    },
                    bottomBar = {
                        if (isLocked && state.value is StatisticViewModel.State.Premium) {
                            // Clip comes before background, so the background is drawn inside the
                            // 15 dp rounded top corners; swapping the two would paint square
                            // corners.
                            Column(
                                modifier = with(WeightScopeInstance) {
                                    Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
                                        .weight(1f)
                                }.background(MaterialTheme.colors.background)
                            ) {
                                Text(
                                    text = stringResource(R.string.stats_premium_headline),
                                    modifier = Modifier.padding(start = 40.dp, top = 17.dp, end = 40.dp),
                                    style = TextStyle(
                                        color = MaterialTheme.colors.onBackground,
                                        fontSize = 17.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = AppFonts.main,
                                        textAlign = TextAlign.Center
                                    )
                                )
                                PremiumBenefits()
                                PrimaryButton(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(20.dp)
                                        .clip(RoundedCornerShape(50.dp)),
                                    stringResource(R.string.stats_premium_cta),
                                    17.sp,
                                    {
                                        // Opens checkout tagged with the statistics screen; this
                                        // screen stays open underneath and closes only if the
                                        // finish receiver later gets a broadcast.
                                        CheckoutFizzupProActivity.start(
                                            this@StatisticActivity,
                                            AnalyticsTracker.Screen.STATISTICS_SCREEN,
                                            Bundle()
                                        )
                                    }
                                )
                            }
                        }
                    },
                    backgroundColor = backgroundColor,
                    content = StatisticContent(state, this@StatisticActivity, isLocked, blurRadius)
                )
            }
        }
    }

    /**
     * Lays out one section: 20 dp horizontal padding, a bold 22 sp title 25 dp from the top, an
     * optional subtitle, a 10 dp gap, then component. The whole column, component included, is
     * blurred only while isLocked is true and blurEnabled stays true.
     */
    @Composable
    fun renderScreen(
        title: String,
        subtitle: String? = null,
        blurEnabled: Boolean = true,
        blurRadius: Int,
        component: @Composable () -> Unit
    ) {
        // Collected here on its own, so each section follows the lock state without the caller
        // passing it in.
        val isLocked by viewModel.isLocked.collectAsState()
        Column(
            modifier = Modifier
                .cloudy(blurRadius, isLocked && blurEnabled)
                .padding(start = 20.dp, end = 20.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(top = 25.dp)
                    .width(IntrinsicSize.Max),
                style = TextStyle(
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.main
                )
            )
            // A null subtitle leaves out the line entirely, so the spacer sits directly under the
            // title.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier.width(IntrinsicSize.Max),
                    style = TextStyle(
                        color = SecondaryTextColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.main
                    )
                )
            }
            Spacer(Modifier.height(10.dp))

            component()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate, so the destroyed activity no longer receives
        // these broadcasts.
        EventLogger.unregister(finishReceiver)
    }

}
