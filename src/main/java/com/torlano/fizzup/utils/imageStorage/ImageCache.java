/*
 * Keeps downloaded images as PNG files in the app's private files directory and reads them back as
 * Drawables. downloadImage fetches a URL only when SystemUtils reports the device online and
 * decodes the result. On success it writes the image under the given cache name, so a later
 * loadImageFromStorage with the same name finds it. Failures, including running out of memory
 * while decoding, end in a null result instead of an exception. The shared executor's queue is
 * unbounded, so tasks beyond the fifteen running ones wait there and are never rejected for lack
 * of room.
 */
package com.torlano.fizzup.utils.imageStorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCache {
    // Limit the amount of activity that can be used at a time: Max 15 image download at the same time
    public static final ThreadPoolExecutor DownloadImageExecutor = new ThreadPoolExecutor(15, 15, 15, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>());

    public static Drawable loadImageFromStorage(Context ctxt, String fileName) {

        Drawable DrawableImg = null;
        String ImgName = getFullPath(ctxt, fileName);

        File imgFile = new File(ImgName);

        // A missing file and an out-of-memory error while decoding both give null.
        if (imgFile.exists()) {
            try {
                DrawableImg = Drawable.createFromPath(ImgName);
            } catch (OutOfMemoryError e) {
                DrawableImg = null;
            }
        }
        return DrawableImg;
    }

    public static boolean saveToInternalStorage(Context ctxt, Drawable d, String fileName) {
        return saveToInternalStorage(ctxt, ImageUtils.drawableToBitmap(d), fileName);
    }

    private static boolean saveToInternalStorage(Context ctxt, Bitmap bitmapImage, String fileName) {

        FileOutputStream fos = null;
        boolean res = false;
        try {
            // PNG is lossless, so the quality argument 90 has no effect. True is returned once
            // compress runs without throwing, and the stream is closed in finally on every path.
            fos = new FileOutputStream(getFullPath(ctxt, fileName));
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    public static Drawable downloadImage(Context ctxt, String ImageURL, String cacheFileName) {
        Drawable res = null;
        if (SystemUtils.isOnline(ctxt)) {
            InputStream is = null;
            try {
                URL url = new URL(ImageURL);
                URLConnection connection = url.openConnection();
                connection.setUseCaches(true);
                is = (InputStream) connection.getContent();
                res = Drawable.createFromStream(is, null);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // Only a successfully decoded image is cached. The save result is ignored, so a failed
            // write still returns the downloaded image.
            if (res != null) {
                saveToInternalStorage(ctxt, res, cacheFileName);
            }
        }

        return res;
    }

    /**
     * fileName is appended after a slash, so it is expected to be a bare file name; for "a.png"
     * the result is the files directory path followed by "/a.png".
     */
    private static String getFullPath(Context ctxt, String fileName) {
        return ctxt.getFilesDir().getPath().toString() + "/" + fileName;
    }
}
