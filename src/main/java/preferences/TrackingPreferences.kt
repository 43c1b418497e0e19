package preferences

import android.content.Context
import android.content.SharedPreferences
import com.torlano.fizzup.model.applicationState.FizzupApplication

/** Tracking flags kept on the device (the app's shared preferences file "TrackingPreferences"). */
class TrackingPreferences private constructor(private val prefs: SharedPreferences) {

    /** Set when the Pro checkout was shown at the end of sign-up (program summary). */
    fun setFlag(flag: Boolean) = prefs.edit().putBoolean("flag", flag).apply()

    companion object {
        fun get() = TrackingPreferences(FizzupApplication.getInstance().getSharedPreferences("TrackingPreferences", Context.MODE_PRIVATE))
    }
}
