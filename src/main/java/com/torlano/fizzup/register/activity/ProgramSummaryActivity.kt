/*
 * Shows a summary of a chosen training program and lets the user confirm it. onCreate reads the
 * program id, selected body zones and fitness level from the launching intent and prepares a
 * lazily created ProgramSummaryViewModel. It then sets the Compose content under AppTheme.
 * ProgramSummaryBody draws the view model's UiState (placeholder or image, rating, progression)
 * next to the zones and level, which come straight from the intent, and ends with a call-to-action
 * button. When an activity started through resultLauncher returns, goToHome marks onboarding as
 * completed after a sync and replaces the task with HomeActivity. The companion's start writes the
 * same three extra keys that onCreate reads, so those strings must stay identical in both places.
 */
package com.torlano.fizzup.register.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelLazy

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.controller.activity.HomeActivity

import com.skydoves.landscapist.animation.crossfade.CrossfadePlugin
import com.skydoves.landscapist.components.rememberImageComponent
import com.skydoves.landscapist.glide.GlideImage

import components.LoadingButton

import navigation.ActivityNavigator

import com.torlano.fizzup.programpage.cloud.ProgramRepository

import com.torlano.fizzup.model.settings.AppSettings

import sync.SyncManager

import theme.AppTheme

import fonts.AppFonts
import ui.bodyZoneNameRes

import viewmodel.ProgramSummaryViewModel

import java.util.Locale

class ProgramSummaryActivity : BaseActivity() {
    /**
     * Assigned in onCreate, because registerForActivityResult must run before the activity is
     * started; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var resultLauncher: ActivityResultLauncher<Intent>

    @Composable
    fun ProgramSummaryScreen(viewModel: ProgramSummaryViewModel, selectedBodyZones: ArrayList<String>, fitnessLevel: String, onCTAClicked: () -> Unit) {
        // Collecting uiState as Compose state makes every new UiState emission recompose the body,
        // while the zones and level arguments stay fixed for the activity's lifetime.
        val state by viewModel.uiState.collectAsState()
        ProgramSummaryBody(
            state = state,
            selectedBodyZones = selectedBodyZones,
            fitnessLevel = fitnessLevel,
            onCTAClicked = onCTAClicked
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Récupération des paramètres d'entrée
        val intent = intent
        // Missing extras fall back to an empty string or list, so the screen still opens: no zones
        // gives an empty exercises line, and an empty level gives empty text in fitnessLevelText.
        val programId = intent.getStringExtra("ProgramSummaryActivity.EXTRA_PROGRAM_ID") ?: ""
        val selectedBodyZones = intent.getStringArrayListExtra("ProgramSummaryActivity.EXTRA_SELECTED_BODY_ZONES") ?: arrayListOf()
        val fitnessLevel = intent.getStringExtra("ProgramSummaryActivity.EXTRA_FITNESS_LEVEL") ?: ""

        // Construction du ViewModel
        val repository = ProgramRepository()
        // No view model is created here; ViewModelLazy builds it only when its value is first
        // read, using the factory that captures programId and this repository.
        val viewModelLazy = ViewModelLazy(
            ProgramSummaryViewModel::class,
            ViewModelStoreProvider(this),
            { ProgramSummaryViewModel.Factory(programId, repository) },
            ViewModelCreationExtrasProvider(null, this)
        )

        // Retour à l'accueil au retour de l'activité lancée
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result is ignored, so any return from the launched activity, whatever its result
            // code, leads home.
            goToHome()
        }

        // Construction de la vue
        setContent {
            AppTheme(content = { ProgramSummaryButtonContent(this, selectedBodyZones, fitnessLevel, viewModelLazy).Content() })
        }
    }

    @Composable
    private fun ProgramSummaryBody(
        state: ProgramSummaryViewModel.UiState,
        selectedBodyZones: ArrayList<String>,
        fitnessLevel: String,
        onCTAClicked: () -> Unit
    ) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Text(
                text = stringResource(R.string.prg_preview_title).uppercase(Locale.ROOT),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.titleFontFamily,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            // weight(1f) gives this box the height left after the fixed-size items, and
            // aspectRatio(0.7f) derives the width from it, e.g. 400 dp tall gives 280 dp wide.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .weight(1f)
                    .aspectRatio(0.7f)
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // When loading has finished but image is null, neither branch runs and the clipped
                // box stays empty.
                if (state.isLoading) {
                    Box(modifier = Modifier.fillMaxSize().background(Color.Gray))
                } else if (state.image != null) {
                    GlideImage(
                        imageModel = { state.image },
                        component = rememberImageComponent {
                            +CrossfadePlugin()
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // A rating of exactly 0.0 counts as no rating; a 24 dp spacer, the height of one star,
            // takes the place of the row so the layout below barely shifts.
            if (state.rating == 0.0) {
                Spacer(modifier = Modifier.height(24.dp))
            } else {
                Row(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RatingStars(state.rating)
                    // The count appears only when positive, e.g. 12 is shown as "(12)" after the
                    // stars.
                    if (state.ratingCount > 0) {
                        Text(
                            text = "(" + state.ratingCount + ")",
                            modifier = Modifier.padding(start = 8.dp),
                            color = Color.DarkGray,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                SummaryInfoCard(
                    stringResource(R.string.prg_preview_exercises_title),
                    selectedBodyZones.joinToString(", ") { getString(bodyZoneNameRes(it)) },
                    R.drawable.ic_exercices_cibles
                )
                SummaryInfoCard(
                    stringResource(R.string.prg_preview_level_title),
                    fitnessLevelText(fitnessLevel),
                    R.drawable.ic_repetitions_temps_de_repos
                )
                SummaryInfoCard(
                    stringResource(R.string.prg_preview_progress_title),
                    stringResource(R.string.prg_preview_progress_text, state.progression),
                    R.drawable.ic_progression
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
            // Remembered for this composition and set to true before onCTAClicked runs; nothing in
            // this file sets it back to false.
            val isLoading = remember { mutableStateOf(false) }
            LoadingButton(
                modifier = Modifier.fillMaxWidth().height(50.dp),
                text = stringResource(R.string.prg_preview_cta).uppercase(Locale.ROOT),
                onClick = {
                    isLoading.value = true
                    onCTAClicked()
                },
                isLoading = isLoading
            )
        }
    }

    @Composable
    private fun SummaryInfoCard(title: String, text: String, iconRes: Int) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = MaterialTheme.colors.surface,
            elevation = 2.dp,
            content = { ProgramSummaryContent(iconRes, title, text).Content() }
        )
    }

    @Composable
    private fun RatingStars(rating: Double) {
        Row {
            for (index in 0 until 5) {
                // Étoiles pleines jusqu'à la note, les autres estompées
                val tint = if (index < rating) Color(0xFFF7C34B) else Color.Black.copy(alpha = 0.25f)
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = tint
                )
            }
        }
    }

    /**
     * Returns the string of the fitness level to display to the user
     * @return the string of the fitness level to display to the user
     */
    private fun fitnessLevelText(fitnessLevel: String): String {
        // Matching is exact and case-sensitive; any other value, including an empty string, yields
        // empty text.
        return when (fitnessLevel) {
            "beginner" -> {
                getString(R.string.prg_preview_level_b_text)
            }
            "intermediate" -> {
                getString(R.string.prg_preview_level_i_text)
            }
            "advanced" -> {
                getString(R.string.prg_preview_level_a_text)
            }
            else -> ""
        }
    }

    /**
     * Go to home
     */
    internal fun goToHome() {
        // The onboarding flag, the navigation and finish() run only when SyncManager invokes this
        // callback.
        SyncManager.synchronize {
            AppSettings.setOnboardingCompleted(true)
            val intent = Intent(this, HomeActivity::class.java)
            // Forwards every extra of this activity's intent, including the three summary keys, to
            // HomeActivity.
            intent.putExtras(getIntent())
            // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
            // HomeActivity becomes the root and back cannot return to this flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Companion pour démarrer l'activité avec ses paramètres
     */
    companion object {
        /**
         * The keys written here must match the ones onCreate reads, or the summary opens with
         * empty defaults.
         */
        fun start(context: Context, programId: String, selectedBodyZones: ArrayList<String>, fitnessLevel: String) {
            val bundle = Bundle()
            bundle.putString("ProgramSummaryActivity.EXTRA_PROGRAM_ID", programId)
            bundle.putStringArrayList("ProgramSummaryActivity.EXTRA_SELECTED_BODY_ZONES", selectedBodyZones)
            bundle.putString("ProgramSummaryActivity.EXTRA_FITNESS_LEVEL", fitnessLevel)
            ActivityNavigator.startActivity(context, ProgramSummaryActivity::class.java, bundle)
        }

        internal fun resolveViewModel(viewModelLazy: Lazy<ProgramSummaryViewModel>): ProgramSummaryViewModel {
            // Reading value creates the view model on the first call and returns the same instance
            // on later calls.
            return viewModelLazy.value
        }
    }
}
