/*
 * Draws a bold white clickable text label that calls the quit callback when tapped. It can be
 * invoked directly as a composable that takes an animated visibility scope, which it passes on to
 * the drawing method.
 */
package com.torlano.fizzup.audioplayer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontFamily

internal class QuitButtonContent(
    private val onQuit: () -> Unit
) {

    @Composable
    fun drawQuitButton(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // Keyed on the callback, so the same click lambda is kept across recompositions until the
        // callback changes.
        val onClick = remember(this.onQuit) {
            {
                this.onQuit()
                Unit
            }
        }
        Text(
            text = "Quitter",
            modifier = Modifier.clickable(onClick = onClick),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif
        )
    }

    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        this.drawQuitButton(
            animatedVisibilityScope = p1
        )
    }
}
