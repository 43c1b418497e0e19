package components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A call-to-action button (program summary) that shows a spinner in place of its text, and takes no tap, while isLoading holds true. */
@Composable
fun LoadingButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, isLoading: State<Boolean>) {
    Button(onClick = onClick, modifier = modifier, enabled = !isLoading.value) {
        if (isLoading.value) CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp) else Text(text)
    }
}
