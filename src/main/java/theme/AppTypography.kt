package theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.torlano.fizzup.R

/** The text font of the Compose screens (program summary): Roboto, as the app's views use it (SystemUtils). */
object AppTypography {
    val fontFamily = FontFamily(Font(R.font.roboto_regular2), Font(R.font.roboto_medium, FontWeight.Medium), Font(R.font.roboto_bold, FontWeight.Bold))
}
