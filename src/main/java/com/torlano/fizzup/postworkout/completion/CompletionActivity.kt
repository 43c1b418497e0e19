/*
 * Shows the post-workout completion screen for a workout date and an optional mcpId, and is
 * started for a result through the caller's launcher. onCreate reads both extras and finishes at
 * once if the date is missing or blank. Otherwise it asks the view model to load, then finishes
 * when the view model emits a Close event. The Compose content sets the status bar colour and also
 * finishes when the screen's callback fires.
 */
package com.torlano.fizzup.postworkout.completion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class CompletionActivity : ComponentActivity() {
    companion object {
        /**
         * Launching through the caller's launcher means the caller gets its result callback when
         * this activity finishes.
         */
        fun start(context: Context, mcpId: String?, date: String, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(createIntent(context, mcpId, date))
        }

        private fun createIntent(context: Context, mcpId: String?, date: String): Intent =
            Intent(context, CompletionActivity::class.java).apply {
                // These keys must match the ones read in onCreate, and a null mcpId is passed
                // through as it is.
                putExtra("mcpId", mcpId)
                putExtra("date", date)
            }
    }

    /**
     * The factory gives the view model its repository.
     */
    private val viewModel: CompletionViewModel by viewModels { createViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mcpId = intent.getStringExtra("mcpId")
        val date = intent.getStringExtra("date")

        // Nothing to show without a workout date
        if (date.isNullOrBlank()) {
            finish()
            return
        }

        viewModel.load(mcpId, date)
        // The observer is tied to this activity's lifecycle, so handleResult runs only while the
        // activity is active.
        viewModel.result.observe(this) { result -> handleResult(this, result)

        }

        setContent {
            val navController = rememberSystemUiController()

            MaterialTheme {
                // The dark-icons flag is the inverse of the system dark theme, so on a light
                // background the status bar icons are dark.
                navController.setStatusBarColor(MaterialTheme.colorScheme.background, !isSystemInDarkTheme())
                CompletionScreen(viewModel) {
                    finishActivity()
                }
            }
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun handleResult(activity: CompletionActivity, result: CompletionEvent) {
        when (result) {
            is CompletionEvent.Close -> activity.finish()
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory =
        CompletionViewModel.Factory(CompletionRepository())
}
