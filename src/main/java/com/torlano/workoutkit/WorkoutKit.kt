/*
 * Stores the Application in AssetsUtils and sets up PRDownloader with a 30-second read timeout, a
 * 10-second connect timeout and its database enabled.
 */
package com.torlano.workoutkit

import android.app.Application
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig

object WorkoutKit {

    fun initialize(context: Application) {
        AssetsUtils.context = context

        PRDownloader.initialize(context, PRDownloaderConfig.newBuilder().setReadTimeout(30_000).setConnectTimeout(10_000).setDatabaseEnabled(true).build())
    }
}
