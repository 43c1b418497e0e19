package com.torlano.fizzup.utils

import android.util.Log

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupLogger
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.google.android.play.core.assetpacks.AssetPackLocation
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus

import java.io.File
import java.util.Collections

import org.jdeferred.Deferred
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Singleton to manage Google Play Dynamic Assets System.
 * It allows to check current assets existence and download asset pack needed
 */
class DynamicAssetsManager private constructor() {

    /**
     * TAG
     */
    private val TAG = "DynamicAssetsManager"

    /**
     * Singleton definition
     */
    companion object {
        /**
         * The lazy delegate and the holder object both defer construction until first use, so the
         * pack manager and its listener are created only once.
         */
        val instance: DynamicAssetsManager by lazy {
            HOLDER.INSTANCE
        }
    }

    private object HOLDER {
        val INSTANCE = DynamicAssetsManager()
    }

    /**
     * Asset pack manager provided by Google Play API
     */
    private var assetPackManager: AssetPackManager = AssetPackManagerFactory.getInstance(
        FizzupApplication.getInstance()
    )

    /**
     * Map used to store all promises of dynamic assets packs ongoing downloads
     */
    private val promises = hashMapOf<String, Deferred<AssetPackLocation, Void, Double>>()

    /**
     * One listener serves every pack, and it finds the pending promise by pack name. A download
     * started outside getOrDownloadAssetsPack has no entry, so only its log lines are produced.
     */
    init {

        // Register a listener for state changes
        assetPackManager.registerListener(object : AssetPackStateUpdateListener {
            override fun onStateUpdate(state: AssetPackState) {
                LogUtils.logDebug(
                    TAG,
                    "Listener:" + state.status()
                )

                with(state) {
                    when (status()) {
                        AssetPackStatus.NOT_INSTALLED -> Log.i(
                            TAG,
                             "Not installed"
                        )
                        AssetPackStatus.PENDING -> Log.i(
                            TAG,
                             "Pending"
                        )
                        AssetPackStatus.DOWNLOADING -> {
                            val downloaded = bytesDownloaded()
                            val totalBytes = totalBytesToDownload()
                            // Progress is a percentage from 0 to 100, not a fraction: 25 of 200
                            // bytes reports 12.5.
                            val percent = 100.0 * downloaded / totalBytes

                            Log.i(
                                TAG,
                                 "PercentDone=" + String.format("%.2f", percent)
                            )

                            // A settled deferred must not be notified or settled again, so every
                            // branch first checks that it is still pending.
                            if (promises[name()]?.isPending == true) {
                                promises[name()]?.notify(percent)
                            }
                        }
                        AssetPackStatus.TRANSFERRING -> Log.i(
                            TAG,
                             "Transferring"
                        )
                        AssetPackStatus.COMPLETED -> {
                            Log.i(TAG, "Completed")

                            if (promises[name()]?.isPending == true) {
                                // The location is read again at completion so the promise resolves
                                // with the installed path.
                                promises[name()]?.resolve(assetPackManager.getPackLocation(name()))
                            }
                        }
                        AssetPackStatus.FAILED -> {
                            Log.e(TAG, errorCode().toString())

                            if (promises[name()]?.isPending == true) {
                                // Failure and cancel both reject with null, and the error code is
                                // only logged here, so callers cannot tell the cause.
                                promises[name()]?.reject(null)
                            }
                        }
                        AssetPackStatus.CANCELED -> {
                            Log.i(TAG, "Canceled")

                            if (promises[name()]?.isPending == true)  {
                                promises[name()]?.reject(null)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Gets an asset by its path
     *
     * @param assetPack String
     * @param assetName String
     * @return [File]?
     */
    fun getAsset(
        assetPack: String,
        assetName: String
    ) : File? {

        val assetPackLocation = assetPackManager.getPackLocation(assetPack)

        return assetPackLocation?.let {

            val file = File(it.assetsPath(), assetName)

            // A pack can be installed without holding this file, which also gives null.
            if (file.exists()) file else null

        }
    }

    /**
     * Get an assets pack from dynamic asset system if available
     *
     * @param name String    The asset pack name
     * @return [AssetPackLocation]?    The asset location
     */
    fun getAssetsPack(name: String) : AssetPackLocation? {
        return assetPackManager.getPackLocation(name)
    }

    /**
     * Check if assets packs are available
     *
     * @param packs List<String>    The asset packs names
     * @return [Boolean]    Are all assets packs available
     */
    fun areAssetsReady(packs: List<String>) :  Boolean {

        var areReady: Boolean = true

        for (pack in packs) {
            // One missing pack is enough, so the loop stops there. An empty list counts as ready.
            if (getAssetsPack(pack) == null) {
                areReady = false
                break
            }
        }

        return areReady
    }

    /**
     * Request a download of an asset pack if it is not already available
     *
     * @param name String    The dynamic assets retrieve name
     * @return [Promise<AssetPackLocation, Void, Double>]    The promise holding reject, resolve and progress callbacks
     */
    fun getOrDownloadAssetsPack(name: String) : Promise<AssetPackLocation, Void, Double> {

        // One promise per name is kept and never removed, so later calls get the same promise unless
        // it was rejected, in which case a new one replaces it and the pack is fetched again.
        return promises[name]?.takeIf { !it.isRejected } ?: run {

            val promise = DeferredObject<AssetPackLocation, Void, Double>()
            // The promise is stored before the fetch starts, so state updates arriving during the
            // fetch find it.
            promises[name] = promise

            val assetPack = getAssetsPack(name)

            // An already installed pack resolves at once without a fetch.
            assetPack?.run {
                promise.resolve(this)
            } ?: run {
                val packsList : List<String> = Collections.singletonList(name)

                assetPackManager
                    .fetch(packsList)
                    .addOnFailureListener { exception ->

                        FizzupLogger.reportError(
                            FizzupError(FizzupError.Type.FIZDynamicAssetsDownloadError),
                            msg = "Error downloading dynamic assets",
                            extra = hashMapOf(
                                "Name" to name,
                                "Exception" to exception
                            )
                        )

                        Log.e(
                            TAG,
                            "Dynamic asset error:" + exception
                        )

                        // A fetch that fails to start rejects here, while failures during the
                        // download reject through the listener.
                        promise.reject(null)
                    }

            }

            promise
        }
    }
}
