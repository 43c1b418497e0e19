/*
 * Shows a full-screen Compose help page for the referral feature: a top bar with only a close
 * icon, a scrollable list of three image-and-text items, and a confirmation button at the bottom.
 * onCreate works out a side padding from resources once, then setContent builds a Scaffold whose
 * content calls renderContent with that padding. renderContent asks buildHelpItems for the list
 * and draws each entry through renderHelpItem. Both the close icon and the button end the screen
 * with finish(). No state is shared apart from the padding value captured when the content is set.
 */
package com.torlano.fizzup.referral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torlano.fizzup.R
import components.PrimaryButton

class ReferralHelpScreenActivity : ComponentActivity() {

    companion object {
        /**
         * Starts the screen from the given Context with an explicit intent and no extras; nothing
         * is returned to the caller.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ReferralHelpScreenActivity::class.java))
        }
    }

    /**
     * One entry of the help list. subText is optional, and when it is null renderHelpItem draws
     * only the image and the label.
     */
    data class HelpItemUi(
        @DrawableRes val imageResId: Int,
        val label: String,
        val subText: String? = null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * When R.bool.isTablet is false the content gets no side padding. The value is computed
         * once here and captured by the setContent lambda. For example, a 48 px dimension on a
         * density of 2.0 gives 24, which is applied as 24.dp; toInt drops any fraction.
         */
        val horizontalPadding = if (resources.getBoolean(R.bool.isTablet)) {
            // getDimension returns pixels; dividing by the density gives the dp value that
            // renderContent applies.
            (resources.getDimension(R.dimen.side_padding_tablet) / resources.displayMetrics.density).toInt()
        } else {
            0
        }

        setContent {
            Scaffold(
                topBar = { renderTopBar() },
                content = {
                    renderContent(
                        horizontalPadding = horizontalPadding,
                    )
                },
            )
        }
    }

    @Composable
    fun renderTopBar() {
        TopAppBar(
            title = {},
            actions = {
                IconButton(
                    onClick = { finish() },
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            },
            backgroundColor = Color.White,
            elevation = 0.dp,
        )
    }

    @Composable
    fun renderHelpItem(item: HelpItemUi) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Image(
                painter = painterResource(item.imageResId),
                contentDescription = "",
            )

            // The label is centered and takes half the column width; alpha(1f) leaves it fully
            // opaque.
            Text(
                text = item.label,
                modifier = Modifier.fillMaxWidth(0.5f).alpha(1f),
                color = colorResource(R.color.fizzup_blue_color),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )

            // When subText is null the column ends after the label. Otherwise a gray italic line
            // follows 8 dp below it, wider at 90% of the column.
            item.subText?.let { subtext ->
                Text(
                    text = subtext,
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .padding(top = 8.dp),
                    color = Color.Gray,
                    fontSize = 13.sp,
                    fontStyle = FontStyle.Italic,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    @Composable
    private fun renderContent(
        horizontalPadding: Int = 0,
    ) {
        // The list inside has weight(1f), so it fills whatever height the PrimaryButton leaves and
        // the button stays at the bottom. SpaceEvenly spreads the items when they fit without
        // scrolling.
        Column(
            modifier = Modifier.padding(horizontal = horizontalPadding.dp),
        ) {

            // Scrollable content
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // buildHelpItems is called inside the list's content lambda, so the strings are
                // read again whenever that lambda runs.
                val helpItems = buildHelpItems()

                items(helpItems) { item ->
                    renderHelpItem(item)
                }
            }

            // OK Button
            PrimaryButton(
                text = getString(R.string.common_ok_got_it),
                onClick = { finish() },
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                ),
            )
        }
    }

    /**
     * Returns a fixed list of three items in display order. Only the last item, which uses the
     * gift image, carries the disclaimer as its sub text.
     */
    private fun buildHelpItems(): List<HelpItemUi> {
        val firstText = getString(R.string.referral_help_first)
        val secondText = getString(R.string.referral_help_second)
        val thirdText = getString(R.string.referral_help_third)
        val subText = getString(R.string.referral_disclaimer)

        return listOf(
            HelpItemUi(
                R.drawable.referral_screen_icon01,
                firstText
            ),
            HelpItemUi(
                R.drawable.referral_screen_icon02,
                secondText
            ),
            HelpItemUi(
                R.drawable.referral_gift,
                thirdText,
                subText
            )
        )
    }

}
