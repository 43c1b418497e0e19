/*
 * Declares the contract for managing downloadable asset packs. Implementations start and retry
 * downloads, and resolve a pack name to a FizzupAssetPackLocation through a jdeferred Promise that
 * reports Double progress. They also check readiness and size, remove packs, and look up files
 * inside a pack.
 */
package com.torlano.utils.download

import android.content.Context

import java.io.File

import org.jdeferred.Promise

abstract class FizzupDynamicAssetsManager {
    protected val DEFAULT_RETRIES = 3
    val TAG = "DynamicAssetsManager"

    abstract fun launchDownload(context: Context)

    abstract fun retryDownload(
        name: String,
        retriesOnFailure: Int
    ): Promise<FizzupAssetPackLocation, Void, Double>

    abstract fun getOrDownloadAssetsPack(name: String): Promise<FizzupAssetPackLocation, Void, Double>
    abstract fun removeAssetPack(assetPack: String)

    abstract fun getAssetsPack(name: String): FizzupAssetPackLocation?
    abstract fun areAssetsReady(packs: List<String>): Boolean
    abstract fun getAssetsPackSize(name: String): Promise<Long, Exception, Void>

    abstract fun getPackAssetsList(assetPack: String, subDir: String = ""): List<File>?
    abstract fun getAsset(assetPack: String, assetName: String): File?
}
