package ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.utils.ViewUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Helpers the screens call on their activity (InterprogramActivity, ProgramSearchResultActivity), and
 * the member's free Pro period (the free trial) with screen opening for the single-workout lists.
 */
object ActivityHelper {
    /** Runs the screen's own setup block on the activity. */
    fun configure(activity: Activity, block: Activity.() -> Unit) = activity.block()

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isFreePeriodActive(): Boolean = Member.isInFreeTrial()

    /** The end of the free period: its remaining days from now. */
    fun freePeriodEnd(): Date = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(AppSettings.getTrialPeriodExpiry().toLong()))

    fun isActive(): Boolean = isFreePeriodActive()

    fun endDate(): Date = freePeriodEnd()

    fun openActivity(context: Context, activityClass: Class<*>, extras: Bundle?) = ViewUtils.startActivity(context, activityClass, extras)
}
