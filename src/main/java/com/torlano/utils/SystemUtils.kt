/*
 * Collects platform helpers: an MD5 hex digest, logging to logcat and the app's log file,
 * connectivity checks, starting activities, screen sizes, unwrapping a context to its activity,
 * clearing folders and styling the status and action bars. Most take a nullable context or
 * activity and fall back to a no-op, false or system resources instead of throwing.
 * setColorOfActionBarAndStatusBar picks icon contrast through setSystemBarTheme, which flips one
 * flag of the decor view's system UI visibility.
 */
package com.torlano.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.torlano.utils.errorManagement.FileLogger
import java.io.File
import java.security.MessageDigest

/** Helpers of the shared utils module: screen, windows, navigation, files, hashing. */
object SystemUtils {

    @JvmStatic
    fun md5Hash(text: String?): String? {
        if (text == null) return null
        // Kotlin's toByteArray encodes as UTF-8. Each of the 16 digest bytes becomes two lowercase
        // hex digits, giving 32 characters.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /** Writes the message to the debug log and to the app's log file. */
    @JvmStatic
    fun logMessage(context: Context, message: String) {
        Log.d("FizzupLog", message)
        FileLogger.getInstance(context).addMessage("debug", message, null)
    }

    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        // A null context, a missing service or no active network all give false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Starts the screen with the extras; from a context that is no activity, in a new task. */
    @JvmStatic
    fun startActivity(context: Context?, activityClass: Class<*>, extras: Bundle?) {
        if (context == null) return
        val intent = Intent(context, activityClass)
        if (extras != null) intent.putExtras(extras)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Without an activity, the metrics of the system resources are used.
     */
    private fun metrics(activity: Activity?): DisplayMetrics =
        activity?.resources?.displayMetrics ?: android.content.res.Resources.getSystem().displayMetrics

    @JvmStatic
    fun getScreenWidth(activity: Activity?): Int = metrics(activity).widthPixels

    @JvmStatic
    fun getScreenHeight(activity: Activity?): Int = metrics(activity).heightPixels

    /** The activity a view's context wraps, if any. */
    @JvmStatic
    fun scanForActivity(context: Context?): AppCompatActivity? = when (context) {
        is AppCompatActivity -> context
        is ContextWrapper -> scanForActivity(context.baseContext)
        else -> null
    }

    @JvmStatic
    fun deleteDirectoryContent(directory: File) {
        // Only the contents are removed and the directory itself stays; a null listing does
        // nothing.
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun setColorOfActionBarAndStatusBar(activity: Activity, colorRes: Int) {
        val color = ContextCompat.getColor(activity, colorRes)
        activity.window.statusBarColor = color
        (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
        // A color above mid luminance gets dark status-bar icons.
        setSystemBarTheme(activity.window, Color.luminance(color) > 0.5f)
    }

    /** light: dark icons on a light status bar. */
    @JvmStatic
    fun setSystemBarTheme(window: Window, light: Boolean) {
        val flags = window.decorView.systemUiVisibility
        // Only the light-status-bar bit is set or cleared; the other visibility flags are kept.
        window.decorView.systemUiVisibility =
            if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Content drawn under a transparent status bar. */
    @JvmStatic
    fun setStatusBarTransparency(window: Window) {
        // The window has to draw the system bar backgrounds for statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    @JvmStatic
    fun setFullscreen(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // This assigns rather than ORs, so flags set earlier, including the light-status-bar bit,
        // are dropped. Sticky immersive mode lets the bars reappear briefly on a swipe.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
