/*
 * Declares what a workout module needs from its host: asset and playlist loading as jdeferred
 * promises, event tracking, saving and restoring GoState per workout file id, LiveData of tasks
 * and recommendations, audio and voice preferences, and leaving go mode. In this document,
 * audioMiddleware is the only caller, and it uses getEnabledAudioTypes and getAudioPack.
 */
package com.torlano.workoutkit.interfaces

import android.content.Context
import androidx.lifecycle.LiveData
import com.torlano.utils.download.FizzupAssetPackLocation
import com.torlano.workoutkit.models.AudioType
import com.torlano.workoutkit.models.Recommendation
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.utils.AudioPack
import com.torlano.workoutkit.utils.Tracking
import java.io.File
import java.io.IOException
import org.jdeferred.Promise

interface WorkoutKitInterface {
    /**
     * A jdeferred Promise is typed as result, failure and progress, so here failure is Void? and
     * progress is a Double?. The outer nullable allows no promise at all.
     */
    fun getAssetsPromise(): Promise<FizzupAssetPackLocation?, Void?, Double?>?
    fun getPlaylists(): Promise<ArrayList<File>, Void?, Double?>?

    fun isAdaptativeVolumeEnabled(): Boolean

    fun enableMusicStyle(musicStyle: Any)

    fun trackEvent(name: Tracking.Event, properties: Map<Tracking.Property, String>? = null)


    fun shouldDisplayCloseButton(): Boolean

    /**
     * The declared IOException matters mainly to Java callers; getState reads back by the same
     * workoutFileId.
     */
    @Throws(IOException::class)
    fun saveState(goState: GoState, workoutFileId: String)

    fun getState(workoutFileId: String): GoState

    fun getTasks(): LiveData<ArrayList<Task>>

    fun getRecommendations(): LiveData<List<Recommendation>>

    fun fetchAllRecommendations()

    fun hasActivatedMusic(): Boolean

    fun musicSample(musicStyles: Any? = null): ArrayList<File>

    fun hasSeenVoiceActivationScreen(): Boolean

    fun setVoicePreference(isEnabled: Boolean)

    fun setHasSeenVoiceActivationScreen(hasSeen: Boolean)

    fun setHasSeenMusicScreen(hasSeen: Boolean)

    fun getAudioPack(): AudioPack

    /**
     * audioMiddleware plays a non-SOUND audio only if its type is in this list.
     */
    fun getEnabledAudioTypes(): ArrayList<AudioType>

    fun closeGoMode(state: SaveWorkoutState? = null)

    fun saveWorkout(state: SaveWorkoutState)

    fun goNextScreen(state: SaveWorkoutState)

    fun hasSeenMaxExplanation(): Boolean

    fun setHasSeenMaxExplanation(hasSeen: Boolean)

    fun openAudioSettings()

    fun getApplicationContext(): Context

    fun hideShareMenu()
}
