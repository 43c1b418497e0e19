/*
 * Shows the rest screen between exercises, driven by the GoState store held by GoFragment. The
 * fragment subscribes to the store while started, and newState runs on the UI thread to set the
 * overlay fade, choose how the countdown is drawn, show or hide the rest content and relabel it
 * when the exercise changes. Showing the content subscribes to the task chrono and turns a swipe
 * into a ShouldNavigateToNext dispatch. Hiding it runs a zoom-out animation whose end dispatches
 * NavigateToNext.
 */
package com.torlano.workoutkit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment

import com.torlano.utils.DateUtils
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.AsymType
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.Executor

import org.rekotlin.StoreSubscriber

class RestFragment : Fragment(), StoreSubscriber<GoState> {

    companion object {
        /**
         * Scale that the rest content grows to while it zooms out and fades.
         */
        const val ZOOM_ANIMATION_RATIO = 2.0f

        @JvmStatic
        fun newInstance(): RestFragment
        {
            return RestFragment()
        }
    }

    /**
     * START writes whole seconds, CHRONO writes DateUtils text, and LABEL has no branch in the
     * chrono block, so the label set by updateLayout stays on screen.
     */
    enum class RestMode {
        START, CHRONO, LABEL
    }

    private var animation: ObjectAnimator? = null
    private var currentExercise: Exercise? = null
    private var currentWorkoutState: WorkoutState? = null
    private lateinit var mDetector: GestureDetectorCompat
    private var nextExercise: Exercise? = null
    /**
     * Last alpha target sent to the overlay, used to skip re-animating to the same value.
     */
    private var overlayOpacity: Float = 0.0f
    private var zoomAnimation: AnimatorSet? = null
    var mode = RestMode.CHRONO

    /**
     * Lazy, so requireActivity runs only once after attach, and the same instance is passed to
     * both subscribe and unsubscribe so the store can match them.
     */
    private val chronoStateSubscription: BlockSubscriber<ChronoState> by lazy {
        BlockSubscriber<ChronoState>(requireActivity(), { state ->
            when {
                state == null || state.valueInMillis < 0L -> Unit

                // This check comes before the mode checks, so a zero value shows the go text even
                // in LABEL mode.
                state.valueInMillis == 0L -> {
                    view!!.findViewById<TextView>(R.id.txtCountdown)?.text = resources.getString(R.string.wk_go)
                }

                mode == RestMode.START -> {
                    // Integer division truncates, so 4500 ms shows "4".
                    view!!.findViewById<TextView>(R.id.txtCountdown)?.text = (state.valueInMillis / 1000).toString()
                }

                mode == RestMode.CHRONO -> {
                    view!!.findViewById<TextView>(R.id.txtCountdown)?.text = DateUtils.getTimerFromMillis(state.valueInMillis)
                }
            }
        })
    }

    private fun setOverlayOpacity(value: Float) {
        // newState calls this on every store update, so this skip keeps an unchanged target from
        // restarting the fade.
        if (overlayOpacity == value) return

        val animation: ObjectAnimator =
            ObjectAnimator.ofFloat(view!!.findViewById(R.id.restForeground), View.ALPHA, value).apply {
                // Auto-cancel stops any earlier animator on the same target and property, so the
                // latest fade wins.
                setAutoCancel(true)
                duration = 250
            }
        animation.start()

        this.animation = animation
        this.overlayOpacity = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rest, container, false);
    }

    override fun onStart() {
        super.onStart()
        // Subscribing happens through Executor.background, which is why newState hops back to the
        // UI thread.
        Executor.background { GoFragment.store.subscribe(this) }
    }

    override fun onStop() {
        super.onStop()
        Executor.background { GoFragment.store.unsubscribe(this) }
        unsubscribeToChronoState()
        // Forgetting the last state lets the next newState after onStart show the rest again.
        currentWorkoutState = null

        animation?.cancel()
        // Cancelling the zoom still calls its onAnimationEnd listener, which resets the view and
        // dispatches NavigateToNext.
        zoomAnimation?.cancel()
    }

    private fun showRestContent() {
        subscribeToChronoState()
        zoomAnimation?.cancel()
        // Restores visibility, because a finished zoom leaves the content at alpha 0.
        view?.findViewById<LinearLayout>(R.id.restContent)?.alpha = 1f

        // A swipe only requests navigation. The move itself is dispatched when the zoom animation
        // in hideRestContent ends.
        mDetector = GestureDetectorCompat(requireActivity(), DetectSwipeGestureListener {
            DispatcherUtils.dispatch(GoAction.Task.ShouldNavigateToNext())
        })

        // Returning true consumes every event, so the detector receives the whole gesture
        // sequence.
        view?.setOnTouchListener { _, event ->
            if (event != null) {
                mDetector.onTouchEvent(event)
            }
            true
        }
    }


    private fun subscribeToChronoState() {
        Executor.background {
            GoFragment.store.subscribe(chronoStateSubscription) { subscription ->
                subscription.select { it.taskChrono }.skipRepeats()
            }
        }
    }

    private fun hideRestContent() {
        unsubscribeToChronoState()
        runZoomAnimation(view?.findViewById(R.id.restContent))
        // Removes the swipe handler so no second request is made during the exit.
        view?.setOnTouchListener(null)
    }

    private fun unsubscribeToChronoState() {
        Executor.background { GoFragment.store.unsubscribe(chronoStateSubscription) }
    }

    private fun runZoomAnimation(view: View?) {
        // Starts only if no zoom is running and the view is still visible. An alpha of 0 means it
        // already zoomed out, so NavigateToNext is not dispatched twice.
        if (view != null && (zoomAnimation == null || zoomAnimation?.isRunning != true) && view.alpha != 0f) {
            val startBounds = Rect()
            val finalBounds = Rect()

            view.getGlobalVisibleRect(startBounds)

            // Only top is set on finalBounds: a start top of 500 gives a target Y of 400.
            finalBounds.top = (startBounds.top * 0.8).toInt()

            val startBoundsF = RectF(startBounds)
            val finalBoundsF = RectF(finalBounds)

            zoomAnimation = AnimatorSet()
            // play(...).with(...) runs the Y move, both scales and the fade together for 250 ms.
            zoomAnimation!!.play(ObjectAnimator.ofFloat(view, View.Y, startBoundsF.top, finalBoundsF.top))
                .apply {
                    with(ObjectAnimator.ofFloat(view, View.SCALE_X, ZOOM_ANIMATION_RATIO))
                    with(ObjectAnimator.ofFloat(view, View.SCALE_Y, ZOOM_ANIMATION_RATIO))
                    with(ObjectAnimator.ofFloat(view, View.ALPHA, 0f))
                }
            zoomAnimation!!.duration = 250
            zoomAnimation!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Puts the position and scale back so showRestContent can reveal the content
                    // unchanged by setting alpha to 1.
                    view.alpha = 0f
                    view.y = startBoundsF.top
                    view.scaleX = 1.0f
                    view.scaleY = 1.0f

                    DispatcherUtils.dispatch(GoAction.Task.NavigateToNext())
                }
            })
            zoomAnimation!!.start()
        }
    }

    override fun newState(state: GoState) {
        getActivity()?.runOnUiThread {
            val workoutState = state.workoutState

            // isAdded guards the view and resource lookups below once the fragment is detached.
            if (workoutState != null && this.isAdded) {
                val rest = workoutState.currentExercise?.rest
                val bufferDuration  = 2000L

                // The overlay clears only when there is no rest and the mode is not Launcher.
                // Otherwise it dims to 0.4.
                setOverlayOpacity(if (rest == null && workoutState.mode != WorkoutStateMode.Launcher) 0f else 0.4f)

                val oldExercise = currentExercise

                // Near the end of the rest, stop updating the countdown text
                mode = if (workoutState.mode == WorkoutStateMode.Start) {
                    RestMode.START
                } else if(rest != null &&
                    state.taskChrono != null &&
                    workoutState.currentExercise!!.rest!!.duration * 1000 - state.taskChrono!!.valueInMillis <= bufferDuration) {
                    RestMode.LABEL
                } else {
                    RestMode.CHRONO
                }

                // Repeated workout states skip the show, hide and relabel steps below.
                if (currentWorkoutState != workoutState) {
                    // Shows only for a rest that is outside Launcher, with no presented prompt and
                    // no pending navigation.
                    if (workoutState.currentExercise?.rest != null && workoutState.mode != WorkoutStateMode.Launcher && (workoutState.prompt == null || workoutState.prompt!!.isPresented != true) && !workoutState.shouldNavigateToNextTask) {
                        this.showRestContent()
                    } else if(workoutState.currentExercise?.rest != null && workoutState.shouldNavigateToNextTask) {
                        this.hideRestContent()
                    }

                    if (oldExercise != workoutState.currentExercise) {
                        // With a rest, the labels compare the previous exercise against the
                        // current one. Without a rest, they compare the current exercise against
                        // the next one.
                        if (workoutState.currentExercise?.rest != null) {
                            updateLayout(oldExercise, workoutState.currentExercise)
                        } else {
                            updateLayout(workoutState.currentExercise, workoutState.nextExercise)
                        }
                    }
                }

                // Stored after the comparisons so the next call sees this state as the old one.
                currentExercise = workoutState.currentExercise
                nextExercise = workoutState.nextExercise
                currentWorkoutState = workoutState
            }
        }
    }

    private fun updateLayout(currentExercise: Exercise?, nextExercise: Exercise?) {
        view!!.findViewById<TextView>(R.id.txtCountdown)?.text = getTxtCountdownLabel(currentExercise, nextExercise)
        view!!.findViewById<TextView>(R.id.txtPrepare)?.text =
            if (currentExercise?.trainingSessionExerciseId == nextExercise?.trainingSessionExerciseId && currentExercise?.section == nextExercise?.section) {
                getString(R.string.wk_rest_next_series)
            } else {
                getString(R.string.wk_rest_next_exercise, nextExercise?.name)
            }
        view!!.findViewById<TextView>(R.id.txtExerciseInstruction)?.text = nextExercise?.getRestSummary(view!!.findViewById<TextView>(R.id.txtExerciseInstruction).context)
    }

    private fun getTxtCountdownLabel(currentExercise: Exercise?, nextExercise: Exercise?) : CharSequence {
        // When both exercises are the same simple asymmetric one, the side is shown instead of the
        // title. The isSimple() == true check smart-casts nextExercise to non-null for the line
        // below.
        return if (currentExercise?.trainingSessionExerciseId == nextExercise?.trainingSessionExerciseId &&
            currentExercise?.section == nextExercise?.section &&
            currentExercise?.asymType?.isSimple() == true && nextExercise?.asymType?.isSimple() == true) {
            // SimpleLeft gives the left side. Any other simple type gives the right side.
            getString(if (nextExercise.asymType == AsymType.SimpleLeft) R.string.wk_side_left else R.string.wk_side_right)
        } else {
            getString(R.string.wk_rest_popup_title)
        }
    }
}
