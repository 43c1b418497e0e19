package layouts

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable

/** Lays its children out in rows, wrapping to a new row when one is full (recipe tags). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowLayout(content: @Composable () -> Unit) {
    FlowRow { content() }
}
