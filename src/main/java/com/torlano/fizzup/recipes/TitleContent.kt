/*
 * Shows a Glide-loaded image whose model is the title string.
 */
package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.skydoves.landscapist.glide.GlideImage

internal class TitleContent(private val title: String) : @Composable () -> Unit {
    private fun identity(s: String): Any {
        return s
    }

    @Composable
    fun renderTitle() {
        val s = title
        // Keyed on title, so the model lambda is rebuilt only when the title changes, not on every
        // recomposition.
        val function = remember(title) { { identity(s) } }
        GlideImage(function)
    }

    @Composable
    override fun invoke() {
        renderTitle()
    }
}
