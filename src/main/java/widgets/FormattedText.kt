package widgets

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign

/** A text whose HTML markup (bold, italics, links, line breaks) is rendered. */
@Composable
fun FormattedText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null) {
    Text(AnnotatedString.fromHtml(text), modifier, color = color, textAlign = textAlign)
}
