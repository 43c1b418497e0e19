package com.torlano.fizzup.model.go;

import android.content.Context;

import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.utils.imageStorage.DrawableContainer;
import com.torlano.fizzup.utils.imageStorage.ImageCache;

import java.io.Serializable;
import java.util.Locale;

/**
 * One frame of an exercise's photo animation: its image, how long it is shown, and whether a
 * better image is still on its way (then GifAnimation takes it from the cache once downloaded).
 * The static helpers name the cache files and the bundled resources of exercise images.
 */
public class GoImage implements Serializable {

    private DrawableContainer img;
    private int timerOnImage;
    private boolean imageLowQuality;
    private int idImage;

    /** Cache file of a downloaded exercise photo. */
    public static String imgSubDirUtils(int photoId) {
        return "exercise_photo_" + photoId;
    }

    /** Cache file of a downloaded exercise icon. */
    public static String imageIconSubDirUtils(int photoId) {
        return "exercise_icon_" + photoId;
    }

    /** Bundled resource of an exercise photo, from its file name. */
    public static String imageWorkoutUtils(String fileName) {
        return "workout_" + resourceName(fileName);
    }

    public static String imageIconUtils(String fileName) {
        return "icon_" + resourceName(fileName);
    }

    public static String imageLowQualityUtils(String fileName) {
        return "low_" + resourceName(fileName);
    }

    private static String resourceName(String fileName) {
        return fileName == null ? "" : fileName.substring(fileName.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
    }

    public GoImage init(DrawableContainer img, int timerOnImage) {
        return init(img, timerOnImage, false);
    }

    public GoImage init(DrawableContainer img, int timerOnImage, boolean imageLowQuality) {
        this.img = img;
        this.timerOnImage = timerOnImage;
        this.imageLowQuality = imageLowQuality;
        return this;
    }

    /**
     * A frame whose image is downloaded in the background into cacheFileName; until then it has no
     * image and counts as low quality.
     */
    public GoImage initDownload(final Context context, String fileName, final String cacheFileName, int timerOnImage) {
        this.timerOnImage = timerOnImage;
        this.imageLowQuality = true;
        final String url = FizzupConstants.imageURL("exercises/" + fileName, "640");
        ImageCache.DownloadImageExecutor.execute(() -> ImageCache.downloadImage(context, url, cacheFileName));
        return this;
    }

    /** Rebuilds the image, which is not serialized. */
    public void afterSerialization(Context context) {
        if (img != null) {
            img.afterSerialization(context);
        }
    }

    public void freeImage() {
        if (img != null) {
            img.setDrawable(null);
        }
    }

    public DrawableContainer getImg() {
        return img;
    }

    public void setImg(DrawableContainer img) {
        this.img = img;
    }

    public int getTimerOnImage() {
        return timerOnImage;
    }

    public boolean isImageLowQuality() {
        return imageLowQuality;
    }

    public void setImageLowQuality(boolean imageLowQuality) {
        this.imageLowQuality = imageLowQuality;
    }

    public int getIdImage() {
        return idImage;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }
}
