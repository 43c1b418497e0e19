/*
 * Glide bitmap transformation that scales an image to cover the requested size and crops it around
 * a focus point. The focus point comes from bytes Base64-encoded in the file name between two
 * dots. getInterpolation turns five of them, one per reference aspect ratio, into an x or y
 * percentage for the target ratio. transform then shifts the scaled image so that point lands as
 * near the center as possible without leaving an empty edge. The ratio and file name feed the disk
 * cache key, equals and hashCode, so different crops of one image are cached apart.
 */
package com.torlano.fizzup.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextUtils
import android.util.Base64
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max

class CroppingTransform (var ratio:Float, var filename: String?):BitmapTransformation() {

    /**
     * Reference width-to-height ratios, in the same order as the five decoded file-name bytes.
     */
    enum class Ratio(val ratio: Float, val offset: Int = 50) {
        PortraitNarrow(4/10f),
        Portrait(7/10f),
        Square(10/10f),
        Landscape(20/10f),
        LandscapeNarrow(30/10f)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The ratio's four float bytes and the file name bytes make the cache key differ per
        // target ratio and per focus data.
        val array = ByteBuffer.allocate(4).putFloat(ratio).array()
        messageDigest.update(array)
        filename?.let { messageDigest.update(it.toByteArray()) }
    }

    override fun equals(other: Any?): Boolean {
        return other is CroppingTransform && ratio == other.ratio && filename == other.filename
    }

    override fun hashCode(): Int {
        return Util.hashCode(708772695, Util.hashCode(ratio, filename.hashCode() ?: 0))
    }

    override fun transform(bitmapPool: BitmapPool, toTransform: Bitmap,
                           outWidth: Int, outHeight: Int): Bitmap {
        var bitmap: Bitmap = toTransform
        // Float division keeps fractional scale factors, including those under 1.
        val widthRatio: Float = outWidth / toTransform.width.toFloat()
        val heightRatio: Float = outHeight / toTransform.height.toFloat()
        // Equal scale factors mean the aspect ratios match and nothing needs cropping, so the
        // source bitmap is returned unchanged.
        if (widthRatio != heightRatio) {

            // Reuse a bitmap from the pool
            val result = bitmapPool.get(outWidth, outHeight,
                    toTransform.config ?: Bitmap.Config.ARGB_8888)

            // The larger factor makes the image cover both output dimensions, so exactly one
            // dimension overflows and gets cropped.
            val scaleFactor: Float = max(widthRatio, heightRatio).toFloat()
            var width: Float = outWidth.toFloat()
            var height: Float = outHeight.toFloat()
            var leftPoint: Float = 0f
            var topPoint: Float = 0f
            val face: PointF =  PointF()

            val parameters = paramsInFileName(filename)
            // The source ratio is width over height (1000x500 gives 2.0); the result is a focus
            // point in percent, 50/50 when the name carries no usable bytes.
            val interpolation = getInterpolation(parameters, ratio, toTransform.width / toTransform.height.toFloat())
            face.x = (toTransform.width * interpolation.x / 100)
            face.y = (toTransform.height * interpolation.y / 100)

            // Example: a 300x300 output from a 600x300 source gives widthRatio 0.5 and heightRatio
            // 1.0, so the scale is 1.0, the width becomes 600 and only the horizontal offset
            // follows the focus x.
            if (widthRatio < heightRatio) {
                width = (toTransform.width * scaleFactor)
                leftPoint = getLeftPoint(outWidth, width, face.x * scaleFactor)
            } else {
                height = (toTransform.height * scaleFactor)
                topPoint = getTopPoint(outHeight, height, face.y * scaleFactor)
            }

            // Destination rectangle for the whole scaled source; its negative offset pushes the
            // cropped part outside the output bitmap.
            val matrix: RectF = RectF(leftPoint, topPoint, leftPoint + width, topPoint + height)

            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, null, matrix, null)
            bitmap = result
        }
        return bitmap
    }

    private fun getTopPoint(height: Int, scaledHeight: Float, faceCenterY: Float): Float {
        val height2: Float = (height/2).toFloat()
        // A focus in the first half pins the top edge, one within half an output of the bottom
        // pins the bottom edge, otherwise the focus is centered: height 300, scaled 900, focus 450
        // gives 150 - 450 = -300.
        return when {
            faceCenterY <= height2 -> 0f
            scaledHeight - faceCenterY <= height2 -> height - scaledHeight
            else -> height2 - faceCenterY
        }
    }

    private fun getLeftPoint(width: Int, scaledWidth: Float, faceCenterX: Float): Float {
        val width2: Float = (width/2).toFloat()
        // Same clamping on the horizontal axis: width 300, scaled 600, focus 500 leaves 100 ≤ 150,
        // so the offset is 300 - 600 = -300 and the right edge is shown.
        return when {
            faceCenterX <= width2 -> 0f
            scaledWidth - faceCenterX <= width2 -> width - scaledWidth
            else -> width2 - faceCenterX
        }
    }

    companion object {

        private const val ID = "com.torlano.fizzup.view.CroppingTransform"
        private val ID_BYTES: ByteArray = ID.toByteArray(Charsets.UTF_8)

        private fun paramsInFileName(filename: String?): List<Byte> {
            var params: List<Byte> = emptyList()
            if (!TextUtils.isEmpty(filename)) {
                // Takes the first dot-enclosed segment of the name and decodes it as URL-safe
                // Base64 into signed bytes; no match or a failed decode leaves the list empty.
                val pattern = Pattern.compile("\\.([^.]+)\\.").matcher(filename)
                if (pattern.find()) {
                    params = try {
                        Base64.decode(pattern.group(1), Base64.URL_SAFE).toList()
                    } catch (e: IllegalArgumentException) {
                        emptyList()
                    }
                }
            }
            return params
        }

        /**
         * Interpolate the focus point of the Bitmap, in percent, based on the list of 5 values provided as parameter
         *
         * Ratios :
         *
         * - PortraitNarrow(4/10f),
         * - Portrait(7/10f),
         * - Square(10/10f),
         * - Landscape(20/10f),
         * - LandscapeNarrow(30/10f)
         *
         * @param parameters : values decoded from the file name, one per ratio; negative ones give y, positive ones give x
         * @param imageViewRatio : ratio of the ImageView where the picture is set
         * @param imageSourceRatio : ratio of the actual picture
         * @return PointF
         */
        fun getInterpolation (parameters: List<Byte>, imageViewRatio: Float, imageSourceRatio: Float) : PointF {
            val featurePoint: PointF =  PointF()
            featurePoint.x = 50f
            featurePoint.y = 50f
            // Fewer than five bytes keeps the 50/50 center; bytes beyond the fifth are dropped by
            // zip.
            if (parameters.size >= 5) {

                val ratiosAvailable = listOf(
                        Ratio.PortraitNarrow,
                        Ratio.Portrait,
                        Ratio.Square,
                        Ratio.Landscape,
                        Ratio.LandscapeNarrow
                )

                // Associate ratiosAvailable and parameters
                val ratiosInferior: Map<Ratio, Byte?> = ratiosAvailable.zip(parameters) { ratio, param ->
                    ratio to if (param < 0) {
                        parameters.lastOrNull{it.toInt() > 0}
                    } else {
                        param
                    }
                }.toMap()

                // Mirror of ratiosInferior: positive bytes become the first negative byte, so this
                // map holds y values, or null where no negative byte exists.
                val ratiosSuperior: Map<Ratio, Byte?> = ratiosAvailable.zip(parameters) { ratio, param ->
                    ratio to if (param > 0) {
                        parameters.firstOrNull{it.toInt() < 0}
                    } else {
                        param
                    }
                }.toMap()

                // Get the right set of ratios and parameters according to comparison image ratios
                val selectedRatios = when {
                    imageSourceRatio < imageViewRatio -> ratiosSuperior
                    imageSourceRatio > imageViewRatio -> ratiosInferior
                    else -> return featurePoint
                }

                // A null means no byte of the needed sign exists, so the default center is kept.
                if (selectedRatios.containsValue(null)) return featurePoint

                // Picks the first reference ratio above the view ratio, or the last one when none
                // is above, and never the first, so the index minus one below stays valid.
                val ratioClass = (selectedRatios.keys.firstOrNull { it.ratio > imageViewRatio } ?:
                // if it's out of scope, we use the last ratio
                selectedRatios.keys.last()).let {
                    // if ratio is equal to the first ratio, -1 would point to zero.
                    // so we check if it's the first ratio, then we use the one after
                    if (it == selectedRatios.keys.first()) {
                        selectedRatios.keys.elementAt(1)
                    } else {
                        it
                    }
                }

                // Example: a view ratio of 1.5 selects Landscape (2.0) at index 3, so the lower
                // end is Square (1.0) at index 2.
                val ratioIndex = ratiosAvailable.indexOf(ratioClass) - 1

                val upper = ratiosAvailable[ratioIndex]
                val xu = upper.ratio
                val zu = ratioClass.ratio
                val fu = selectedRatios[upper]
                val fz = selectedRatios[ratioClass]

                if (fu != null && fz != null) {
                    // Linear interpolation between the two bytes: with Square 20, Landscape 40 and
                    // view ratio 1.5, f = 0.5 * 20 + 0.5 * 40 = 30. Outside the reference range
                    // the same formula extrapolates.
                    val f: Float = (zu - imageViewRatio) / (zu - xu) * fu.toFloat() + (imageViewRatio - xu.toFloat()) / (zu - xu) * fz.toFloat()

                    // A negative result gives the vertical position, a positive one the horizontal position
                    if (f < 0) {
                        featurePoint.y = abs(f)
                    } else {
                        featurePoint.x = f
                    }
                }
            }
            return featurePoint
        }

    }
}
