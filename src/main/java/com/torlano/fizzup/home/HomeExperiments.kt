package com.torlano.fizzup.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIVersion
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.coroutines.CoroutinesAsyncTask

/** Preferences of the newer home screen (feature switches, wheel of fortune counters, user id). */
object AppPreferences {
    private fun prefs() = FizzupApplication.getInstance().getSharedPreferences("home_preferences", Context.MODE_PRIVATE)

    fun isFeatureEnabled(name: String, default: Boolean): Boolean = prefs().getBoolean("feature_$name", default)
    fun setFeatureEnabled(name: String, enabled: Boolean) = prefs().edit().putBoolean("feature_$name", enabled).apply()
    fun setUserId(id: Long) = prefs().edit().putLong("user_id", id).apply()
    fun getWheelOfFortuneCount(): Int = prefs().getInt("wof_count", 0)
    fun setWheelOfFortuneCount(count: Int) = prefs().edit().putInt("wof_count", count).apply()
    fun isWheelOfFortuneCompleted(): Boolean = prefs().getBoolean("wof_completed", false)
    fun setWheelOfFortuneCompleted(done: Boolean) = prefs().edit().putBoolean("wof_completed", done).apply()
    fun isWheelOfFortuneShown(): Boolean = prefs().getBoolean("wof_shown", false)
    fun setWheelOfFortuneShown(shown: Boolean) = prefs().edit().putBoolean("wof_shown", shown).apply()
    internal fun variant(name: String): String? = prefs().getString("experiment_$name", null)
    internal fun setVariant(name: String, variant: String) = prefs().edit().putString("experiment_$name", variant).apply()
}

/** A/B experiments of the home screen; a member not enrolled gets variant A. */
object ExperimentManager {
    enum class Experiment { TAB_BAR_04 }
    enum class Variant { A, B, C }

    private val variants = HashMap<Experiment, Variant>()

    fun getVariant(experiment: Experiment): Variant = synchronized(variants) { variants[experiment] ?: Variant.A }

    fun isEnabled(experiment: Experiment): Boolean = getVariant(experiment) != Variant.A

    fun setVariant(experiment: Experiment, variant: Variant) {
        synchronized(variants) { variants[experiment] = variant }
        AppPreferences.setVariant(experiment.name, variant.name)
    }

    internal fun load(experiment: Experiment) {
        AppPreferences.variant(experiment.name)?.let { v -> synchronized(variants) { variants[experiment] = Variant.valueOf(v) } }
    }
}

/** Loads the experiments: the stored variants, then the server configuration for signed-in members. */
object ExperimentLoader {
    fun loadCache() = ExperimentManager.Experiment.values().forEach { ExperimentManager.load(it) }

    fun fetch(signedIn: Boolean) {
        if (!signedIn) return
        FizzupAPIBase.getToken()?.done { token ->
            object : CoroutinesAsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void?): Any? = APIVersion.getConfig(token as AuthentificationToken)
            }.execute()
        }
    }
}

/** Where the home view model reads the experiments from. */
class ExperimentDataSource private constructor(val context: Context) {
    fun variant(experiment: ExperimentManager.Experiment) = ExperimentManager.getVariant(experiment)

    companion object {
        fun create(context: Context) = ExperimentDataSource(context.applicationContext)
    }
}

/** Session-wide state of the home screen: guest member, pending Batch event, restart. */
class ExperimentHolder private constructor() {
    var lastBatchEvent: String? = null

    fun isGuest(): Boolean = ApplicationState.sharedInstance().appMember?.isGuest ?: true

    /** Starts the app over at the given screen, closing every screen above it. */
    fun restart(activity: Activity, intent: Intent) {
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    companion object {
        private val instance = ExperimentHolder()
        fun getInstance() = instance
    }
}
