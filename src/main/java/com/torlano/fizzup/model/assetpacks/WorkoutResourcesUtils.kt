package com.torlano.fizzup.model.assetpacks

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.utils.SystemUtils

/**
 * Utility class for workout resources
 *
 */
object WorkoutResourcesUtils {

    /**
     * Asset pack's name for workout resources for phones
     */
    private const val ASSET_PACK_WORKOUT_RESOURCES = "workoutResourcesPhone"

    /**
     * Asset pack's name for workout resources for tablets
     */
    private const val ASSET_PACK_WORKOUT_RESOURCES_TABLET = "workoutResourcesTablet"

    /**
     * Videos extension
     */
    private const val VIDEO_RESOURCES_EXTENSION = ".mp4"

    /**
     * Video files prefix
     */
    private const val VIDEO_RESOURCES_PREFIX = "videos/video_"

    /**
     * Images extension
     */
    private const val IMAGE_RESOURCES_EXTENSION = ".webp"

    /**
     * Covers files prefix
     */
    private const val COVER_RESOURCES_PREFIX = "covers/cover_"

    /**
     * Previews files prefix
     */
    private const val PREVIEW_RESOURCES_PREFIX = "previews/preview_"

    /**
     * Phone folder name
     */
    private const val PHONE_RESOURCES = "phone/"

    /**
     * Tablet folder name
     */
    private const val TABLET_RESOURCES = "tablet/"



    /**
     * Gets the assets pack name
     *
     * @return [String] assetPackName
     */
    fun getAssetsPackName() : String {

        // The R.bool.isTablet resource picks the pack, so the pack name and the tablet or phone
        // folder used by the path helpers below always agree on the same device.
        return if (FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)) ASSET_PACK_WORKOUT_RESOURCES_TABLET else ASSET_PACK_WORKOUT_RESOURCES

    }

    /**
     * Gets the inner asset file path
     *
     * @param assetName String    Name of video asset to be located, hashed with MD5 to build the file name
     * @return [String] path relative to assets folder
     */
    fun getRelativeVideoAssetPath(assetName : String) : String {

        // Only the MD5 hash of the name appears in the file name, so callers pass the plain name.
        // For a hash h on a tablet the result is "tablet/videos/video_h.mp4".
        return if (FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)) TABLET_RESOURCES + VIDEO_RESOURCES_PREFIX + SystemUtils.md5Hash(assetName) + VIDEO_RESOURCES_EXTENSION else PHONE_RESOURCES + VIDEO_RESOURCES_PREFIX + SystemUtils.md5Hash(assetName) + VIDEO_RESOURCES_EXTENSION

    }

    /**
     * Gets the inner asset file path
     *
     * @param assetName String    Name of cover asset to be located, hashed with MD5 to build the file name
     * @return [String] path relative to assets folder
     */
    fun getRelativeCoverAssetPath(assetName : String) : String {

        // Same layout as videos with a webp extension: a phone with hash h gives
        // "phone/covers/cover_h.webp".
        return if (FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)) TABLET_RESOURCES + COVER_RESOURCES_PREFIX + SystemUtils.md5Hash(assetName) + IMAGE_RESOURCES_EXTENSION else PHONE_RESOURCES + COVER_RESOURCES_PREFIX + SystemUtils.md5Hash(assetName) + IMAGE_RESOURCES_EXTENSION

    }

    /**
     * Gets the inner asset file path
     *
     * @param assetName String    Name of preview asset to be located; "<name>.jpg" is hashed with MD5 to build the file name
     * @return [String] path relative to assets folder
     */
    fun getRelativePreviewAssetPath(assetName : String) : String {

        // The hash is taken over the name with ".jpg" appended, not the bare name, while the
        // stored file ends in ".webp". Hashing the bare name here would point at a file that does
        // not exist.
        return if (FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)) TABLET_RESOURCES + PREVIEW_RESOURCES_PREFIX + SystemUtils.md5Hash("$assetName.jpg") + IMAGE_RESOURCES_EXTENSION else PHONE_RESOURCES + PREVIEW_RESOURCES_PREFIX + SystemUtils.md5Hash("$assetName.jpg") + IMAGE_RESOURCES_EXTENSION

    }
}
