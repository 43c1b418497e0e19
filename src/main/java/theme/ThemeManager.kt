package theme

import com.torlano.fizzup.model.settings.AppSettings

/** Dark or light app theme, following the system night mode. */
object ThemeManager {
    fun isDarkTheme(): Boolean = AppSettings.isDarkModeEnabled()

    fun isDarkThemeEnabled(): Boolean = isDarkTheme()
}
