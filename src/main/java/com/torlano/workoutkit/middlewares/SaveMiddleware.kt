/*
 * Builds a middleware that passes each action on first and then reacts to two of them. Fetched
 * recommendations are filtered against blocks already in the saved workout and re-dispatched. A
 * save action hands the saved workout state to the interface.
 */
package com.torlano.workoutkit.middlewares

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.states.GoState
import org.rekotlin.Action
import org.rekotlin.DispatchFunction as Dispatcher

/**
 * Takes the store's dispatch and a state getter, then the next dispatcher, and returns the wrapped
 * dispatcher.
 */
typealias GoMiddleware = (@JvmSuppressWildcards Dispatcher, @JvmSuppressWildcards () -> GoState?) ->
((Action) -> Unit) ->
((Action) -> Unit)

fun saveMiddleware(goInterface: WorkoutKitInterface? = null):
    GoMiddleware =
    { dispatch: Dispatcher, getState: () -> GoState? ->
        { next ->
            { action ->
                next(action)
                // Because next runs first, getState below sees state already reduced for this
                // action.
                when(action) {
                    is GoAction.Workout.DidFetchRecommendations -> {
                        // When the state or its saved blocks are null, the != true check keeps
                        // every recommendation.
                        val workoutState = getState()
                        // Drop recommendations for blocks that are already in the saved workout
                        val recommendations = action.recommendations.filter { recommendation ->
                            workoutState?.saveWorkoutState?.blocks?.keys?.contains(recommendation.blockId) != true
                        }
                        dispatch(GoAction.Workout.UpdateRecommendations(recommendations))
                    }
                    is GoAction.Save.Workout -> {
                        val workoutState = getState()
                        val result = workoutState?.saveWorkoutState
                        if(result != null) {
                            // Nothing is saved when no interface was passed, since it defaults to
                            // null.
                            goInterface?.saveWorkout(result)
                        }
                    }
                    else -> {}
                }
            }
        }
    }
