package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The screen's main call-to-action button (OptInActivity): full width, runs onClickListener when tapped. */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, text: String, onClickListener: () -> Unit) {
    Button(onClick = onClickListener, modifier = modifier.fillMaxWidth()) { Text(text) }
}
