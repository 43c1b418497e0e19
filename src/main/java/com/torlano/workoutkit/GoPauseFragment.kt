package com.torlano.workoutkit

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Slide
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.Executor
import kotlin.jvm.JvmStatic

/**
 * Hosts the pause screen or the exercise list, depending on the current workout state.
 */
class GoPauseFragment : Fragment() {

    // region Private Constants

    companion object {

        /**
         * The duration of the fade transition used while switching fragments.
         */
        private const val FADE_ANIM_DURATION: Long = 200

        /**
         * The duration of the slide transition used while switching fragments.
         */
        private const val SLIDE_ANIM_DURATION: Long = 200

        // region Public Methods

        /**
         * Retrieves a new instance of the [GoPauseFragment].
         *
         * @return Returns a new instance of the [GoPauseFragment] fragment.
         */
        @JvmStatic fun newInstance(): GoPauseFragment {
            val fragment = GoPauseFragment()
            return fragment
        }

        // endregion Public Methods

    }

    /**
     * Every child fragment shares this one tag, so a lookup always finds whichever child is shown,
     * pause or list.
     */
    private val FRAG_PAUSE = "GoActivity.FRAG_PAUSE"

    // endregion Private Constants

    // region Private Properties

    /**
     * The subscription to use to monitor changes of the workout state.
     */
    private val workoutSubscription by lazy {
        BlockSubscriber<WorkoutState>(requireActivity()) { workoutState ->
            if (workoutState != null && fragmentManager?.isStateSaved == false) {
                updateFragmentDisplay(workoutState)
            }
        }
    }

    // endregion Private Properties

    // region Private Methods

    /**
     * Updates the visual display of the fragment.
     *
     * @param[workoutState] workoutState The current state of the workout.
     */
    fun updateFragmentDisplay(workoutState: WorkoutState) {
        when {
            // A null prompt counts as not presented, so the pause screen shows when there is no
            // prompt; any presented prompt hides this fragment instead.
            workoutState.mode == WorkoutStateMode.Paused && workoutState.prompt?.isPresented ?: false == false -> displayPause()
            workoutState.mode == WorkoutStateMode.ExerciseList && workoutState.prompt?.isPresented ?: false == false -> displayExerciseList()
            else -> hideFragment()
        }
    }

    /**
     * Hides the fragment by removing the child fragment and updating the fragment's view to gone.
     */
    private fun hideFragment() {
        // Remove the child component as it isn't going to be used.
        view?.visibility = View.GONE
        // The view is hidden first; the child is removed only when one exists, so repeated hides
        // do nothing further.
        val previousFragment = childFragmentManager.findFragmentByTag(FRAG_PAUSE)
        if (previousFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(previousFragment)
            transaction.commit()
        }
    }

    /**
     * Displays the [GoPauseResumeFragment] with the correct animations depending on the current
     * visual display.
     */
    private fun displayPause() {
        // Check for the previous fragment and determine if it matches the fragment we are inserting.
        val previousFragment = childFragmentManager.findFragmentByTag(FRAG_PAUSE)
        view?.visibility = View.VISIBLE
        // An existing pause child is left untouched, so repeated Paused states do not restart its
        // animation.
        if (previousFragment !is GoPauseResumeFragment) {
            // Insert the fragment.
            val newFragment = GoPauseResumeFragment.newInstance()
            val transaction = childFragmentManager.beginTransaction()
            // With no child yet there is nothing to exit, so a plain fade is enough; otherwise the
            // outgoing child needs its own exit transition.
            if (previousFragment == null) {
                // No previous fragment so we do a simple fade in.
                transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                transaction.replace(R.id.container, newFragment, FRAG_PAUSE)
                transaction.commit()
            } else {
                // There is a previous fragment so we will perform a transition instead of a fade.
                transitionToPause()
            }
        }
    }

    /**
     * Displays the exercise list by replacing the current child fragment. This updates the child
     * fragment based on the current state of the child fragment. If the child fragment is not an
     * instance of the [ExerciseListFragment] then the fragment will be created.
     */
    private fun displayExerciseList() {
        // Check for the previous fragment and determine if it matches the fragment we are inserting.
        val previousFragment = childFragmentManager.findFragmentByTag(FRAG_PAUSE)
        view?.visibility = View.VISIBLE
        // The list is only rebuilt when another child, or none, is shown, so repeated ExerciseList
        // states keep the current list.
        if (previousFragment !is ExerciseListFragment) {
            transitionToExerciseList()
        }
    }

    // endregion Private Methods

    // region Fragment Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_go_pause, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing runs off the main thread; the subscriber receives updates through the
        // activity given to BlockSubscriber.
        Executor.background {
            GoFragment.store.subscribe(workoutSubscription) { subscription ->
                subscription.select { it.workoutState }.skipRepeats()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Executor.background {
            // Unsubscribing in onStop pairs with the subscription made in onStart, so no updates
            // reach a stopped fragment.
            GoFragment.store.unsubscribe(workoutSubscription)
        }
    }

    // endregion Fragment Methods

    // region Transitions

    /**
     * Transitions the fragment from the current child fragment to the [ExerciseListFragment].
     */
    private fun transitionToExerciseList() {
        val previousFragment = childFragmentManager.findFragmentByTag(FRAG_PAUSE)
        val newFragment = ExerciseListFragment.newInstance(true)
        val transaction = childFragmentManager.beginTransaction()
        // Animate the exit transition of the previous fragment.
        val exit = Fade()
        exit.duration = FADE_ANIM_DURATION
        // With no previous child the exit transition is skipped, yet the new child still waits its
        // full start delay.
        previousFragment?.exitTransition = exit
        // Animate the transition of the current fragment.
        val slide = Slide()
        slide.slideEdge = Gravity.END
        // The slide waits for the fade plus one slide duration (200 + 200 = 400 ms) before the
        // list enters, then runs for 200 ms.
        slide.startDelay = FADE_ANIM_DURATION + SLIDE_ANIM_DURATION
        slide.duration = SLIDE_ANIM_DURATION
        newFragment.enterTransition = slide
        transaction.replace(R.id.container, newFragment, FRAG_PAUSE)
        // Commits even if state was saved, so the switch is not lost; the child may then be
        // missing after a restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Transitions the fragment from the current child fragment to the [GoPauseResumeFragment].
     */
    private fun transitionToPause() {
        val previousFragment = childFragmentManager.findFragmentByTag(FRAG_PAUSE)
        val newFragment = GoPauseResumeFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        // Animate the exit transition of the previous fragment.
        val slide1 = Slide()
        slide1.slideEdge = Gravity.END
        slide1.duration = SLIDE_ANIM_DURATION
        previousFragment?.exitTransition = slide1
        // Animate the transition of the current fragment.
        val fade2 = Fade()
        // The fade waits 400 ms (200 + 200) so the outgoing slide ends before the pause screen
        // appears, then runs for 200 ms.
        fade2.startDelay = SLIDE_ANIM_DURATION + FADE_ANIM_DURATION
        fade2.duration = FADE_ANIM_DURATION
        newFragment.enterTransition = fade2
        transaction.replace(R.id.container, newFragment, FRAG_PAUSE)
        transaction.commitAllowingStateLoss()
    }

    // endregion Transitions

}
