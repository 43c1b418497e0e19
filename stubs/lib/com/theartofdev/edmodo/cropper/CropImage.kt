// Stand-in for ArthurHub's Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, not on
// Maven Central): its CropImage.activity() builder and result, run by the CanHub cropper (the library's
// successor, on the class path), whose CropImageActivity does the cropping.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    @JvmStatic
    fun activity(uri: Uri?) = ActivityBuilder(uri)

    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult? =
        @Suppress("DEPRECATION")
        data?.getParcelableExtra<com.canhub.cropper.CropImage.ActivityResult>(com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_RESULT)
            ?.let { ActivityResult(it.uriContent, it.error) }

    /**
     * Carries only the uri and the error, while the library's result also gives the crop
     * rectangle, rotation and sample size.
     */
    class ActivityResult(val uri: Uri?, val error: Exception?) {
        val isSuccessful get() = error == null
    }

    class ActivityBuilder(private val uri: Uri?) {
        private val options = CropImageOptions()

        fun setAspectRatio(x: Int, y: Int) = apply {
            options.aspectRatioX = x
            options.aspectRatioY = y
            options.fixAspectRatio = true
        }

        fun setMinCropWindowSize(width: Int, height: Int) = apply {
            options.minCropWindowWidth = width
            options.minCropWindowHeight = height
        }

        fun start(activity: Activity) {
            val intent = CropImageContract().createIntent(activity, CropImageContractOptions(uri, options))
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }
}
