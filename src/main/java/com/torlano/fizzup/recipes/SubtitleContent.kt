package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

internal class SubtitleContent(private val subtitle: String) : @Composable () -> Unit {
    private fun identity(s: String): Any {
        return s
    }

    @Composable
    fun renderSubtitle() {
        // The lambda is rebuilt only when the subtitle changes; otherwise the one stored in
        // the previous composition is reused.
        val s = subtitle
        val function = remember(subtitle) { { identity(s) } }
        // Same call as for the title, except that image options are passed here: the image
        // is cropped to fill its box.
        GlideImage(function, imageOptions = ImageOptions(contentScale = ContentScale.Crop))
    }

    @Composable
    override fun invoke() {
        renderSubtitle()
    }
}
