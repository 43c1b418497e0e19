/*
 * Downloads images over the network into Drawables, stores them as PNG files in the app's internal
 * files directory, and loads them back by name. getFullPath turns a name into a path for both
 * saving and loading, so the two agree on the file location. downloadImage does its network and
 * disk work on the calling thread. The class also exposes a fixed-size executor.
 */
package com.torlano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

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
    private static final String TAG = ImageCache.class.getSimpleName();
    /**
     * Core and maximum size are both 15 and the deque is unbounded, so the pool never grows past
     * 15 threads and extra tasks wait in the queue. The 15-second keep-alive applies only to
     * threads above the core size.
     */
    public static final ThreadPoolExecutor DownloadImageExecutor = new ThreadPoolExecutor(15, 15, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

    public static Drawable loadImageFromStorage(Context context, String name) {
        String path = getFullPath(context, name);
        File file = new File(path);

        if (file.exists()) {
            try {
                // Returns null when the file exists but cannot be decoded as an image, so callers
                // see the same result as for a missing file.
                return Drawable.createFromPath(path);
            } catch (OutOfMemoryError error) {
                // Image too large to decode, treat as missing
            }
        }

        return null;
    }

    public static boolean saveToInternalStorage(Context context, Drawable d, String name) {
        return saveToInternalStorage(context, ImageUtils.drawableToBitmap(d), name);
    }

    private static boolean saveToInternalStorage(Context context, Bitmap b, String name) {
        FileOutputStream fos = null;

        try {
            String path = getFullPath(context, name);
            fos = new FileOutputStream(path);

            // The quality argument of 90 is ignored for PNG, which is lossless. A file already
            // stored under the same name is overwritten.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean downloadImage(Context context, String url, String name) {
        Drawable d = null;

        // When the device is offline nothing is fetched and d stays null, so the method returns
        // false.
        if (SystemUtils.INSTANCE.isOnline(context)) {
            try {
                URL aURL = new URL(url);

                URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(aURL.openConnection());
                conn.setReadTimeout(30000);
                conn.setUseCaches(true);

                InputStream is = (InputStream)conn.getContent();
                try {
                    d = Drawable.createFromStream(is, null);
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error downloading image " + url + ":");
                e.printStackTrace();
                return false;
            }

            // The return value reports whether a drawable was decoded; whether the save succeeded
            // does not affect it.
            if (d != null) {
                saveToInternalStorage(context, d, name);
            }
        }

        return (d != null);
    }

    public static String getFullPath(Context context, String name) {
        return context.getFilesDir().getPath() + "/" + name;
    }
}
