/*
 * Shows every program of one shelf in a two-column grid. The start helper puts the shelf id into
 * the extras, and onCreate reads it back. It then builds a view model from a factory and a new
 * repository, asks it to load, and composes a themed scaffold. The scaffold's title and grid items
 * are read from the view model's title and programs values. Tapping a card sends locked programs
 * to the Pro checkout and opens the presentation screen for the others.
 */
package com.torlano.fizzup.explore

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.programpage.activity.ProgramPresentationCloudActivity
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import theme.ThemeManager as ThemeController
import theme.FizzupTheme
import com.torlano.utils.ViewUtils

class FullProgramShelfActivity : ComponentActivity() {

    companion object {
        /**
         * This is the entry point for opening a shelf, because it writes the shelf id under the
         * private key that onCreate reads.
         */
        fun start(context: Context, shelfId: String) {
            val extras = Bundle().apply {
                putString(FullProgramShelfActivity.EXTRA_SHELF_ID, shelfId)
            }
            ViewUtils.startActivity(context, FullProgramShelfActivity::class.java, extras)
        }

        /**
         * The key is private, so start is the only code here that writes the shelf id.
         */
        private const val EXTRA_SHELF_ID = "FullProgramShelfActivity.EXTRA_SHELF_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shelfId = intent.getStringExtra(EXTRA_SHELF_ID)
        // When the extra is missing, the factory receives an empty string instead of null. The
        // view model is fetched through ViewModelProvider, so it survives configuration changes.
        val viewModel: FullProgramShelfActivityViewModel = ViewModelProvider(
            this,
            FullProgramShelfActivityViewModel.Factory(shelfId ?: "", ProgramShelfRepository())
        ).get<FullProgramShelfActivityViewModel>()
        // load runs on every onCreate, including each time the activity is recreated.
        viewModel.load()

        setContent {
            val systemUiController = rememberSystemUiController()

            FizzupTheme {
                // The status bar takes the theme background color, with dark icons only when the
                // dark theme is off.
                systemUiController.setStatusBarColor(
                    color = MaterialTheme.colors.background,
                    darkIcons = !ThemeController.isDarkThemeEnabled()
                )
                // The top bar's back action finishes this activity, and the title is read while
                // the bar composes.
                Scaffold(
                    topBar = {
                        val title = viewModel.title.value
                        FizzupTopAppBar(
                            title = title,
                            onBackClicked = { this@FullProgramShelfActivity.finish() })
                    },
                    content = { padding ->
                        Surface(
                            modifier = Modifier.fillMaxSize().padding(padding),
                            color = MaterialTheme.colors.background
                        ) {
                            // The configuration's screen width in dp sizes the cards that are
                            // built below.
                            val configuration = LocalConfiguration.current
                            val context = LocalContext.current
                            LazyVerticalGrid(columns = GridCells.Fixed(2),
                                // content padding
                                contentPadding = PaddingValues(10.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                content = {
                                    val programs = viewModel.programs.value
                                    items(programs) { program ->
                                        val isLocked = isProgramLocked(program)
                                        // Each card gets half the screen width, one column's
                                        // share, plus the program's own heightDp. For example, a
                                        // 360dp-wide screen passes 180 as the width argument,
                                        // before any padding or spacing is taken off.
                                        ProgramCard(
                                            computeCardSize(configuration.screenWidthDp / 2, program.heightDp),
                                            program
                                        )
                                        {
                                            // Locked programs lead to the Pro checkout
                                            if (isLocked) {
                                                // The program image URL is passed under a literal
                                                // extras key, so the checkout screen can show it as
                                                // the background.
                                                val extras = Bundle()
                                                extras.putString(
                                                    "CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL",
                                                    program.imageUrl
                                                )
                                                // The checkout is opened with the EXPLORE_HOME
                                                // origin for the analytics tracker.
                                                CheckoutFizzupProActivity.start(
                                                    context,
                                                    AnalyticsTracker.Origin.EXPLORE_HOME,
                                                    extras
                                                )
                                            } else {
                                                // Unlocked programs open the presentation screen by
                                                // program id.
                                                val id = program.programId
                                                ProgramPresentationCloudActivity.start(
                                                    context,
                                                    id
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                    }
                )
            }

        }

    }

}
