/*
 * Builds a ReKotlin middleware that runs a workout's stopwatch, countdown and delayed next button
 * on java.util.Timer instances kept in this closure. Each action first passes a `when` that stops
 * timers for reset, pause, expiry or navigation. It then goes to `next`, and only afterwards are
 * new timers started for start, resume or setup. Every timer callback dispatches through
 * `Executor.background` instead of on the timer thread. Each new Timer comes from `timerProvider`.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.utils.ExecutorInterface
import java.util.Timer
import java.util.TimerTask
import org.rekotlin.Middleware

const val INTRO_POPUP_DURATION = 2000L
/**
 * Delay in milliseconds before the one-shot timer started on Setup dispatches
 * ShouldDisplayNextButton.
 */
const val START_BUTTON_DELAY = 5000L

/**
 * The three timer variables are created once per store and shared by every action passing through
 * it.
 */
val timerMiddleware = { Executor: ExecutorInterface, timerProvider: () -> Timer ->

    val middleware: Middleware<GoState> = { dispatch, getState ->
        var countdown = null as Timer?
        var stopwatch = null as Timer?
        var startTimer = null as Timer?

        { next ->
            { action ->

                when {
                    action is GoAction.Workout.Reset -> {
                        stopwatch?.let {
                            it.cancel()
                            it.purge()
                        }
                        countdown?.let {
                            it.cancel()
                            it.purge()
                        }
                    }

                    action is GoAction.Stopwatch.Pause -> {
                        stopwatch?.let {
                            it.cancel()
                            it.purge()
                        }
                        // This runs before `next`, so it reads the state from before the pause
                        // reducer. One last Tick is sent only when `isPaused` is exactly false; a
                        // null state or workoutState skips it.
                        if (getState()?.workoutState?.isPaused == false)
                            dispatch(GoAction.Stopwatch.Tick())
                    }

                    action is GoAction.Countdown.Pause -> {
                        countdown?.let {
                            it.cancel()
                            it.purge()
                        }
                        if (getState()?.workoutState?.isPaused == false)
                            dispatch(GoAction.Countdown.Tick())
                    }

                    // Only cancels; a cancelled Timer discards its scheduled tasks, so no further
                    // countdown Ticks follow.
                    action is GoAction.Countdown.Expired -> {
                        countdown?.let {
                            it.cancel()
                        }
                    }

                    // Every navigation action drops a pending next-button timer, so the button is
                    // not shown after leaving.
                    action is GoAction.Navigation -> {
                        startTimer?.let {
                            it.cancel()
                            it.purge()
                        }
                    }
                }

                // Passing the action on before starting timers means Start and Resume reducers
                // have updated the state before the first tick reads it.
                next(action)

                if (action is GoAction.Stopwatch.Start || action is GoAction.Stopwatch.Resume) {
                    // A cancelled Timer cannot be scheduled again, so the old one is stopped and a
                    // fresh one is taken. This keeps only one stopwatch ticking.
                    stopwatch?.let {
                        it.cancel()
                        it.purge()
                    }

                    stopwatch = timerProvider()

                    // First tick after 100 ms, then one every 100 ms.
                    stopwatch!!.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Executor.background {
                                dispatch(GoAction.Stopwatch.Tick())
                            }
                        }
                    }, 100L, 100L)

                } else if (action is GoAction.Countdown.Start || action is GoAction.Countdown.Resume) {
                    countdown?.let {
                        it.cancel()
                        it.purge()
                    }

                    countdown = timerProvider()

                    countdown!!.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Executor.background {

                                getState()?.taskChrono?.let {
                                    // At 0 ms, Expired goes through this middleware and cancels
                                    // the countdown. The Tick below is still dispatched once after
                                    // it.
                                    if (it.valueInMillis <= 0L) {
                                        dispatch(GoAction.Countdown.Expired())
                                    }
                                }

                                dispatch(GoAction.Countdown.Tick())
                            }
                        }
                    }, 100L, 100L)
                } else if (action is GoAction.Workout.Setup) {
                    // A workout opening with a rest video shows the next button after a delay
                    val firstTask = getState()?.workoutState?.tasks?.first()
                    // Only a first task that is a Rest with a video arms the one-shot timer,
                    // replacing any earlier one.
                    if (firstTask is Rest && firstTask.video != null) {
                        startTimer?.let {
                            it.cancel()
                            it.purge()
                        }
                        startTimer = timerProvider()
                        startTimer!!.schedule(object : TimerTask() {
                            override fun run() {
                                Executor.background {
                                    dispatch(GoAction.Task.ShouldDisplayNextButton())
                                }
                            }
                        }, START_BUTTON_DELAY)
                    }
                }
            }
        }
    }
    middleware
}
