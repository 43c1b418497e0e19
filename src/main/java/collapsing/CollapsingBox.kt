package collapsing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A box whose header (popupWidth tall) slides away as its list scrolls: dim holds the header's
 * offset in pixels, from 0 (shown) to -popupWidth (hidden).
 */
@Composable
fun CollapsingBox(popupWidth: Dp, dim: MutableState<Float>, content: @Composable (BoxScope) -> Unit) {
    val max = with(LocalDensity.current) { popupWidth.toPx() }
    val connection = remember(max) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                dim.value = (dim.value + available.y).coerceIn(-max, 0f)
                return Offset.Zero
            }
        }
    }
    Box(Modifier.nestedScroll(connection)) { content(this) }
}
