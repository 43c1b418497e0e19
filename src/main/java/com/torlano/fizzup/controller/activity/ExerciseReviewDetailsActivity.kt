/*
 * Shows one exercise's details and, for a review entry, lets the user mark it as reviewed.
 * onCreate builds a workout-kit Exercise from one of two serializable intent extras, an
 * ExerciseReview or a WBExercise, places it in an ExerciseDetailFragment and uses its name as the
 * title. The review button is wired only for an ExerciseReview extra: tapping it calls
 * putExerciseReview, and the exerciseReviewed LiveData observed at the end of onCreate restyles
 * the button. Callers open the screen through the two newInstance helpers, which set the extra key
 * and the launch flags.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.database.ExerciseReviewViewModel
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.utils.CircledCross
import com.torlano.utils.SystemUtils
import com.torlano.workoutkit.ExerciseDetailFragment
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Section
import com.torlano.workoutkit.models.Video

class ExerciseReviewDetailsActivity : AppCompatActivity() {
    /**
     * Created lazily on first access, through a factory that wraps a repository over the session
     * DAO of the FizzupDatabase singleton's Room database.
     */
    internal val reviewViewModel: ExerciseReviewViewModel by this.viewModels {
        ExerciseReviewViewModel.FACTORY(MemberSessionSequentialSessionRepository(
                FizzupDatabase.getInstance().roomDatabase.sessionDao))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.show()
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setCustomView(R.layout.action_bar_exercise_detail_activity)

        SystemUtils.setStatusBarTransparency(window)
        setContentView(R.layout.activity_exercise_review_details)

        findViewById<CircledCross?>(R.id.buttonClose)?.setOnClickListener {
            finish()
        }

        // When neither extra yields an exercise, onCreate stops here, so no fragment, review
        // button setup or observer is installed; only the close button works.
        val exercise = createExercise() ?: return

        findViewById<TextView?>(R.id.textTitle)?.text = exercise.name

        supportFragmentManager.beginTransaction().apply {
            // The fragment receives the medium button height in pixels, read from the
            // application's resources rather than this activity's.
            replace(
                R.id.container,
                ExerciseDetailFragment.newInstance(
                    exercise,
                    FizzupApplication.getInstance().resources.getDimensionPixelSize(R.dimen.button_height_medium)
                )
            )
        }.commit()

        // The review extra is read again here, separately from createExercise, to drive the review
        // button.
        if (intent?.extras?.containsKey(EXERCISE_REVIEW) == true) {
            val exerciseReview =
                intent?.extras?.getSerializable(EXERCISE_REVIEW) as? ExerciseReview

            if (exerciseReview != null) {
                updateButtonState(exerciseReview.isReviewed)
                findViewById<ConstraintLayout?>(R.id.button_review)?.setOnClickListener {
                    reviewViewModel.putExerciseReview(exerciseReview)
                }

                // A review whose id is 0 keeps its click handler but has the button hidden.
                findViewById<ConstraintLayout>(R.id.button_review).visibility =
                    if (exerciseReview.id != 0) View.VISIBLE else View.GONE
            }
        } else {
            // A WBExercise opening has no review action, so the button is hidden.
            findViewById<ConstraintLayout>(R.id.button_review).visibility = View.GONE
        }

        // The observer only restyles the button; null emissions are skipped.
        reviewViewModel.exerciseReviewed.observe(this, Observer<Boolean> {
            it?.let { exerciseReviewed -> updateButtonState(exerciseReviewed) }
        })
    }

    private fun createExercise() : Exercise? {
        var exercise: Exercise? = null
        // When both extras are present, the ExerciseReview one wins and the WBExercise is ignored.
        if (intent?.extras?.containsKey(EXERCISE_REVIEW) == true) {
            val exerciseReview =
                intent?.extras?.getSerializable(EXERCISE_REVIEW) as? ExerciseReview ?:
                        return exercise

            val section = Section(0)
            // Name falls back from the linked training exercise, to the review's own name, to an
            // empty string.
            val exerciseName = exerciseReview.trainingExercise?.name ?: exerciseReview.name ?: ""
            // Each line of the execution text becomes one step, with a single leading "* ", "+ "
            // or "- " removed; "- Keep back straight\n* Breathe" gives ["Keep back straight",
            // "Breathe"]. With no training exercise the step list is empty.
            val exerciseDescription = (exerciseReview.trainingExercise?.execution?.split("\n")
                ?.map { it.replace("^[*+-] ".toRegex(), "") } ?: arrayListOf())
            // Uses the cover of the training exercise's last video, otherwise the review's
            // coverUrl.
            val exerciseCoverUrl = exerciseReview.trainingExercise?.arrayVideos?.lastOrNull()?.cover
                ?: exerciseReview.coverUrl
            // Takes the last entry of trainingExerciseVideo; if that list is empty, a Video is
            // built from videoUrl and tintColor, defaulting to "" and 0.
            val exerciseVideo =
                (exerciseReview.trainingExerciseVideo.lastOrNull()?.let {
                    Video(
                        it.video,
                        it.tintColor
                    )
                } ?: Video(exerciseReview.videoUrl ?: "", exerciseReview.tintColor ?: 0))

            exercise = Exercise(
                name = exerciseName,
                cover = exerciseCoverUrl,
                video = exerciseVideo,
                executionSteps = exerciseDescription,
                section = section
            )

            return exercise
        }

        if (intent == null || intent?.extras?.containsKey(WB_EXERCISE) == false) {
            return exercise
        }
        val wbExercise = intent?.extras?.getSerializable(WB_EXERCISE) as? WBExercise ?: return exercise

        val section = Section(0)
        val exerciseName = wbExercise.name
        // Trimming first stops a trailing newline from producing an empty last step.
        val exerciseDescription = (wbExercise.executionString?.trim()?.split("\n")
            ?.map { it.replace("^[*+-] ".toRegex(), "") } ?: arrayListOf())
        val exerciseCoverUrl = wbExercise.coverURL
        // Unlike the review path, this leaves the video null when videoURL is missing.
        val exerciseVideo = (wbExercise.videoURL?.let { Video(it, wbExercise.tintColor) })

        exercise = Exercise(
            name = exerciseName,
            cover = exerciseCoverUrl,
            video = exerciseVideo,
            executionSteps = exerciseDescription,
            section = section
        )
        return exercise
    }

    /**
     * Reviewed: the button is disabled, transparent, reads "revised" and shows the check icon. Not
     * reviewed: it is enabled, blue, reads "revise" and hides the check.
     */
    private fun updateButtonState(isReviewed: Boolean) {
        findViewById<ConstraintLayout?>(R.id.button_review)?.isEnabled = !isReviewed
        findViewById<ConstraintLayout?>(R.id.button_review)?.setBackgroundResource(
            if (isReviewed) {
                R.drawable.button_transparent_states
            } else {
                R.drawable.button_blue_states
            }
        )
        findViewById<TextView?>(R.id.txtBtn)?.setText(if (isReviewed) {
            R.string.wk_exercise_revised
        } else {
            R.string.wk_exercise_revise
        })
        findViewById<ImageView?>(R.id.check)?.visibility = if (isReviewed) View.VISIBLE else View.GONE
    }

    companion object {
        const val EXERCISE_REVIEW = "ExerciseReviewDetailsActivity.EXERCISE_REVIEW"
        const val WB_EXERCISE = "ExerciseReviewDetailsActivity.WB_EXERCISE"

        /**
         * Returns the Intent for the caller to start, whereas the WBExercise overload below starts
         * the activity itself.
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            exerciseReview: ExerciseReview
        ): Intent {
            val intent = Intent(activity, ExerciseReviewDetailsActivity::class.java)
            intent.putExtra(EXERCISE_REVIEW, exerciseReview)
            // CLEAR_TOP finishes activities stacked above an existing instance in the task, and
            // SINGLE_TOP delivers the intent to that instance instead of creating a new one when
            // it is on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

        @JvmStatic
        fun newInstance(
            activity: Activity,
            exercise: WBExercise
        ) {
            val intent = Intent(activity, ExerciseReviewDetailsActivity::class.java)
            intent.putExtra(WB_EXERCISE, exercise)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return activity.startActivity(intent)
        }
    }
}
