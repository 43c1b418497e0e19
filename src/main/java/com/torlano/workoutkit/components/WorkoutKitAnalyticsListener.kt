/*
 * Extends ExoPlayer's EventLogger so its usual log output still happens, and also sends load
 * errors and player errors as GoAction.Log.Error events through DispatcherUtils. Each event
 * carries a map of string parameters describing the failure. For renderer errors, the map also
 * holds details of the decoder that MediaCodecUtil picks for the failing format's MIME type,
 * including its video capabilities where available. Decoder keys share TAG_PREFIX and capability
 * keys share TAG_CAPABILITIES_PREFIX, so they can be grouped by prefix.
 */
package com.torlano.workoutkit.components

import android.os.Build

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.utils.DispatcherUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.EventLogger

import java.io.IOException

class WorkoutKitAnalyticsListener @JvmOverloads constructor(
    trackSelector: MappingTrackSelector? = null
) : EventLogger(trackSelector) {
    companion object {
        /**
         * Keys read like "MediaCodecInfos.name" or
         * "MediaCodecInfos.capabilities.supportedHeights".
         */
        const val TAG_PREFIX = "MediaCodecInfos."
        const val TAG_CAPABILITIES_PREFIX = "${TAG_PREFIX}capabilities."
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Calling super first keeps EventLogger's own log line.
        super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
        // Every value is turned into a string; dataType, trackType and trackSelectionReason are
        // integer constants and so appear as numbers.
        val params = hashMapOf(
            "uri" to loadEventInfo.uri.toString(),
            "dataType" to mediaLoadData.dataType.toString(),
            "trackType" to mediaLoadData.trackType.toString(),
            "trackSelectionReason" to mediaLoadData.trackSelectionReason.toString(),
            "error" to error.toString(),
            "wasCanceled" to wasCanceled.toString()
        )
        DispatcherUtils.dispatch(GoAction.Log.Error("ExoPlayer: onLoadError", params))
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, e: ExoPlaybackException) {
        super.onPlayerError(eventTime, e)
        // The exception text is always present; decoder fields are only added for renderer errors.
        val params = hashMapOf<String, String>(
            "ExoPlaybackException" to e.toString()
        )
        // Each nested null check stops enrichment at the first missing piece (format, MIME type,
        // decoder info), but the event is still dispatched with whatever was gathered.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            val format = e.rendererFormat
            if (format != null) {
                val mimeType = format.sampleMimeType
                if (mimeType != null) {
                    // The two false arguments ask for a decoder that is neither secure nor
                    // tunneling.
                    val decoderInfo = MediaCodecUtil.getDecoderInfo(
                        mimeType, /* requiresSecureDecoder= */
                        false, false
                    )
                    if (decoderInfo != null) {
                        params["${TAG_PREFIX}name"] = decoderInfo.name
                        params["${TAG_PREFIX}maxSupportedInstances"] = decoderInfo.maxSupportedInstances.toString()
                        params["${TAG_PREFIX}adaptive"] = decoderInfo.adaptive.toString()
                        params["${TAG_PREFIX}vendor"] = decoderInfo.vendor.toString()
                        params["${TAG_PREFIX}hardwareAccelerated"] = decoderInfo.hardwareAccelerated.toString()
                        params["${TAG_PREFIX}softwareOnly"] = decoderInfo.softwareOnly.toString()
                        // Platform codec capabilities exist only from API 21; video capabilities
                        // are null for audio decoders.
                        if (Build.VERSION.SDK_INT >= 21) {
                            val capabilities = decoderInfo.capabilities
                            if (capabilities != null) {
                                val videoCapabilities = capabilities.videoCapabilities
                                if (videoCapabilities != null) {
                                    // Ranges print as "[lower, upper]" through Range's toString.
                                    params["${TAG_CAPABILITIES_PREFIX}supportedHeights"] = videoCapabilities.supportedHeights.toString()
                                    params["${TAG_CAPABILITIES_PREFIX}supportedWidths"] = videoCapabilities.supportedWidths.toString()
                                    params["${TAG_CAPABILITIES_PREFIX}supportedFrameRates"] = videoCapabilities.supportedFrameRates.toString()
                                    params["${TAG_CAPABILITIES_PREFIX}bitrateRange"] = videoCapabilities.bitrateRange.toString()
                                    params["${TAG_CAPABILITIES_PREFIX}heightAlignment"] = videoCapabilities.heightAlignment.toString()
                                    params["${TAG_CAPABILITIES_PREFIX}widthAlignment"] = videoCapabilities.widthAlignment.toString()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sent for every player error, whatever its type.
        DispatcherUtils.dispatch(GoAction.Log.Error("ExoPlayer: onPlayerError", params))
    }
}
