package helpers

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.torlano.fizzup.R
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.popupUtils.PopupRateUs

interface VisibilityListener {
    fun onVisible()
}

/** The app's themes by their id (the app has one, AppTheme), and whether it shows dark. */
object ThemeHelper {
    fun themeFromId(id: Int): Int = R.style.AppTheme

    fun isDarkTheme(): Boolean = AppSettings.isDarkModeEnabled()
}

/** The dashboard action bar title: the app name in the theme's text colour. */
object TitleFormatter {
    fun format(context: Context, darkTheme: Boolean): CharSequence {
        val title = SpannableString(context.getString(R.string.app_name))
        title.setSpan(ForegroundColorSpan(if (darkTheme) Color.WHITE else Color.BLACK), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return title
    }
}

/**
 * Home popups: once per window (30 minutes) the visibility listener is told it may show one; the
 * popup offered is the rate-us prompt (PopupRateUs) until the member has rated the app.
 */
class PopupManager private constructor() {
    private var listener: VisibilityListener? = null

    fun setVisibilityListener(listener: VisibilityListener) {
        this.listener = listener
    }

    fun update(context: Context) {
        val now = System.currentTimeMillis()
        if (AppSettings.getLastTimeDisplayedPopup(POPUP_INDEX) + WINDOW < now) {
            AppSettings.setLastTimeDisplayedPopup(now, POPUP_INDEX)
            listener?.onVisible()
        }
    }

    fun show(activity: Activity) {
        if (AppSettings.appsAlreadyMarked() || activity.isFinishing) return
        PopupRateUs(activity).displayPopup()
    }

    fun release() {
        listener = null
    }

    companion object {
        private const val POPUP_INDEX = 9
        private const val WINDOW = 30 * 60 * 1000L
        private val instance = PopupManager()
        fun getInstance(context: Context) = instance
    }
}
