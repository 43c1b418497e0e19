package com.torlano.workoutkit.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment

import store.EventBus
import store.EventPoster
import store.StateSubscriber
import store.TaskRunner

import com.torlano.workoutkit.models.AsymType
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode

import subscription.StateListener

import utils.DimenRes
import utils.DeviceUtils
import utils.TimeFormatter

import ui.ActionRunnable
import ui.StringRes

import events.ChronoResetEvent
import events.DismissEvent

import com.torlano.fizzup.databinding.RestBinding

/**
 * Fragment displayed when the user is resting between exercises.
 * Shows resting info and the current chrono, with a swipe to dismiss option if resting chrono.
 */
internal class RestFragment : Fragment(), StateListener {
  /**
   * Fragment display mode
   */
  enum class TimerMode {
    /**
     * Shows the chrono value in whole seconds.
     */
    START,

    /**
     * Displays the rest chrono.
     */
    CHRONO,

    /**
     * Used during the last 2 seconds of the rest; the timer text is not updated by the chrono.
     */
    LABEL
  }

  /**
   * Resets the view once its fade-out animation ends.
   */
  class FadeEndListener(
    private val view: View,
    private val rect: RectF,
    private val offset: Int
  ) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
      // After the animation, restore initial position for the next usage.
      view.alpha = 0f
      // Puts the view back at its start position, hidden, so animateOut can run again from the
      // same place.
      view.y = rect.top - offset
      view.scaleX = 1f
      view.scaleY = 1f
      EventPoster.post(ChronoResetEvent())
    }
  }

  private var binding: RestBinding? = null

  private inline val vb get() = binding!!

  private val subscriber by lazy {
    StateSubscriber(requireActivity()) { state: ChronoState? ->
        if (state != null && state.valueInMillis >= 0) {
          // Change timer text according to the mode and the chrono value.
          if (state.valueInMillis == 0L) {
            // A zero value always shows the end text, whatever the mode. isAdded guards resources
            // access when the fragment is detached, which would otherwise throw.
            vb.timerText.text = if (isAdded) resources.getString(StringRes.restEnded) else ""
          } else if (timerMode == TimerMode.START) {
            // Integer division truncates, so 2999 ms shows "2".
            vb.timerText.text = (state.valueInMillis / 1000).toString()
          } else if (timerMode == TimerMode.CHRONO) {
            vb.timerText.text = TimeFormatter.formatChrono(state.valueInMillis)
          }
        }
      }
  }

  /**
   * Current exercise. Might be resting.
   */
  private var currentExercise: Exercise? = null

  /**
   * Next exercise to perform.
   */
  private var nextExercise: Exercise? = null

  private var lastState: WorkoutState? = null

  private lateinit var gestureDetector: GestureDetectorCompat

  private var timerMode: TimerMode = TimerMode.CHRONO

  private var swipeDismissActive: Boolean = false

  private var currentAlpha: Float = 0f
  private var alphaAnimator: ObjectAnimator? = null
  private var animatorSet: AnimatorSet? = null

  /**
   * Compute and return the right exercise label to represent this rest.
   *
   * @param currentExercise Current exercise. Could be resting.
   * @param previousExercise Exercise that follows [currentExercise].
   */
  private fun describeAsymmetry(currentExercise: Exercise?, previousExercise: Exercise?): CharSequence {
    // Both exercises must share id and section and both be simple asymmetric types; two null
    // exercises compare equal on id and section but fail the asymType checks.
    val hasAsym = (
      currentExercise?.trainingSessionExerciseId == previousExercise?.trainingSessionExerciseId &&
        currentExercise?.section == previousExercise?.section &&
        currentExercise?.asymType?.isSimple() == true &&
        previousExercise?.asymType?.isSimple() == true
      )
    // If the two exercises have the same training session exercise id, we're resting between the
    // two asym sides.
    return if (hasAsym && currentExercise != null) {
      // Show the side label instead of the normal rest text.
      getString(
        if (previousExercise?.asymType == AsymType.SimpleLeft) {
          // The label names the side coming next, which is the left side when the following
          // exercise is SimpleLeft.
          StringRes.asymLeftSide
        } else {
          StringRes.asymRightSide
        },
      )
    } else {
      getString(StringRes.restTitle)
    }
  }

  private fun dismissRest() {
    swipeDismissActive = false
    unsubscribeFromState()
    animateOut(this.vb.restContent)
    view?.setOnTouchListener(null)
  }

  private fun registerFragmentTask() {
    TaskRunner.runOnThread { EventBus.getInstance().subscribe(this@RestFragment) }
  }

  /**
   * Fades out, enlarges and moves up the given view.
   */
  private fun animateOut(view: View?) {
    // The animation is skipped when one is already running or the view is already hidden, so
    // repeated dismiss calls do not restart it.
    if (view == null ||
      (animatorSet != null && animatorSet?.isRunning == true) ||
      view.alpha == 0f
    ) {
      return
    }
    // Compute the start and end positions of the view.
    val currentRect = Rect()
    val endRect = Rect()
    view.getGlobalVisibleRect(currentRect)
    // The end top is 80% of the start top, e.g. 500 px moves to 400 px; only top is used from
    // endRect.
    endRect.top = (currentRect.top * .8).toInt()
    val rectFrom = RectF(currentRect)
    val rectTo = RectF(endRect)
    val yOffset = view.resources.getDimensionPixelSize(DimenRes.restViewOffset)
    animatorSet = AnimatorSet()
    val playBuilder = animatorSet!!.play(
      ObjectAnimator.ofFloat(view, View.Y, rectFrom.top - yOffset, rectTo.top),
    )
    val ctx = context
    // Scaling is left out on TV, where only movement and fade play.
    if ((ctx != null) && (!DeviceUtils.isTv(ctx))) {
      playBuilder.with(ObjectAnimator.ofFloat(view, View.SCALE_X, 2f))
      playBuilder.with(ObjectAnimator.ofFloat(view, View.SCALE_Y, 2f))
    }
    playBuilder.with(ObjectAnimator.ofFloat(view, View.ALPHA, 0f))
    animatorSet!!.duration = 250
    animatorSet!!.addListener(FadeEndListener(view, rectFrom, yOffset))
    animatorSet!!.start()
  }

  private fun setAlphaAnimated(alpha: Float) {
    // Skips animating when the target equals the last requested alpha, not the overlay's actual
    // alpha.
    if (currentAlpha == alpha) return
    alphaAnimator = ObjectAnimator.ofFloat(vb.backgroundOverlay, View.ALPHA, alpha).apply {
      // Auto-cancel stops any earlier alpha animator on the same property, so a quick change of
      // direction does not fight it.
      isAutoCancel = true
      duration = 250
      start()
    }
    currentAlpha = alpha
  }

  private fun enableSwipeDismiss() {
    swipeDismissActive = true
    subscribeToState()
    // Cancelling a running fade-out before restoring alpha keeps FadeEndListener from hiding the
    // content again. Cancel still fires onAnimationEnd, which resets alpha to 0, so alpha is set
    // to 1 afterwards.
    animatorSet?.cancel()
    this.vb.restContent.alpha = 1f
    gestureDetector = GestureDetectorCompat(
      requireActivity(),
      ActionRunnable {
        EventPoster.post(DismissEvent())
      }
    )

    // Returning true consumes every touch so the gesture detector sees the full sequence.
    view?.setOnTouchListener { _: View, event: MotionEvent? ->
      event?.let { gestureDetector.onTouchEvent(it) }
      true
    }
  }

  private fun subscribeToState() {
    TaskRunner.runOnThread {
      // Update the timer on UI when we get a new chrono value.
      EventBus.getInstance().subscribeWithSelector(subscriber) {
        it.select {
          it.taskChrono
        }.skipRepeats()
      }
    }
  }

  private fun unsubscribeFromState() {
    TaskRunner.runOnThread { EventBus.getInstance().unsubscribe(subscriber) }
  }

  private fun updateExerciseTexts(
    currentExercise: Exercise?,
    previousExercise: Exercise?,
  ) {
    with(this.vb) {
      timerText.text = describeAsymmetry(currentExercise, previousExercise)
      (
        if ((
            currentExercise?.trainingSessionExerciseId !=
              previousExercise?.trainingSessionExerciseId ||
              currentExercise?.section != previousExercise?.section
            )
        ) {
          getString(StringRes.nextExerciseFormat, previousExercise?.name)
        } else {
          getString(
            StringRes.sameExerciseNext,
          )
        }
        ).also { nextExerciseText.text = it }
      restSummaryText.text = previousExercise?.getRestSummary(restSummaryText.context)
    }
  }

  /**
   * Reload fragment content if the workout changes.
   *
   * @param arg New [GoState].
   */
  override fun newState(arg: Any?) {
    // Throws ClassCastException if anything other than a GoState arrives.
    onGoStateChanged(arg as GoState)
  }

  /**
   * Reload fragment content if the workout changes.
   *
   * @param state New state.
   */
  fun onGoStateChanged(state: GoState) {
    // Get back to UI thread for UI operations.
    activity?.runOnUiThread {
      state.workoutState?.let { launchState ->
        if (!isAdded) return@runOnUiThread
        // Fade out or in the background based on whether we are rest mode or not.
        setAlphaAnimated(
          if (launchState.currentExercise?.rest != null ||
            launchState.mode == WorkoutStateMode.Launcher
          ) {
            0.4f
          } else {
            0f
          },
        )

        // Captured before currentExercise is overwritten at the end of this block.
        val previousExercise = currentExercise

        // Mode is recomputed on every state. LABEL applies once the rest's remaining time
        // (duration in seconds × 1000 minus elapsed chrono millis) is at most 2000 ms, e.g. a 30 s
        // rest at 28500 ms elapsed gives 1500, so the chrono stops overwriting the text.
        timerMode = if (launchState.mode == WorkoutStateMode.Start) {
          TimerMode.START
        } else if (launchState.currentExercise?.rest != null &&
          state.taskChrono != null &&
          (launchState.currentExercise.rest.duration * 1000 - state.taskChrono.valueInMillis) <= 2000.0
        ) {
          TimerMode.LABEL
        } else {
          TimerMode.CHRONO
        }

        // Transitions run only when the workout state actually changed, so repeated identical
        // states do not resubscribe or re-dismiss.
        if (lastState != launchState) {
          if (launchState.currentExercise?.rest != null) {
            // Swipe dismiss is offered only during a real rest that has no active prompt and no
            // pending navigation.
            if (launchState.mode != WorkoutStateMode.Launcher &&
              launchState.prompt?.isActive() != true &&
              !launchState.shouldNavigateToNextTask
            ) {
              // Set up the rest chrono and subscription if we are switching to rest.
              enableSwipeDismiss()
            } else if (launchState.shouldNavigateToNextTask) {
              // Makes the fragment terminate itself when moving on to the next task.
              dismissRest()
            }
          }

          if (previousExercise != launchState.currentExercise) {
            if (launchState.currentExercise?.rest != null) {
              // We are currently resting, update the texts to right exercise label.
              updateExerciseTexts(previousExercise, launchState.currentExercise)
            } else {
              updateExerciseTexts(launchState.currentExercise, launchState.nextExercise)
            }
          }
        }

        // Stored after the comparisons above so the next state compares against this one.
        currentExercise = launchState.currentExercise
        nextExercise = launchState.nextExercise
        lastState = launchState
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = RestBinding.inflate(inflater, container, false)
    return vb.root
  }

  override fun onStart() {
    super.onStart()
    // Subscription happens on the task thread; onStop removes it the same way.
    registerFragmentTask()
    if (swipeDismissActive) subscribeToState()
  }

  override fun onStop() {
    super.onStop()
    TaskRunner.runOnThread { EventBus.getInstance().unsubscribe(this) }
    if (swipeDismissActive) unsubscribeFromState()
    // Pending animators are cancelled so none end after the fragment stops.
    alphaAnimator?.cancel()
    animatorSet?.cancel()
  }

  companion object
}
