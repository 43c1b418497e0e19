/*
 * Maps workout assets onto the downloadable resources pack and its folder layout. Each path helper
 * reads the isTablet boolean resource to pick the tablet or phone folder. It then names the file
 * by the md5 hash of the asset name, so files are found by hash rather than by a readable name.
 * getAssetsPromise asks DynamicAssetsManager whether that same pack is ready, and hands back its
 * download promise only while the download is still pending.
 */
package com.torlano.utils.download

import android.content.Context

import com.torlano.utils.DynamicAssetsManager
import com.torlano.utils.R
import com.torlano.utils.SystemUtils

import org.jdeferred.Promise

object WorkoutResourcesUtils {
    private const val ASSET_PACK_WORKOUT_RESOURCES = "workoutResourcesPhone"
    private const val ASSET_PACK_WORKOUT_RESOURCES_TABLET = "workoutResourcesTablet"
    private const val VIDEO_RESOURCES_PREFIX = "videos/video_"
    private const val VIDEO_RESOURCES_EXTENSION = ".mp4"
    private const val IMAGE_RESOURCES_EXTENSION = ".webp"
    private const val COVER_RESOURCES_PREFIX = "covers/cover_"
    private const val PREVIEW_RESOURCES_PREFIX = "previews/preview_"
    private const val TABLET_RESOURCES = "tablet/"
    private const val PHONE_RESOURCES = "phone/"

    fun getAssetsPackName(context: Context): String {
        return if (context.resources.getBoolean(R.bool.isTablet)) {
            ASSET_PACK_WORKOUT_RESOURCES_TABLET
        } else {
            ASSET_PACK_WORKOUT_RESOURCES
        }
    }

    /**
     * For example, on a phone the asset name "squat" gives phone/videos/video_ followed by the md5
     * of "squat" and then .mp4.
     */
    fun getRelativeVideoAssetPath(context: Context, assetName: String): String {
        return if (context.resources.getBoolean(R.bool.isTablet)) {
            "$TABLET_RESOURCES$VIDEO_RESOURCES_PREFIX${SystemUtils.md5Hash(assetName)}$VIDEO_RESOURCES_EXTENSION"
        } else {
            "$PHONE_RESOURCES$VIDEO_RESOURCES_PREFIX${SystemUtils.md5Hash(assetName)}$VIDEO_RESOURCES_EXTENSION"
        }
    }

    fun getRelativeCoverAssetPath(context: Context, assetName: String): String {
        return if (context.resources.getBoolean(R.bool.isTablet)) {
            "$TABLET_RESOURCES$COVER_RESOURCES_PREFIX${SystemUtils.md5Hash(assetName)}$IMAGE_RESOURCES_EXTENSION"
        } else {
            "$PHONE_RESOURCES$COVER_RESOURCES_PREFIX${SystemUtils.md5Hash(assetName)}$IMAGE_RESOURCES_EXTENSION"
        }
    }

    fun getRelativePreviewAssetPath(context: Context, assetName: String): String {
        // Unlike covers, ".jpg" is appended to the name before hashing, while the resulting path
        // still ends in .webp.
        return if (context.resources.getBoolean(R.bool.isTablet)) {
            "$TABLET_RESOURCES$PREVIEW_RESOURCES_PREFIX${SystemUtils.md5Hash("$assetName.jpg")}$IMAGE_RESOURCES_EXTENSION"
        } else {
            "$PHONE_RESOURCES$PREVIEW_RESOURCES_PREFIX${SystemUtils.md5Hash("$assetName.jpg")}$IMAGE_RESOURCES_EXTENSION"
        }
    }

    /**
     * Returns null both when the pack is already ready and when it is not ready but its promise is
     * no longer pending, so a null result does not by itself mean the assets are available.
     */
    fun getAssetsPromise(context:Context): Promise<FizzupAssetPackLocation, Void, Double>? {
        return if (!DynamicAssetsManager.getInstance(
                context
            ).areAssetsReady(arrayListOf(getAssetsPackName(context)))
            && DynamicAssetsManager.getInstance(context)
                .getOrDownloadAssetsPack(getAssetsPackName(context)).isPending) {
            DynamicAssetsManager.getInstance(context)
                .getOrDownloadAssetsPack(getAssetsPackName(context))
        } else {
            null
        }
    }
}
