/*
 * Draws a short piece of text in the app's blue at 12sp, placed at the vertical center of the
 * start edge of an enclosing box.
 */
package com.torlano.fizzup.recipes

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torlano.fizzup.R

internal class TextContent(
    private val text: String,
    private val columnScope: BoxScope
) : @Composable () -> Unit {
    @Composable
    fun renderText() {
        val s = text
        // The text is aligned inside the scope given to the constructor, so it must be
        // composed within that box.
        val modifier = with(columnScope) { Modifier.align(Alignment.CenterStart) }
        // The same 12 is used for both horizontal sides, so the inset stays symmetric.
        val f1 = 12f
        val g = f1.dp
        val g2 = f1.dp
        val g3 = 8.dp
        // The padding is start 12dp, top 6dp, end 12dp and bottom 8dp. It is applied after
        // alignment, so the padded text is what gets placed in the box.
        val modifier1 = modifier.padding(g, 6.dp, g2, g3)
        val e1 = 12.sp
        val a1 = colorResource(R.color.fizzup_blue_color)
        Text(s, modifier1, style = TextStyle(color = a1, fontSize = e1))
    }

    @Composable
    override fun invoke() {
        renderText()
    }
}
