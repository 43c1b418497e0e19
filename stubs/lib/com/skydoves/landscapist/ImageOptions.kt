// Stands in for the landscapist image library (com.skydoves.landscapist, not served by Maven Central):
// how a loaded image is placed in its box.
package com.skydoves.landscapist

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale

data class ImageOptions(
    val alignment: Alignment = Alignment.Center,
    val contentDescription: String? = null,
    val contentScale: ContentScale = ContentScale.Crop
)
