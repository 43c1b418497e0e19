/*
 * Declares the host callbacks a video workout screen uses for navigation, error logging,
 * Chromecast button setup and saving through a jdeferred Promise.
 */
package com.torlano.workoutkit.interfaces

import androidx.mediarouter.app.MediaRouteButton
import com.torlano.workoutkit.states.SaveWorkoutState
import org.jdeferred.Promise

interface WorkoutVideoKitInterface {
    fun goNextScreen()
    fun reviseExercise()
    fun logError(message: String, data: HashMap<String, Any?>?)
    fun setupChromecastButton(castButton: MediaRouteButton)
    fun saveWorkout(saveState: SaveWorkoutState): Promise<*, *, *>
}
