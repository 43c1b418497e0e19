/*
 * Shows a post-workout body map screen in Compose, built from values that the companion's start
 * function packs into an Intent and onCreate reads back under the same key constants. onCreate
 * builds a screen view model from the shared database holder, and a favourites view model is
 * created only when first used. The favourite flag lives in Compose state seeded from the intent.
 * Each tap flips that state at once and then asks the favourites view model to add or remove the
 * entry, logging the Boolean it reports.
 */
package com.torlano.fizzup.postworkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import com.torlano.core.db.DatabaseHolder
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import java.util.ArrayList
import java.util.Locale
import com.torlano.utils.LogUtils as Logger
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.explore.ShelfViewModel
import theme.AppTheme
import com.torlano.fizzup.explore.WorkoutType

class BodyMapActivity : ComponentActivity() {
    companion object {
        private const val EXTRA_WORKOUT_DATA = "BodyMapActivity.EXTRA_WORKOUT_DATA"
        private const val EXTRA_WORKOUT_HISTORY = "BodyMapActivity.EXTRA_WORKOUT_HISTORY"
        private const val EXTRA_MEMBER_COACHING_PROGRAM_ID = "BodyMapActivity.EXTRA_MEMBER_COACHING_PROGRAM_ID"
        private const val EXTRA_RANDOM_EXERCISE_COVER = "BodyMapActivity.EXTRA_RANDOM_EXERCISE_COVER"
        private const val EXTRA_IS_FAVORITE = "BodyMapActivity.EXTRA_IS_FAVORITE"
        private const val EXTRA_ID_FOR_FAVORITES = "BodyMapActivity.EXTRA_ID_FOR_FAVORITES"
        private const val EXTRA_WORKOUT_TYPE = "BodyMapActivity.EXTRA_WORKOUT_TYPE"

        /**
         * Builds the intent and hands it to the given launcher, so the caller receives a result,
         * or starts the activity directly from context when no launcher is passed; workoutData is
         * read back in onCreate as a Serializable extra.
         */
        fun start(
            context: Context,
            workoutData: WorkoutResultDetails?,
            workoutHistory: List<*>,
            memberCoachingProgramId: Int,
            randomExerciseCover: String?,
            isFavorite: Boolean = false,
            workoutTypeStr: String,
            idForFavorites: String,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            Intent(context, BodyMapActivity::class.java).apply {
                putExtra(EXTRA_WORKOUT_DATA, workoutData)
                // The history is copied into an ArrayList because a List-typed value has no
                // putExtra overload, while ArrayList can be stored as a Serializable.
                putExtra(EXTRA_WORKOUT_HISTORY, ArrayList(workoutHistory))
                putExtra(EXTRA_MEMBER_COACHING_PROGRAM_ID, memberCoachingProgramId)
                putExtra(EXTRA_RANDOM_EXERCISE_COVER, randomExerciseCover)
                putExtra(EXTRA_IS_FAVORITE, isFavorite)
                putExtra(EXTRA_WORKOUT_TYPE, workoutTypeStr)
                putExtra(EXTRA_ID_FOR_FAVORITES, idForFavorites)
            }.also {
                // launch returns Unit when a launcher exists, so the Elvis branch runs only when
                // launcher is null, and the intent is never started twice.
                launcher?.launch(it) ?: context.startActivity(it)
            }
        }
    }

    /**
     * Lazy, so the view model and its repositories are built on the first favourite tap rather
     * than during onCreate.
     */
    private val favoritesViewModel: ShelfViewModel by lazy { createFavoritesViewModel() }

    private var workoutData: WorkoutResultDetails? = null

    private var viewModel: BodyMapViewModel? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is locked to portrait, which is why the lint warning is suppressed on this
        // method.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The typed getSerializableExtra exists only from API 33. Older versions use the
        // deprecated call with a safe cast, so a wrong type yields null instead of a cast
        // exception.
        workoutData = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(EXTRA_WORKOUT_DATA, WorkoutResultDetails::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_WORKOUT_DATA) as? WorkoutResultDetails
        }
        val idForFavourites = intent.getStringExtra(EXTRA_ID_FOR_FAVORITES)
        val isFavoriteInitially = intent.getBooleanExtra(EXTRA_IS_FAVORITE, false)
        val customWorkoutEditor = WorkoutBuilderRepository(
            DatabaseHolder.getInstance().database.builderDao,
        )
        // ViewModelProvider scoped to this activity reuses an existing BodyMapViewModel if one is
        // already stored, so the factory only runs when none exists.
        viewModel = ViewModelProvider(
            this,
            BodyMapViewModel.Factory(
                workoutEditor = customWorkoutEditor,
                workoutRepository = MeditationRepository(
                    DatabaseHolder.getInstance().database.meditationDao
                )
            )
        )[BodyMapViewModel::class.java]
        setContent {
            val systemUiController = rememberSystemUiController()
            AppTheme {
                // Status bar icons stay dark unless the app is in dark mode
                systemUiController.setStatusBarColor(
                    MaterialTheme.colorScheme.background,
                    darkIcons = !AppSettings.isDarkMode()
                )
                // remember keeps the toggled value across recompositions, and the intent value
                // only seeds it.
                val isFavourite = remember { mutableStateOf(isFavoriteInitially) }
                // With no workout data, the texts are empty, the counts are 0, no target is passed
                // and isBodyMap defaults to true.
                BodyMapScreen(
                    title = ProductSelectionProvider.currentSelection()?.title ?: "",
                    description = workoutData?.workoutInfo?.description ?: "",
                    durationInMinutes = workoutData?.workoutInfo?.durationInMinutes ?: 0,
                    numberOfExercises = workoutData?.workoutInfo?.numberOfExercises ?: 0,
                    target = workoutData?.workoutInfo?.target,
                    workoutId = null,
                    isFavorite = isFavourite.value,
                    isBodyMap = workoutData?.isBodyMap ?: true,
                    onDismiss = { finishActivity() },
                    // Favourites can only be toggled when an id to store them under was given
                    onTapFavorite = if (!idForFavourites.isNullOrBlank()) {
                        { f: Boolean ->
                            toggleFavourite(isFavourite, this@BodyMapActivity, f)
                        }
                    } else null
                )
            }
        }

    }

    /**
     * isFavourite1 is the state before the tap. For example, tapping while it is true sets the
     * state to false and calls removeFromFavourites. The UI flips before the view model answers,
     * and the callback's Boolean is only passed to the log.
     */
    private fun toggleFavourite(
        isFavourite: MutableState<Boolean>,
        activity: BodyMapActivity,
        isFavourite1: Boolean
    ) {
        isFavourite.value = !isFavourite1
        // Both branches send the same id and type. A missing id extra becomes an empty string, and
        // a missing type becomes an empty string before conversion.
        if (isFavourite1) {
            activity.favoritesViewModel.removeFromFavourites(
                activity.intent.getStringExtra(EXTRA_ID_FOR_FAVORITES) ?: "",
                WorkoutType.fromValue((activity.intent.getStringExtra(EXTRA_WORKOUT_TYPE) ?: "").uppercase(Locale.US))
            ) { logRemoveFromFavourites(it) }
        } else {
            activity.favoritesViewModel.addToFavourites(
                activity.intent.getStringExtra(EXTRA_ID_FOR_FAVORITES) ?: "",
                WorkoutType.fromValue((activity.intent.getStringExtra(EXTRA_WORKOUT_TYPE) ?: "").uppercase(Locale.US))
            ) { logAddToFavourites(it) }
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Scoped to this activity, like the screen view model, and given the application plus its own
     * meditation repository and workout repository factory.
     */
    private fun createFavoritesViewModel(): ShelfViewModel {
        return ViewModelProvider(
            this,
            ShelfViewModel.Factory(
                application,
                MeditationRepository(
                    DatabaseHolder.getInstance().database.meditationDao
                ),
                WorkoutRepositoryFactory()
            )
        )[ShelfViewModel::class.java]
    }

    /**
     * Logs the result reported by the favourites view model after a removal.
     */
    private fun logRemoveFromFavourites(it: Boolean) {
        Logger.log("BodyMapActivity","removeFromFavourites: $it")
    }

    private fun logAddToFavourites(it: Boolean) {
        Logger.log("BodyMapActivity","addToFavourites: $it")
    }
}
