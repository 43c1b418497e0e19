/*
 * Builds the store subscriber that turns each new WorkoutState into updates on the GoFragment's
 * views. Invoking the factory returns a BlockSubscriber whose block runs once per delivered state.
 * The block first drops null states, states that arrive while the fragment is detached, and states
 * whose taskIndex is outside the task list. It then walks the screen top to bottom: video
 * playback, launcher text, start and close buttons, titles, scrolling, bottom bar, hint animation,
 * bottom sheet, summary and the next button. The fragment's mode and the click listeners are reset
 * on every state, so each pass reflects only the latest state.
 */
package com.torlano.workoutkit

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.torlano.utils.CircledCross
import com.torlano.utils.ViewUtils
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.components.ExoPlayerRecyclerView
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.LoadingButton
import org.rekotlin.Action

/**
 * Used as a zero-argument function, so each invoke() call returns a new subscriber bound to the
 * same fragment.
 */
internal class WorkoutSubscriptionFactory(
    private val fragment: GoFragment
): () -> BlockSubscriber<WorkoutState> {

    override fun invoke(): BlockSubscriber<WorkoutState> {

        // The subscriber is built with the hosting activity, which requireActivity() throws for if
        // the fragment is not attached when invoke() runs.
        return BlockSubscriber<WorkoutState>(fragment.requireActivity()) { state ->

            if (state == null) return@BlockSubscriber
            if (fragment.isAdded == false) return@BlockSubscriber
            // Skips states that would index out of bounds below. With three tasks lastIndex is 2,
            // so taskIndex 3 or -1 returns early, and an empty list (lastIndex -1) rejects every
            // index.
            if (state.taskIndex < 0 || state.taskIndex > state.tasks.lastIndex) return@BlockSubscriber

            val task = state.tasks[state.taskIndex]
            // The new mode is stored before any of the fragment's helpers below are called.
            fragment.mode = state.mode

            /* Set video playing */
            fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.currentVideo = state.currentExercise?.video

            // Paused, ExerciseList and Left always stop the video. Modes not named in either
            // branch leave isVideoPlaying unchanged.
            when (state.mode) {
                WorkoutStateMode.Paused, WorkoutStateMode.ExerciseList, WorkoutStateMode.Left -> {
                    fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler).isVideoPlaying = false
                }
                WorkoutStateMode.Launcher, WorkoutStateMode.Start, WorkoutStateMode.Ongoing, WorkoutStateMode.Finished -> {

                    // In the active modes the video plays unless a prompt is showing or the
                    // current exercise is a rest inside a yoga section.
                    fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler).isVideoPlaying = (
                        ( if (state.prompt?.isPresented == true) {
                            false
                        }
                        else if (state.currentExercise?.section?.isYoga == true && state.currentExercise?.rest != null) {
                            false
                        }
                        else true)
                    )


                }
                else -> {}

            }
            // The recycler is unfrozen on every state, whatever the mode.
            fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.setLayoutFrozen(false)
            if (state.mode === WorkoutStateMode.Launcher) {
                // While downloading, the recycler's enable flag is off and the slide label reads
                // as downloading. Once the download is done, enable is turned back on and the
                // label asks the user to slide.
                if (state.isDownloading) {
                    fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.enable = false
                    fragment.requireView().findViewById<TextView>(R.id.txtSlide)?.text =
                        fragment.context?.getString(R.string.wk_downloading_workout)
                } else {
                    fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.enable = true
                    fragment.requireView().findViewById<TextView>(R.id.txtSlide)?.text =
                        fragment.context?.getString(R.string.wk_action_slide_workout)
                    // The check on isAnimating keeps the Lottie animation from restarting on every
                    // launcher state after it has already begun.
                    if (fragment.requireView().findViewById<LottieAnimationView>(R.id.animationView)?.isAnimating == false) {
                        fragment.requireView().findViewById<LottieAnimationView>(R.id.animationView)?.playAnimation()
                    }
                }
            }


            fragment.setExercises(state)


            // Reads fragment.currentExercise after setExercises(state) has run. If it is null, the
            // rest overlay keeps its previous colour.
            fragment.currentExercise?.let {
                fragment.requireView().findViewById<View>(R.id.restForeground)?.setBackgroundColor(
                    ViewUtils.getColor(
                        it.textPrimaryColor
                    )
                )

            }

            // A task counts as a break only when it is a Rest that has a video. A Rest without a
            // video is treated like any other task here.
            val isBreak = task is Rest && (task as Rest).video != null

            fragment.requireView().findViewById<LoadingButton>(R.id.btnStart)?.text =
                if (state.mode === WorkoutStateMode.Launcher) {
                    fragment.getString(R.string.wk_action_start_workout)
                } else {
                    fragment.getString(R.string.wk_action_save)
                }


            // The close button shows only in Launcher mode, and only when an interface is set and
            // that interface asks for the button.
            fragment.requireView().findViewById<CircledCross>(R.id.imgCloseGo)?.visibility =
                if (state.mode === WorkoutStateMode.Launcher &&
                    fragment.workoutKitInterface != null &&
                    fragment.workoutKitInterface!!.shouldDisplayCloseButton()
                ) View.VISIBLE else View.GONE

            fragment.requireView().findViewById<CircledCross>(R.id.imgCloseGo)?.setOnClickListener(CloseGoClickListener)

            // Because && binds tighter than ||, this reads as (Launcher and next button wanted) or
            // (Finished and break) or Left. For example, Left shows the button whatever the two
            // flags are.
            if (state.mode === WorkoutStateMode.Launcher && state.shouldDisplayNextButton || state.mode === WorkoutStateMode.Finished && isBreak || state.mode === WorkoutStateMode.Left) {
                fragment.requireView().findViewById<LoadingButton>(R.id.btnStart)?.visibility = View.VISIBLE
                val startBtn = fragment.requireView().findViewById<LoadingButton>(R.id.btnStart)
                startBtn?.let {
                    // Fades from the button's current alpha to 1 over 1000 ms. A button already at
                    // alpha 1 shows no visible change.
                    val animator = ObjectAnimator.ofFloat(it, View.ALPHA, it.alpha, 1f)
                    animator.duration = 1000
                    animator.start()
                }
            } else {
                fragment.requireView().findViewById<LoadingButton>(R.id.btnStart)?.visibility =
                    View.INVISIBLE
            }

            // A new listener is attached on each state, so a tap acts on the state captured in the
            // most recent pass.
            fragment.requireView().findViewById<LoadingButton>(R.id.btnStart)?.setOnClickListener(
                StartButtonClickListener(
                    state,
                    fragment
                )
            )

            // The animation group and the main launcher text share one condition: Launcher mode on
            // a break task.
            fragment.requireView().findViewById<Group>(R.id.groupAnimation)?.visibility =
                if (state.mode === WorkoutStateMode.Launcher &&
                    isBreak
                ) View.VISIBLE else View.INVISIBLE

            fragment.requireView().findViewById<TextView>(R.id.txtMainLauncher)?.visibility =
                if (state.mode === WorkoutStateMode.Launcher &&
                    isBreak
                ) View.VISIBLE else View.INVISIBLE

            /* Launcher title */

            if (state.mode === WorkoutStateMode.Launcher) {
                fragment.requireView().findViewById<TextView>(R.id.txtMainLauncher)?.text = state.totalDuration
                fragment.requireView().findViewById<TextView>(R.id.txtSecondaryLauncher)?.text = state.title
            }

            /* Swipe to next exercise */

            if (!fragment.shouldLockRecycler(state)) {
                // The recycler scrolls to position 1 only when the fragment does not lock it for
                // this state and the state asks to move on.
                if (state.shouldNavigateToNextTask) {
                    fragment.requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.smoothScrollToPosition(1)
                }
            }

            /* Display bottom bar */

            fragment.toggleBottomBarDisplay(state)

            /* Start/stop animation hint */

            if (state.shouldDisplayNextExerciseAnimatedHint) {
                fragment.startAnimationHint()
            } else {
                fragment.stopAnimationHint()
            }

            /* Quit go mode */

            if (state.shouldQuitWorkout) {
                fragment.quitGoMode()
            }

            /* Update bottom sheet (not finished) */

            if (state.mode !== WorkoutStateMode.Finished) {
                // A finished workout skips the bottom-sheet update. Instead it shows the done text
                // in black and fades it to full opacity over 200 ms.
                fragment.updateBottomSheet(state)
            } else {
                fragment.requireView().findViewById<TextView>(R.id.txtMainLauncher)?.visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.txtMainLauncher)?.text = fragment.getString(R.string.wk_done)
                fragment.context?.let {
                    fragment.requireView().findViewById<TextView>(R.id.txtMainLauncher)
                        ?.setTextColor(ContextCompat.getColor(it, R.color.black))
                }
                fragment.requireView().findViewById<TextView>(R.id.txtMainLauncher)?.animate()?.alpha(1f)?.setDuration(200)
            }

            fragment.updateExerciseSummary(state)



            fragment.updateExerciseDetail(state)

            // For a task that is not a break, the next button dispatches an action chosen now. On
            // the last index (taskIndex >= lastIndex) that action is NavigateToNext and a gesture
            // detector is added. On any earlier index it is ShouldNavigateToNext and the gesture
            // detector is disabled.
            if (!isBreak) {
                val action: Action = if (state.taskIndex >= state.tasks.lastIndex) {
                    fragment.addGestureDetector()
                    GoAction.Task.NavigateToNext()
                } else {
                    fragment?.disableGestureDetector()
                    GoAction.Task.ShouldNavigateToNext()
                }
                // Uses fragment.view with safe calls, so a missing view, bottom sheet or button
                // leaves the previous listener in place.
                fragment.view?.findViewById<LinearLayout>(R.id.bottomSheet)
                    ?.findViewById<ImageView>(R.id.buttonNext)?.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The action was chosen when this state was handled, not when the
                                // button is tapped.
                                DispatcherUtils.dispatch(action)
                            }

                        }
                    )
            }
        }
    }
}
