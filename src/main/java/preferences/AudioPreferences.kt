package preferences

import android.content.Context
import com.torlano.fizzup.model.applicationState.FizzupApplication
import java.util.Date

/**
 * The player's stored preferences (the app's shared preferences file "AudioPreferences").
 */
object AudioPreferences {
    private val prefs get() = FizzupApplication.getInstance().getSharedPreferences("AudioPreferences", Context.MODE_PRIVATE)

    /** "low", "high" or null (the variant that fits the screen) for downloaded videos. */
    fun getDownloadQuality(): String? = prefs.getString("download_quality", null)

    fun setRhythmScreenDisplayed(displayed: Boolean) = prefs.edit().putBoolean("rhythm_screen_displayed", displayed).apply()

    fun setRhythmValidatedAt(date: Date) = prefs.edit().putLong("rhythm_validated_at", date.time).apply()

    /** Meditation listening times not yet sent (meditation id -> seconds): the app's pending list. */
    var meditationDurations: HashMap<Int, Int>
        get() = com.torlano.fizzup.model.settings.AppSettings.getMeditationListReadyToSend()
        set(value) = com.torlano.fizzup.model.settings.AppSettings.setMeditationListReadyToSend(value)

    /** The same for meditations suggested in a program (program block id -> seconds). */
    var programDurations: HashMap<Int, Int>
        get() = com.torlano.fizzup.model.settings.AppSettings.getMeditationV2ListReadyToSend()
        set(value) = com.torlano.fizzup.model.settings.AppSettings.setMeditationV2ListReadyToSend(value)
}
