// Stands in for the landscapist image library (com.skydoves.landscapist, not served by Maven Central):
// GlideImage loads the model with Glide into an ImageView shown in the composition.
package com.skydoves.landscapist.glide

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.skydoves.landscapist.ImageOptions

@Composable
fun GlideImage(imageModel: () -> Any?, modifier: Modifier = Modifier, imageOptions: ImageOptions = ImageOptions()) {
    val model = imageModel()
    AndroidView(factory = { ImageView(it) }, modifier = modifier, update = { view ->
        view.scaleType = when (imageOptions.contentScale) {
            ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
            ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
            else -> ImageView.ScaleType.FIT_CENTER
        }
        view.contentDescription = imageOptions.contentDescription
        Glide.with(view).load(model).into(view)
    })
}
