/*
 * Shows, swaps or hides an overlay during a workout based on WorkoutState: a pause screen while
 * paused, an exercise list while choosing, and nothing otherwise. On start it subscribes to
 * EventBus with a subscription that selects workoutState out of GoState and applies skipRepeats;
 * on stop it unsubscribes, both through TaskRunner. Each delivered state goes through
 * onStateChanged, which drops null states and states that arrive while the fragment has no
 * fragment manager, and then through renderState. Both child screens share one tag, so each show
 * method can find whichever child is current and decide whether to add it, replace it or leave it.
 */
package com.torlano.workoutkit.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Slide
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import core.R
import store.EventBus
import store.StateSubscriber
import store.TaskRunner
import subscription.StateSubscription

class GoPauseFragment : Fragment() {
    companion object {
        /**
         * Both values are 200. The animate-in methods also give the incoming transition their sum,
         * 400, so these two values are coupled.
         */
        private const val enterDuration = 200L
        private const val exitDuration = 200L

        private fun subscribeOnStart(fragment: GoPauseFragment) {
            EventBus.instance().subscribe(fragment.stateModel) { it.mapStateSubscription() }
        }

        private fun unsubscribeOnStop(fragment: GoPauseFragment) {
            EventBus.instance().unsubscribe(fragment.stateModel)
        }

        private fun createStateModel(fragment: GoPauseFragment): StateSubscriber {
            val activity = fragment.requireActivity()
            return StateSubscriber(activity) { state -> onStateChanged(fragment, state) }
        }

        private fun onStateChanged(fragment: GoPauseFragment, state: WorkoutState?) {
            if (state == null) return
            val manager = fragment.fragmentManager
            // fragmentManager is null when the fragment is not attached, and in that case the
            // state is ignored rather than rendered.
            if (manager == null || manager.P0()) {
                return
            }
            fragment.renderState(state)
        }

        private fun StateSubscription.mapStateSubscription() = this.select { state -> state.selectWorkoutState() }.skipRepeats()
        private fun GoState.selectWorkoutState() = this.workoutState
    }

    /**
     * The pause and list fragments both use this one tag, so a single lookup returns whichever of
     * them is currently shown.
     */
    private val fragmentTag = "GoActivity.FRAG_PAUSE"
    /**
     * Lazy creation delays requireActivity until the first subscription in onStart; at
     * construction the fragment is not attached yet, and requireActivity would throw.
     */
    private val stateModel by lazy { createStateModel(this) }

    private fun showExerciseList() {
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        view?.visibility = View.VISIBLE
        val fs = fragment as? ExerciseListFragment
        // The list is animated in only when it is not already the current child, so repeated
        // ExerciseList states do not replace it again.
        if (fs == null) {
            animateInExerciseList()
        }
    }

    private fun showPauseFragment() {
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        view?.visibility = View.VISIBLE
        // If a PauseFragment is already current, nothing changes. With no child, it is added with
        // the pause_enter and pause_exit animations. If the list is showing, the swap uses the
        // transitions in animateInPauseFragment.
        if (fragment !is PauseFragment) {
            val newFragment = PauseFragment.newInstance()
            val transaction = childFragmentManager.beginTransaction()
            if (fragment == null) {
                transaction.setCustomAnimations(R.anim.pause_enter, R.anim.pause_exit)
                transaction.s(R.id.content, newFragment, fragmentTag)
                transaction.i()
            } else {
                animateInPauseFragment()
            }
        }
    }

    private fun hideFragment() {
        // The container is hidden first, and then the tagged child, if there is one, is removed.
        view?.visibility = View.GONE
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        fragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.q(it)
            transaction.i()
        }
    }

    private fun animateInExerciseList() {
        // On the first show no child exists, so pauseFragment is null and no exit transition is
        // set.
        val pauseFragment = childFragmentManager.findFragmentByTag(fragmentTag)
        val exerciseListFragment = ExerciseListFragment.newInstance(true)
        val transaction = childFragmentManager.beginTransaction()

        val exitTransition = Fade()
        exitTransition.e0(enterDuration)
        pauseFragment?.exitTransition = exitTransition

        val enterTransition = Slide()
        enterTransition.t0(Gravity.END)
        enterTransition.j0(enterDuration + exitDuration)
        enterTransition.e0(exitDuration)
        exerciseListFragment.enterTransition = enterTransition

        // Using the same tag means the list replaces the pause screen in later lookups.
        transaction.s(R.id.content, exerciseListFragment, fragmentTag)
        transaction.j()
    }

    private fun animateInPauseFragment() {
        // The outgoing list gets a Slide configured with Gravity.END, and the incoming pause
        // screen gets a Fade.
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        val newFragment = PauseFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()

        val exitTransition = Slide()
        exitTransition.t0(Gravity.END)
        exitTransition.e0(exitDuration)
        fragment?.exitTransition = exitTransition

        val enterTransition = Fade()
        enterTransition.j0(enterDuration + exitDuration)
        enterTransition.e0(enterDuration)
        newFragment.enterTransition = enterTransition

        transaction.s(R.id.content, newFragment, fragmentTag)
        transaction.j()
    }


    /**
     * Example: mode Paused with a non-overlay prompt gives (true, false), which shows the pause
     * screen; mode Paused with an overlay prompt gives (false, false), which hides the overlay.
     */
    private fun renderState(state: WorkoutState) {
        val (paused, choosingNewWorkout) =
            state.mapUiStateFlags()
        when {
            paused -> showPauseFragment()
            choosingNewWorkout -> showExerciseList()
            else -> hideFragment()
        }
    }

    // Maps values of states for the UI.
    // returns Pair (paused, exerciseListDisplayed)
    private fun WorkoutState.mapUiStateFlags(): Pair<Boolean, Boolean> {
        // Copying prompt into a local val allows the smart cast for isOverlay in the checks below.
        val prompt = this.prompt
        // An overlay prompt suppresses both screens, so PromptFragment's overlay is never stacked
        // over the pause screen or the list.
        if (this.mode == WorkoutStateMode.Paused &&
            (prompt == null || !prompt.isOverlay())
        ) {
            return true to false
        }
        if (this.mode == WorkoutStateMode.ExerciseList &&
            (prompt == null || !prompt.isOverlay())
        ) {
            return false to true
        }
        return false to false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_go_pause, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing and unsubscribing both go through TaskRunner rather than running inline in
        // the lifecycle callback.
        TaskRunner.execute { subscribeOnStart(this) }
    }

    override fun onStop() {
        super.onStop()
        TaskRunner.execute { unsubscribeOnStop(this) }
    }
}
