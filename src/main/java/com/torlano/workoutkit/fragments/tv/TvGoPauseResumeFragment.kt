/*
 * Shows a TV pause overlay with the current exercise name, elapsed time, and play and quit
 * buttons. Two StateSubscribers, bound to the hosting activity, are subscribed to the EventBus
 * store in onStart and unsubscribed in onStop. One selects workoutState and the other
 * saveWorkoutState, and skipRepeats drops unchanged values. Workout state decides visibility and
 * the exercise name, while save state fills the time text. Button clicks only post events through
 * EventPoster, so the overlay changes only when new state arrives from the store.
 */
package com.torlano.workoutkit.fragments.tv

import actions.PlayRequested
import actions.QuitRequested
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.fizzup.databinding.TvGoPauseResumeBinding
import listeners.WorkoutKitListener
import persistence.SaveWorkoutState
import store.EventBus
import store.EventPoster
import store.StateSubscriber
import store.TaskRunner
import utils.TimeFormatter
import utils.setupFocus

class TvGoPauseResumeFragment : Fragment() {
  private var binding: TvGoPauseResumeBinding? = null
  /**
   * Lazy creation defers requireActivity until the first subscribe, which runs after onStart when
   * an activity is attached; creating these as plain fields would throw before attachment.
   */
  private val workoutStateSource by lazy { createWorkoutStateSource() }
  private val saveStateSource by lazy { createSaveStateSource() }
  private var workoutKitListener: WorkoutKitListener? = null

  companion object

  private fun subscribe() {
    EventBus.store.subscribe(workoutStateSource) { subscription ->
      subscription.select { it.workoutState }.skipRepeats()
    }
    EventBus.store.subscribe(saveStateSource) { subscription ->
      subscription.select { it.saveWorkoutState }.skipRepeats()
    }
  }

  private fun unsubscribe() {
    EventBus.store.unsubscribe(workoutStateSource)
    EventBus.store.unsubscribe(saveStateSource)
  }

  private fun createSaveStateSource() =
    StateSubscriber(requireActivity()) { saveWorkoutState: SaveWorkoutState? ->
      updateTimeText(saveWorkoutState)
    }

  /**
   * A null save state leaves the previous time text in place.
   */
  private fun updateTimeText(saveWorkoutState: SaveWorkoutState?) {
    saveWorkoutState?.let {
      requireBinding().timeText.text =
        TimeFormatter.format(it.elapsedTime, false)
    }
  }

  private fun createWorkoutStateSource() =
    StateSubscriber(requireActivity()) { workoutState: WorkoutState? ->
      onWorkoutStateChanged(workoutState)
    }

  private fun onWorkoutStateChanged(workoutState: WorkoutState?) {
    workoutState?.let {
      applyWorkoutState(it)
    }
  }

  /**
   * The whole fragment root becomes visible, and focus moves to the play button so the remote's
   * selection starts there.
   */
  private fun showControls() {
    view?.visibility = View.VISIBLE
    requireBinding().buttonPlay.requestFocus()
  }

  private fun showExerciseName(exercise: Exercise) {
    val textView = requireBinding().exerciseName
    textView.text = exercise.name
  }

  /**
   * Throws if used before onCreateView assigns the binding.
   */
  private fun requireBinding() = binding!!

  private fun hideControls() {
    view?.visibility = View.GONE
  }

  private fun applyWorkoutState(workoutState: WorkoutState) {
    // The name is set only while the fragment is added, so a late state update does not touch an
    // unattached fragment.
    workoutState.currentExercise?.let {
      if (isAdded) {
        showExerciseName(it)
      }
    }

    // Controls are only shown while paused and no required prompt is displayed
    if (workoutState.mode != WorkoutStateMode.Paused ||
      (workoutState.prompt?.isRequired == true)
    ) {
      hideControls()
    } else {
      showControls()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (activity != null) {
      try {
        // The activity is stored as the listener only when it implements WorkoutKitListener;
        // otherwise the field is left null.
        workoutKitListener = activity as? WorkoutKitListener
      } catch (e: ClassCastException) {
        throw ClassCastException(activity.toString() + " must implement WorkoutKitInterface")
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = TvGoPauseResumeBinding.inflate(inflater, container, false)
    // The root starts GONE, so nothing is shown until a Paused state without a required prompt
    // arrives.
    requireBinding().root.visibility = View.GONE
    return requireBinding().root
  }

  override fun onDetach() {
    super.onDetach()

    workoutKitListener = null
  }

  override fun onStart() {
    super.onStart()
    // Subscribing here and unsubscribing in onStop limits state updates to the visible period, and
    // both go through TaskRunner.
    TaskRunner.execute { subscribe() }
  }

  override fun onStop() {
    super.onStop()
    TaskRunner.execute { unsubscribe() }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Play posts PlayRequested(true) and quit posts QuitRequested; neither changes the view
    // directly.
    requireBinding().buttonPlay.setOnClickListener { EventPoster.post(PlayRequested(true)) }
    requireBinding().quitButton.setOnClickListener { EventPoster.post(QuitRequested()) }
    requireBinding().buttonPlay.setupFocus()
    requireBinding().quitButton.setupFocus()
  }
}
