/*
 * Shows the paused-workout screen by following two slices of GoFragment.store. It subscribes to
 * the workout state and the save state in onStart and unsubscribes in onStop, both on a background
 * executor. Workout-state updates redraw the current exercise's thumbnail, title and card click.
 * Save-state updates rewrite the duration text. Clicks wired in onViewCreated either dispatch
 * actions or call the host activity's interface, which onAttach captures and onDetach clears.
 */
package com.torlano.workoutkit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.torlano.utils.DateUtils
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.Executor

class GoPauseResumeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = GoPauseResumeFragment()
    }

    private var workoutKitInterface: WorkoutKitInterface? = null

    /**
     * Lazy creation defers requireActivity until first use in onStart, after attach, and keeps one
     * instance so that unsubscribe in onStop removes the same subscriber that was added.
     */
    private val workoutSubscription by lazy {
        BlockSubscriber<WorkoutState>(requireActivity()) { state ->
            state?.let { updateFragmentDisplay(it) }
        }
    }

    private val saveStateSubscription by lazy {
        BlockSubscriber<SaveWorkoutState>(requireActivity()) { saveWorkoutState ->
            saveWorkoutState?.let {
                // The view is null if a save-state update lands after the view is destroyed, and
                // that update is then dropped.
                val duration = view?.findViewById<TextView>(R.id.textDuration) ?: return@let
                duration.text = DateUtils.formatSeconds(saveWorkoutState.duration, false)
            }
        }
    }

    internal fun updateFragmentDisplay(workoutState: WorkoutState) {
        workoutState.currentExercise?.let {
            // Updates can arrive while the fragment is not added, so those updates are skipped
            // before displayPreview calls requireView.
            if (!this.isAdded) {
                return
            }

            displayPreview(it)
        }
    }

    private fun displayPreview(exercise: Exercise) {
        val videoName = exercise.video?.name
        val thumbnail = requireView().findViewById<ImageView>(R.id.imageExercise)
        AssetsUtils.displayPreviewPhoto(videoName, thumbnail)

        val pauseTitle = requireView().findViewById<TextView>(R.id.pauseResumeTextTitle)
        pauseTitle.text = exercise.name

        // The id is captured once per update, so the card opens the exercise shown at that moment;
        // each update replaces the listener.
        val exerciseId = exercise.exerciseId
        val cardExercise = requireView().findViewById<CardView>(R.id.cardExercise)
        cardExercise.setOnClickListener {
            DispatcherUtils.dispatch(GoAction.Workout.ExerciseDetail.Display(exerciseId))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_go_pause_resume, container, false)
        val themeTextView = root?.findViewById<AppCompatTextView>(R.id.textSeeExercise)
        themeTextView?.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(root.context, R.drawable.ic_replay_white), null, null, null)
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.run {
            try {
                // With as?, a host that lacks the interface leaves the field null, and the sounds
                // click then does nothing.
                workoutKitInterface = this as? WorkoutKitInterface
            } catch (e: ClassCastException) {
                throw ClassCastException("$this must implement WorkoutKitInterface")
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        workoutKitInterface = null
    }

    override fun onStart() {
        super.onStart()

        Executor.background {
            // skipRepeats makes each subscriber fire only when its selected slice changes, not on
            // every store update.
            GoFragment.store.subscribe(workoutSubscription) { it.select { it.workoutState }.skipRepeats() }
            GoFragment.store.subscribe(saveStateSubscription) { it.select { it.saveWorkoutState }.skipRepeats() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.layoutExerciseList)?.setOnClickListener {
            DispatcherUtils.dispatch(GoAction.Workout.ExerciseList())
        }

        requireView().findViewById<LinearLayout>(R.id.layoutSounds)?.setOnClickListener {
            workoutKitInterface?.openAudioSettings()
        }

        requireView().findViewById<ImageView>(R.id.buttonPlay).setOnClickListener {
            DispatcherUtils.dispatch(GoAction.Workout.Resume(true))
        }
    }

    override fun onStop() {
        super.onStop()

        Executor.background {
            GoFragment.store.unsubscribe(workoutSubscription)
            GoFragment.store.unsubscribe(saveStateSubscription)
        }
    }
}
