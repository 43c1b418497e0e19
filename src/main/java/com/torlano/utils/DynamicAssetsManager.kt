/*
 * Wraps the Play asset pack manager to look up, download and remove asset packs, and reports
 * downloads as jdeferred promises. One listener, registered at construction, gets every pack state
 * change and finds the matching download in the downloads map by pack name. Progress notifies the
 * download's deferred and completion resolves it. Failure or cancellation either fetches the pack
 * again while retries remain or rejects the deferred. retryDownload must store an entry before
 * startDownload runs, because the listener only reports to names it finds in the map. A timer
 * starts on a pending state to send logs now and then, and is cancelled on later states.
 */
package com.torlano.utils

import android.content.Context
import android.util.Log
import com.torlano.utils.download.FizzupAssetPackLocation
import com.torlano.utils.download.FizzupDynamicAssetsManager
import com.torlano.utils.download.SingletonHolder
import com.torlano.utils.download.WorkoutResourcesUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.google.android.play.core.assetpacks.AssetPackLocation
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import org.jdeferred.Deferred
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class DynamicAssetsManager private constructor(context: Context): FizzupDynamicAssetsManager() {

    /**
     * The companion hands the private constructor to SingletonHolder; launchDownload reaches the
     * instance through getInstance(context).
     */
    companion object : SingletonHolder<FizzupDynamicAssetsManager, Context>(::DynamicAssetsManager)

    /**
     * Links a pack's deferred to the number of refetches still allowed; handleFailedDownload
     * lowers retries by one for each refetch.
     */
    class DynamicAssetsDownload(val promise: Deferred<FizzupAssetPackLocation, Void, Double>, var retries: Int)

    /**
     * Keyed by pack name. retryDownload replaces any earlier entry, so the listener then reports
     * only to the newest deferred for that name.
     */
    private val downloads: HashMap<String, DynamicAssetsDownload> = hashMapOf()
    private var assetPackManager: AssetPackManager

    /**
     * Non-null only while a periodic log-sending schedule is active; repeated PENDING updates
     * check it so that a second timer is never started.
     */
    private var sendLogsTimer: Timer? = null
    /**
     * In milliseconds: the first send comes after 60000 ms, then one every 120000 ms (twice this
     * value).
     */
    private val sendLogsDelay = 60000L

    init {
        assetPackManager = AssetPackManagerFactory.getInstance(context)
        // Updates arrive for any pack; packs with no entry in downloads are only logged.
        assetPackManager.registerListener(
                object : AssetPackStateUpdateListener {
                    override fun onStateUpdate(assetPackState: AssetPackState) {
                        LogUtils.logDebug(TAG, "Listener:${assetPackState.status()}")
                        val name = assetPackState.name()
                        when (assetPackState.status()) {
                            AssetPackStatus.UNKNOWN -> {
                                Log.i(TAG, "Unknown $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "UNKNOWN $name")
                                cancelLogsTimer()
                            }
                            AssetPackStatus.PENDING -> {
                                Log.i(TAG, "Pending $name")
                                // Only one timer may exist at a time, so a pack that reports
                                // PENDING again does not stack a second schedule.
                                if(sendLogsTimer == null) {
                                    sendLogsTimer = Timer()
                                    sendLogsTimer?.schedule(object : TimerTask() {
                                        override fun run() {
                                            Logger.INSTANCE.sendDynamicAssetsManagerLogs()
                                        }
                                    }, sendLogsDelay, sendLogsDelay * 2)
                                }
                            }
                            AssetPackStatus.DOWNLOADING -> {
                                val totalBytes = assetPackState.totalBytesToDownload()
                                val bytesDownloaded = assetPackState.bytesDownloaded()
                                // Gives a percentage from 0 to 100, which becomes the deferred's
                                // progress value; for example, 2,500,000 of 10,000,000 bytes gives
                                // 25.0.
                                val percentDone = (100.0 * bytesDownloaded / totalBytes)
                                Log.i(TAG, "PercentDone=${"%.2f".format(percentDone)} $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "PercentDone=${"%.2f".format(percentDone)} $name")
                                // jdeferred only allows notify, resolve and reject while a
                                // deferred is pending, so a deferred that is already settled is
                                // left alone.
                                if (downloads[name]?.promise?.isPending==true)
                                    downloads[name]?.promise?.notify(percentDone)
                            }
                            AssetPackStatus.TRANSFERRING -> {
                                Log.i(TAG, "Transferring $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "Transferring $name")
                            }
                            AssetPackStatus.COMPLETED -> {
                                Log.i(TAG, "Completed $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "Completed $name")
                                if (downloads[name]?.promise?.isPending==true)
                                    // The location is read again from the manager and converted,
                                    // so it may resolve with null if the manager reports no
                                    // location.
                                    downloads[name]?.promise?.resolve(getFizzupAssetPackLocation(assetPackManager.getPackLocation(name)))
                                cancelLogsTimer()
                            }
                            AssetPackStatus.FAILED -> {
                                Log.e(TAG, "${assetPackState.errorCode()} $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "${assetPackState.errorCode()} $name")
                                // FAILED and CANCELED both go through the same retry-or-reject
                                // path.
                                handleFailedDownload(name)
                                cancelLogsTimer()
                                // Failure logs are sent at once rather than waiting for the timer,
                                // which was just cancelled.
                                Logger.INSTANCE.sendDynamicAssetsManagerLogs()
                            }
                            AssetPackStatus.CANCELED -> {
                                Log.i(TAG, "Canceled $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "Canceled $name")
                                handleFailedDownload(name)
                                cancelLogsTimer()
                            }
                            AssetPackStatus.WAITING_FOR_WIFI -> {
                                Log.i(TAG, "WAITING_FOR_WIFI $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "WAITING_FOR_WIFI $name")
                            }
                            AssetPackStatus.NOT_INSTALLED -> {
                                Log.i(TAG, "Not installed $name")
                                Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "NOT_INSTALLED $name")
                                cancelLogsTimer()
                            }
                        }
                    }
                }
        )
    }

    /**
     * Null means the pack has no location on the device; areAssetsReady and retryDownload both
     * treat null as "must be downloaded".
     */
    override fun getAssetsPack(name: String): FizzupAssetPackLocation? {
        return getFizzupAssetPackLocation(assetPackManager.getPackLocation(name))
    }

    private fun getFizzupAssetPackLocation(assetPackLocation: AssetPackLocation?): FizzupAssetPackLocation? {
        return if (assetPackLocation != null) FizzupAssetPackLocation(assetPackLocation.path(), assetPackLocation.assetsPath()) else null
    }

    /**
     * Returns false at the first missing pack (the return inside map leaves the whole function);
     * an empty list gives true.
     */
    override fun areAssetsReady(packs: List<String>): Boolean {
        packs.map {
            if (getAssetsPack(it) == null) return false
        }
        return true
    }

    private fun cancelLogsTimer() {
        sendLogsTimer?.cancel()
        sendLogsTimer = null
    }

    /**
     * Resolves with the pack's total size from getPackStates, or rejects with the task's
     * exception; no download is started.
     */
    override fun getAssetsPackSize(name: String): Promise<Long, Exception, Void> {
        val deferred = DeferredObject<Long, Exception, Void>()
        assetPackManager.getPackStates(Collections.singletonList(name)).addOnFailureListener {
            deferred.reject(it)
        }.addOnSuccessListener {
            deferred.resolve(it.totalBytes())
        }
        return deferred.promise()
    }

    /**
     * Names with no entry are ignored. With retries at 3, a pack is fetched up to three more times
     * (four tries in all) before the deferred is rejected with null.
     */
    private fun handleFailedDownload(name: String) {
        downloads[name]?.let {
            if (it.retries > 0) {
                it.retries--
                startDownload(name)
            } else if (it.promise.isPending) {
                it.promise.reject(null)
            }
        }
    }

    /**
     * Only fetch-request failures are handled here. A successful download is reported through the
     * listener, which resolves the deferred. A failure here uses up one retry, just like a FAILED
     * state.
     */
    private fun startDownload(name: String) {
        val task = assetPackManager.fetch(Collections.singletonList(name))
        task.addOnFailureListener {
            Logger.INSTANCE.reportError(Error(Error.Type.FIZDynamicAssetsDownloadError), "Error downloading dynamic assets", hashMapOf(Pair("Name", name), Pair("Exception", it)))
            Logger.INSTANCE.addInfo(Logger.Category.DynamicAssetsManager, "Error downloading dynamic assets $name", hashMapOf(Pair("Name", name), Pair("Exception", it.toString())))
            Log.e(TAG, "Dynamic asset error:$it")
            handleFailedDownload(name)
        }
    }

    /**
     * Always replaces any entry for the name with a new deferred and a new retry count. A pack
     * that is already on the device resolves at once, with no fetch. Returns the Deferred itself,
     * not its read-only promise.
     */
    override fun retryDownload(name: String, retriesOnFailure: Int): Promise<FizzupAssetPackLocation, Void, Double> {
        val deferred = DeferredObject<FizzupAssetPackLocation, Void, Double>()
        downloads[name]=DynamicAssetsDownload(deferred, retriesOnFailure)
        val assetPack = getAssetsPack(name)
        if (assetPack != null) {
            deferred.resolve(assetPack)
        } else {
            startDownload(name)
        }
        return deferred
    }

    /**
     * Works only on the workout pack named by WorkoutResourcesUtils, and only if it is absent. If
     * the promise from getOrDownloadAssetsPack is already rejected, a fresh download starts with 3
     * retries.
     */
    override fun launchDownload(context: Context) {
        if (getInstance(context).getAssetsPack(WorkoutResourcesUtils.getAssetsPackName(context))==null){
            if (getInstance(context).getOrDownloadAssetsPack(WorkoutResourcesUtils.getAssetsPackName(context)).isRejected){
                getInstance(context).retryDownload(WorkoutResourcesUtils.getAssetsPackName(context), 3)
            }
        }
    }

    /**
     * Reuses the stored promise for the name, pending or settled, and starts a download with
     * DEFAULT_RETRIES only when none is stored; a rejected earlier try is returned as it is.
     */
    override fun getOrDownloadAssetsPack(name: String): Promise<FizzupAssetPackLocation, Void, Double> {
        return downloads[name]?.promise?.promise() ?: retryDownload(name,DEFAULT_RETRIES)
    }

    /**
     * Null when the pack has no location or when no such file exists under its assets path.
     */
    override fun getAsset(assetPack: String, assetName: String): File? {
        return assetPackManager.getPackLocation(assetPack)?.let {
            val file = File(it.assetsPath(), assetName)
            if (file.exists()) file else null
        }
    }

    /**
     * Null when the pack has no location, or when listFiles returns null because the path is not a
     * directory or cannot be read.
     */
    override fun getPackAssetsList(assetPack: String, subDir: String): List<File>?{
        return assetPackManager.getPackLocation(assetPack)?.let{
            File(it.assetsPath(), subDir).listFiles()?.toList()
        }
    }

    /**
     * removePack is called only for a pack that currently has a location; otherwise nothing
     * happens.
     */
    override fun removeAssetPack(assetPack: String){
        assetPackManager.getPackLocation(assetPack)?.let {
            assetPackManager.removePack(assetPack)
        }
    }

}
