/*
 * Holds a Drawable together with enough information (file name, origin, resource ID) to rebuild
 * it, because the Drawable itself is transient and is lost on Java serialization. The Context
 * constructor picks an origin: a bundled resource if one matches the derived name, else a file in
 * the app's files directory, else a low-quality resource name with lowQuality set. After
 * deserialization, afterSerialization reloads the Drawable from fileName according to fileOrigin.
 * toString reports the fields and resolves the resource entry name through the application
 * context.
 */
package com.torlano.fizzup.utils.imageStorage;

import com.torlano.utils.ImageCache;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.go.GoImage;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.utils.ImageCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class DrawableContainer implements Serializable {

    /**
     * Origin codes are compared only by equality in generateDrawable and toString; any other value
     * leaves the drawable unloaded.
     */
    public static final int ORIGIN_DOWNLOAD = 10;
    public static final int ORIGIN_RESOURCES = 11;
    public static final int ORIGIN_STREAM = 12;

    /**
     * Null after deserialization until afterSerialization runs generateDrawable.
     */
    private transient Drawable drawable;
    private String fileName;

    /**
     * Zero means no resource was found; toString only resolves a name when this is positive.
     */
    private int resId;
    private int fileOrigin;
    
    private boolean lowQuality;

    public DrawableContainer(Drawable drawable, String fileName, int fileOrigin) {
        this.drawable = drawable;
        this.fileName = fileName;
        this.fileOrigin = fileOrigin;
    }


    /**
     * Tries three sources in a fixed order, so a bundled resource wins over a downloaded file with
     * the same derived name.
     */
    public DrawableContainer(Context context, String fileResourceName, boolean isIcon){
        String fileName = null;
        if (isIcon) {
            fileName = GoImage.imageIconUtils(fileResourceName);
        } else {
            fileName = GoImage.imageWorkoutUtils(fileResourceName);
        }

        // The extension is stripped before lookup, and a non-zero ID is taken to mean the resource
        // exists.
        if (ImageUtils.getResId(ImageUtils.removeExtension(fileName)) != 0) {
            this.resId = ImageUtils.getResId(ImageUtils.removeExtension(fileName));
            this.fileOrigin = DrawableContainer.ORIGIN_RESOURCES;
            // This branch stores the caller's name, not the derived one, and generateDrawable
            // later passes this stored name to getDrawableFromResources.
            this.fileName = fileResourceName;

        } else if (new File(context.getFilesDir()+"/"+fileName).exists()) {
            this.fileOrigin = DrawableContainer.ORIGIN_DOWNLOAD;
            this.fileName = fileName;

        } else {
            // Fallback path: the low-quality resource ID is stored without checking it is
            // non-zero, so resId may be 0 here.
            fileName = GoImage.imageLowQualityUtils(fileResourceName);
            this.resId = ImageUtils.getResId(ImageUtils.removeExtension(fileName));
            this.fileOrigin = DrawableContainer.ORIGIN_RESOURCES;
            this.fileName = fileName;
            this.lowQuality = true;
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileOrigin() {
        return fileOrigin;
    }

    public void setFileOrigin(int fileOrigin) {
        this.fileOrigin = fileOrigin;
    }

    /**
     * Does nothing when a drawable is already set, so repeated calls never reload; if no source
     * yields an image the field stays null.
     */
    private void generateDrawable(Context context) {
        if (drawable == null) {
            Drawable newDrawable = null;

            if (this.fileOrigin == ORIGIN_DOWNLOAD) {
                newDrawable = ImageCache.loadImageFromStorage(context, this.fileName);

            } else if (this.fileOrigin == ORIGIN_RESOURCES) {
                newDrawable = ImageUtils.getDrawableFromResources(context, this.fileName);

            } else if (this.fileOrigin == ORIGIN_STREAM) {
                // try-with-resources closes the asset stream; on IOException newDrawable stays
                // null.
                try (InputStream in = context.getAssets().open(fileName)) {
                    newDrawable = Drawable.createFromStream(in, null);
                } catch (IOException e) {
                }
            }
            setDrawable(newDrawable);
        }
    }

    /**
     * Must be called after deserialization and before getDrawable, otherwise getDrawable returns
     * null.
     */
    public void afterSerialization(Context context) {
        generateDrawable(context);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isLowQuality() {
        return lowQuality;
    }

    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
    }

    @Override
    public String toString() {
        // Fields are appended without separators, e.g.
        // "DrawableContainer{origin=ORIGIN_RESOURCESfileName=aresId=5...}".
        String dc = DrawableContainer.class.getSimpleName() + "{";

        dc += "origin=";
        if (this.fileOrigin == ORIGIN_DOWNLOAD) {
            dc += "ORIGIN_DOWNLOAD";
        } else if (this.fileOrigin == ORIGIN_RESOURCES) {
            dc += "ORIGIN_RESOURCES";
        } else if (this.fileOrigin == ORIGIN_STREAM) {
            dc += "ORIGIN_STREAM";
        }

        dc += "fileName="+this.fileName;
        dc += "resId="+this.resId;

        // getResourceEntryName throws Resources.NotFoundException for unknown IDs, so a positive
        // but stale ID would throw here.
        if (this.resId > 0) {
            Context context = FizzupApplication.getInstance().getApplicationContext();
            String resIdName = context.getResources().getResourceEntryName(this.resId);
            dc += "resIdName="+resIdName;
        }
        dc += "lowQuality="+this.lowQuality;

        dc += "}";
        return dc;
    }
}
