package experiment

import android.content.Context
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.utils.Configuration
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.json.JSONObject
import prefs.AppPreferences

/** A/B experiments of the home screen and the sign-up's program summary; a member not enrolled gets variant A. */
object ExperimentManager {
    enum class Experiment { TAB_BAR_04, POST_REGISTER_01 }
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

/**
 * Loads the experiments: the stored variants, then, for signed-in members, the server configuration
 * (GET /Global/Configuration), whose features go to Configuration and whose "experiments" (name to
 * variant) go to ExperimentManager, which stores them for the next start.
 */
object ExperimentLoader {
    fun loadCache() = ExperimentManager.Experiment.values().forEach { ExperimentManager.load(it) }

    fun fetch(signedIn: Boolean) {
        if (!signedIn) return
        FizzupAPIBase.getToken()?.done { token ->
            object : CoroutinesAsyncTask<Void, Void, JSONObject?>() {
                override fun doInBackground(vararg params: Void?): JSONObject? {
                    val response = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "/Global/Configuration", "GET",
                        HashMap<String, Any>(), token as AuthentificationToken)
                    return if (response.error == null) response.content as? JSONObject else null
                }

                override fun onPostExecute(result: JSONObject?) {
                    result ?: return
                    Configuration.setup(result)
                    val experiments = result.optJSONObject("experiments") ?: return
                    ExperimentManager.Experiment.values().forEach { experiment ->
                        ExperimentManager.Variant.values().firstOrNull { it.name == experiments.optString(experiment.name) }
                            ?.let { ExperimentManager.setVariant(experiment, it) }
                    }
                }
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
