package ui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Helpers the program screens (InterprogramActivity, ProgramSearchResultActivity) call on their activity. */
object ActivityHelper {
    /** Runs the screen's own setup block on the activity. */
    fun configure(activity: Activity, block: Activity.() -> Unit) = activity.block()

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
