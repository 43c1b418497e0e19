// Stand-in for jasonfry's android-tools BitmapUtil (uk.co.jasonfry, not on Maven Central): picture
// choosing (camera, request code 7, or gallery, request code 8) and sampled decoding of a bitmap.
package uk.co.jasonfry.android.tools.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import java.io.File

object BitmapUtil {
    const val REQUEST_CAMERA = 7
    const val REQUEST_GALLERY = 8

    /**
     * Asks for the picture's source. The camera path resolves the promise with the uri the photo
     * will be written to (the result then arrives under REQUEST_CAMERA); the gallery's answer
     * carries its uri in the result data (REQUEST_GALLERY).
     */
    @JvmStatic
    fun displayChoosePicture(activity: Activity, message: String): Promise<Uri, Void, Void> {
        val deferred = DeferredObject<Uri, Void, Void>()
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("Camera") { _, _ ->
                val file = File(activity.externalCacheDir ?: activity.cacheDir, "picture_${System.currentTimeMillis()}.jpg")
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                deferred.resolve(uri)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                activity.startActivityForResult(intent, REQUEST_CAMERA)
            }
            .setNegativeButton("Gallery") { _, _ ->
                activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY)
            }
            .show()
        return deferred.promise()
    }

    /** Decodes a drawable resource sampled down to about the given size. */
    @JvmStatic
    fun decodeBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(res, resId, options)
        var sample = 1
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeResource(res, resId, options)
    }
}
