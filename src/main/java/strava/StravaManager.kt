/*
 * Connects the member's Strava account through OAuth. authorize opens the authorization page
 * through the caller's result launcher. The caller then passes the result to handleAuthResult,
 * which posts the returned code to the token endpoint on a background thread. It stores the access
 * token, the refresh token and the athlete's name in the "strava" preferences file. isConnected,
 * accountName and disconnect only read or clear that file.
 */
package strava

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import com.torlano.fizzup.model.applicationState.FizzupApplication
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The member's Strava connection (OAuth): the authorization page is opened, the code it hands back is
 * exchanged for the athlete's token and name, which are kept in the app's preferences.
 */
object StravaManager {
    private const val CLIENT_ID = "STRAVA_CLIENT_ID"
    private const val CLIENT_SECRET = "STRAVA_CLIENT_SECRET"
    private const val REDIRECT_URI = "fizzup://strava"
    private const val AUTHORIZE_URL = "https://www.strava.com/oauth/mobile/authorize"
    private const val TOKEN_URL = "https://www.strava.com/oauth/token"

    /**
     * The file is looked up again on each use. It is written from the token thread and read on the
     * main thread.
     */
    private val preferences
        get() = FizzupApplication.getInstance().getSharedPreferences("strava", Context.MODE_PRIVATE)

    /**
     * Connected means an access token is stored; the token's validity and expiry are not checked.
     */
    fun isConnected(): Boolean = preferences.getString("access_token", null) != null

    fun accountName(): String = preferences.getString("athlete_name", "") ?: ""

    /**
     * Removes both tokens and the name together.
     */
    fun disconnect() {
        preferences.edit().clear().apply()
    }

    fun authorize(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val uri = Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("client_id", CLIENT_ID)
            .appendQueryParameter("redirect_uri", REDIRECT_URI)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("approval_prompt", "auto")
            .appendQueryParameter("scope", "activity:write,read")
            .build()
        // The launcher's result comes back to the caller, who hands it to handleAuthResult.
        launcher.launch(Intent(Intent.ACTION_VIEW, uri))
    }

    /** Exchanges the authorization code of the result's redirect address; the callback runs on the main thread. */
    fun handleAuthResult(activity: Activity, data: Intent?, callback: (Boolean) -> Unit) {
        // The code is read from the query of the redirect address carried by the result. A
        // cancelled or failed authorization leaves it null.
        val code = data?.data?.getQueryParameter("code")
        val main = Handler(Looper.getMainLooper())
        // Without a code, the callback runs at once on the calling thread instead of through the
        // handler.
        if (code == null) {
            callback(false)
            return
        }
        Thread {
            val connected = try {
                val body = "client_id=$CLIENT_ID&client_secret=$CLIENT_SECRET&grant_type=authorization_code&code=" +
                        URLEncoder.encode(code, "UTF-8")
                val connection = URL(TOKEN_URL).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
                // An error status makes inputStream throw, and a missing access_token makes
                // getString throw; both cases end in false.
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                val athlete = json.optJSONObject("athlete")
                preferences.edit()
                    .putString("access_token", json.getString("access_token"))
                    .putString("refresh_token", json.optString("refresh_token"))
                    .putString("athlete_name", listOfNotNull(athlete?.optString("firstname"), athlete?.optString("lastname")).joinToString(" ").trim())
                    .apply()
                true
            } catch (e: Exception) {
                false
            }
            // Whatever the outcome, the callback is posted to the main looper, so it may touch
            // views.
            main.post { callback(connected) }
        }.start()
    }
}
