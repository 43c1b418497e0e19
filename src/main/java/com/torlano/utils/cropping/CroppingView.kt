/*
 * Loads an image from a URL, or from a fallback drawable resource, into this view with Glide,
 * sized to the view and transformed with a RatioTransformation built from the view's width/height
 * ratio, plus a text-colour GameItemColorFilter when enabled. A change to the ratio (set in
 * onMeasure), the uri or colorFilterEnabled starts a new load through loadImage. No load runs
 * until a nonzero ratio exists and either a uri or a fallback resource is set. The bitmap that was
 * loaded, or the decoded fallback, is kept in `bitmap`.
 */
package com.torlano.utils.cropping

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import design.R

import filters.GameItemColorFilter

import transformations.RatioTransformation

class CroppingView(context: Context, attributeSet: AttributeSet) :
    AppCompatImageView(context, attributeSet) {

    private var viewWidth = 0
    private var viewHeight = 0
    private var ratio = 0f
    private var uri: Uri? = null
    private var fallbackResourceId = 0
    /**
     * Doubles the sample size while both halved raw dimensions stay at or above the request. For
     * example, a 1000x800 image requested at 200x200 has halves of 500x400. Size 2 passes
     * (250>=200, 200>=200), size 4 fails (125<200), so the result is 4. The image then decodes to
     * 250x200. Images no larger than the request keep 1.
     */
    private fun calculateSampleSize(options: BitmapFactory.Options, width: Int, height: Int): Int {
        // Raw height and width of image
        var inSampleSize = 1
        val rawHeight = options.outHeight
        val rawWidth = options.outWidth
        if (rawHeight > height || rawWidth > width) {
            val halfHeight = rawHeight / 2
            val halfWidth = rawWidth / 2
            // Calculate the largest inSampleSize that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= height && halfWidth / inSampleSize >= width) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun decodeSampledBitmap(
        res: Resources,
        resId: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {
        return BitmapFactory.Options().run {
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight.
            // calculateSampleSize needs those values before the real decode.
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(res, resId, this)
            // Calculate inSampleSize
            inSampleSize = calculateSampleSize(this, reqWidth, reqHeight)
            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            // Second pass decodes pixels at the chosen inSampleSize and is the value returned by
            // run.
            BitmapFactory.decodeResource(res, resId, this)
        }
    }

    fun loadUrl(url: String?, defaultResourceId: Int = 0) {
        if (!TextUtils.isEmpty(url)) {
            // An empty or null url leaves the current uri unchanged. setUri also skips reloading
            // when the parsed uri equals the current one.
            setUri(Uri.parse(url))
        }
        fallbackResourceId = defaultResourceId
    }

    private fun loadImage() {

        // A ratio of 0 means onMeasure has not yet seen a nonzero size, so loading waits for it.
        if (ratio != 0f && (uri != null || fallbackResourceId != 0)) {

            var requestOptions = RequestOptions().apply {
                // Asks Glide for a bitmap at the view's measured spec size, not the source size.
                override(viewWidth, viewHeight)
            }

            // Transformations apply only to uri loads. A fallback resource loads without ratio or
            // colour transformation.
            uri?.let {

                // A uri with no path segments gives a null file name.
                val fileName = it.pathSegments?.lastOrNull()
                val ratioTransformation = RatioTransformation(ratio, fileName)

                if (colorFilterEnabled)
                    requestOptions = requestOptions.transform(
                        MultiTransformation(
                            ratioTransformation,
                            GameItemColorFilter(ResourcesCompat.getColor(resources, R.color.textColor, null))
                        )
                    )
                else
                    requestOptions = requestOptions.transform(ratioTransformation)
            }

            Glide.with(this).asBitmap().apply(requestOptions)
                .load((uri?.toString() ?: fallbackResourceId)).listener(object :
                    RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the fallback resource is decoded directly, downsampled to the
                        // view size.
                        bitmap = decodeSampledBitmap(
                            resources,
                            fallbackResourceId,
                            viewWidth,
                            viewHeight
                        )
                        // Returning false lets Glide continue its normal handling, so the view is
                        // still updated by into(this).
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

    private fun setRatio(ratio: Float) {
        // Skips reloading when repeated measure passes produce the same ratio.
        if (this.ratio != ratio) {
            this.ratio = ratio
            loadImage()
        }
    }

    private fun setUri(uri: Uri) {
        if (this.uri != uri) {
            this.uri = uri
            loadImage()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth != 0 && measuredHeight != 0) {
            viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            // Measured 300x150 gives a ratio of 2.0. Both sides are checked nonzero above, so this
            // never divides by zero.
            val ratio: Float = measuredWidth.toFloat() / measuredHeight
            setRatio(ratio)
        }
    }

    var bitmap: Bitmap? = null

    var colorFilterEnabled = false
        set(value) {
            // Reloads only on an actual change, because the transformation chain depends on this
            // flag.
            if (field != value) {
                field = value
                loadImage()
            }
        }

    fun setURL(url: String?) {
        loadUrl(url)
    }
}
