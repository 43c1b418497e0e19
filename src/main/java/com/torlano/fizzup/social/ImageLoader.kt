package com.torlano.fizzup.social

import android.widget.ImageView
import com.torlano.utils.ImageUtils

/** Loads an image address into a view (Glide, through the app's ImageUtils). */
object ImageLoader {
    fun load(view: ImageView, url: String?) = ImageUtils.safeLoadWithGlide(view, url)

    fun bindUrl(view: ImageView, url: String?) = load(view, url)
}
