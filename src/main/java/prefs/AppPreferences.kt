/*
 * Reads and writes the newer home screen's values in the shared preferences file
 * "home_preferences", using one key per value. Every write is applied asynchronously.
 */
package prefs

import android.content.Context
import com.torlano.fizzup.model.applicationState.FizzupApplication

/** Preferences of the newer home screen (feature switches, wheel of fortune counters, user id). */
object AppPreferences {
    /**
     * The preferences are looked up again on every call, through the application instance.
     */
    private fun prefs() = FizzupApplication.getInstance().getSharedPreferences("home_preferences", Context.MODE_PRIVATE)

    /**
     * Feature switches share the "feature_" key prefix. When a switch was never stored, the
     * caller's default is returned.
     */
    fun isFeatureEnabled(name: String, default: Boolean): Boolean = prefs().getBoolean("feature_$name", default)
    fun setFeatureEnabled(name: String, enabled: Boolean) = prefs().edit().putBoolean("feature_$name", enabled).apply()
    fun setUserId(id: Long) = prefs().edit().putLong("user_id", id).apply()
    fun getWheelOfFortuneCount(): Int = prefs().getInt("wof_count", 0)
    fun setWheelOfFortuneCount(count: Int) = prefs().edit().putInt("wof_count", count).apply()
    fun isWheelOfFortuneCompleted(): Boolean = prefs().getBoolean("wof_completed", false)
    fun setWheelOfFortuneCompleted(done: Boolean) = prefs().edit().putBoolean("wof_completed", done).apply()
    fun isWheelOfFortuneShown(): Boolean = prefs().getBoolean("wof_shown", false)
    fun setWheelOfFortuneShown(shown: Boolean) = prefs().edit().putBoolean("wof_shown", shown).apply()
    /**
     * Returns the variant name stored for an experiment under "experiment_" plus the experiment's
     * name, or null when none is stored.
     */
    internal fun variant(name: String): String? = prefs().getString("experiment_$name", null)
    internal fun setVariant(name: String, variant: String) = prefs().edit().putString("experiment_$name", variant).apply()
}
