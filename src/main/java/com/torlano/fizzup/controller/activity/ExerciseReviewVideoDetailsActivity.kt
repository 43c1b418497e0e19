/*
 * Plays the video of one exercise review full screen and lets the user send that review for
 * revision. The review comes in as a serializable Intent extra; onCreate turns its video URL into
 * a Video flagged as an exercise review and puts a WorkoutVideoFragment into the layout's
 * container. The activity acts as that fragment's WorkoutVideoKitInterface host. Of its callbacks,
 * only reviseExercise has an effect: it stores the review through the view model and closes the
 * screen.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.mediarouter.app.MediaRouteButton
import com.torlano.fizzup.R
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.database.ExerciseReviewViewModel
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.workoutkit.WorkoutVideoFragment
import com.torlano.workoutkit.interfaces.WorkoutVideoKitInterface
import com.torlano.workoutkit.models.Video
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.utils.VideoMetaData
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import java.util.HashMap

class ExerciseReviewVideoDetailsActivity: AppCompatActivity(), WorkoutVideoKitInterface {

    companion object {
        const val EXERCISE_REVIEW = "EXERCISE_REVIEW"

        @JvmStatic
        fun newInstance(activity: Activity, exerciseReview: ExerciseReview): Intent {
            val intent = Intent(activity, ExerciseReviewVideoDetailsActivity::class.java)
            intent.putExtra(EXERCISE_REVIEW, exerciseReview)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }

    private var workoutVideoFragment: WorkoutVideoFragment? = null
    /**
     * Built lazily on first access, which here happens only in reviseExercise. The factory wraps a
     * repository over the session DAO from the shared database instance.
     */
    private val reviewViewModel: ExerciseReviewViewModel by viewModels {
        ExerciseReviewViewModel.FACTORY(
            MemberSessionSequentialSessionRepository(
                FizzupDatabase.getInstance().roomDatabase.getSessionDao()
            )
        )
    }
    /**
     * Holds the review read from the Intent. It stays null when the extra is missing or is not an
     * ExerciseReview.
     */
    private var reviewExercise: ExerciseReview? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        this.supportActionBar?.hide()
        setContentView(R.layout.activity_exercise_video_review_details)

        val bundle = this.intent?.extras
        // The safe cast yields null for a missing or wrong-typed extra. In that case no fragment
        // is added and only the bare layout shows.
        val exerciseReview : ExerciseReview? = bundle?.getSerializable(EXERCISE_REVIEW) as? ExerciseReview
        if (exerciseReview != null) {
            this.reviewExercise = exerciseReview
            // A null videoUrl becomes an empty video name rather than skipping playback.
            val video = Video(name = exerciseReview.videoUrl ?: "", isExerciseReview = true)
            // The metadata carries only zero, null and empty values.
            val metaData = VideoMetaData(0, null, null, 0, 0, emptyList(), emptyList())

            workoutVideoFragment = WorkoutVideoFragment.newInstance(video = video, metaData = metaData)
            workoutVideoFragment?.let {
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                // replace removes any fragment already in the container before adding this one.
                fragmentTransaction.replace(R.id.container, it)
                fragmentTransaction.commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the full-screen flags are reapplied each
        // time.
        this.hideToolBar()
    }

    override fun saveWorkout(saveState: SaveWorkoutState): Promise<Any, Exception, Int> {
        return DeferredObject<Any, Exception, Int>().promise()
    }

    override fun goNextScreen() {
    }

    override fun reviseExercise() {
        // The review is saved only when one was received, but the screen finishes either way.
        this.reviewExercise?.let { reviewViewModel.putExerciseReview(it) }
        this.finish()
    }

    override fun logError(message: String, data: HashMap<String, Any?>?) {
    }

    override fun setupChromecastButton(castButton: MediaRouteButton) {
    }

    private fun hideToolBar() {
        // On API 30 and later the window is told not to fit system windows. Older versions OR the
        // hide flags into the current value, which keeps the layout-fullscreen flag set in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.window.setDecorFitsSystemWindows(false)
        } else {
            // deprecated since api 30
            this.window.decorView.systemUiVisibility = (this.window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) //Immersive mode
        }
    }
}
