package com.torlano.fizzup.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/*
 * Custom imageView that takes a url as entry and crops the loaded image to the view's ratio
 */
class CroppingView(context: Context, attributeSet: AttributeSet) : ImageView(context, attributeSet) {

    private var uri: Uri? = null
    private var ratio = 0f
    private var futureWidth: Int = 0
    private var futureHeight: Int = 0
    var bitmap: Bitmap? = null
    private var backupImageId = 0

    private fun setRatio(ratio: Float) {
        // Reloads only on an actual change, because onMeasure runs repeatedly.
        if (this.ratio != ratio) {
            this.ratio = ratio
            downloadAndCrop()
        }
    }

    private fun setUri(uri: Uri?) {
        if (this.uri != uri) {
            this.uri = uri
            downloadAndCrop()
        }
    }

    @JvmOverloads
    fun setURL(url: String?, backupImageId: Int = 0) {
        // The backup id is stored before setUri, so a URI change loads with the new backup id.
        // The new id alone does not trigger a reload.
        this.backupImageId = backupImageId
        if(!TextUtils.isEmpty(url)) {
            setUri(Uri.parse(url))
        } else {
            setUri(null)
        }
    }

    /**
     * A picture given by its uri (the share screen's chosen one) becomes the view's own uri, so that a new measure
     * (the new picture's own) crops it again instead of loading the backup image over it.
     */
    override fun setImageURI(uri: Uri?) {
        setUri(uri)
    }

    /**
     * Runs only once a non-zero ratio is known, which onMeasure sets, and there is a URI or a
     * backup image. Calls made before measuring just store state and load later.
     */
    private fun downloadAndCrop() {
        if (ratio != 0f  &&  (uri != null || backupImageId != 0)) { // wait until the view has been measured
            // crop the result
            @Suppress("UNCHECKED_CAST")
            var bitmapRequest = Glide.with(this).asBitmap().apply(RequestOptions().override(futureWidth, futureHeight).apply {
                uri?.apply {
                    // The crop transform is added only for URI loads; a backup resource is drawn
                    // uncropped. A URI with no path segments gives a null file name.
                    transform(CroppingTransform(ratio, pathSegments?.lastOrNull()) as Transformation<Bitmap>)
                }
            })

            // A URI takes precedence over the backup resource id as the load model.
            bitmapRequest.load(uri?.toString() ?: backupImageId).listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the backup resource is decoded at the measured size into bitmap;
                    // returning false lets Glide still apply its own error handling to the view.
                    bitmap = decodeSampledResource(backupImageId, futureWidth, futureHeight)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    bitmap = resource
                    return false
                }
            }).into(this)
        }
    }

    /** The resource decoded at the smallest power-of-two scale still covering width x height. */
    private fun decodeSampledResource(resId: Int, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(resources, resId, options)
        var sample = 1
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2
        return BitmapFactory.decodeResource(resources, resId, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth != 0  &&  measuredHeight != 0) {
            // The spec sizes, not the measured sizes, become the Glide override. For example,
            // 300x200 gives a ratio of 1.5.
            futureWidth = MeasureSpec.getSize(widthMeasureSpec)
            futureHeight = MeasureSpec.getSize(heightMeasureSpec)
            setRatio((measuredWidth.toFloat() / measuredHeight))
        }
    }
}
