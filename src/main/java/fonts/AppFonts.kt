package fonts

import androidx.compose.ui.text.font.FontFamily

/** The font families of the Compose screens (statistics). */
object AppFonts {
    val main: FontFamily = FontFamily.Default
}
