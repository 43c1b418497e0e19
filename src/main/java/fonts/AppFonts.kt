package fonts

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.torlano.fizzup.R

/** The font families of the Compose screens (statistics, program summary, audio player). */
object AppFonts {
    val main: FontFamily = FontFamily.Default
    val titleFontFamily: FontFamily = FontFamily(Font(R.font.bebas_neue_bold))
    /** The title font as the audio player names it. */
    val titleFamily: FontFamily = titleFontFamily
}
