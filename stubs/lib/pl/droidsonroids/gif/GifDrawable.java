/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif:android-gif-drawable), whose GIF decoder
 * is a native library that does not load on the JVM. The members the app calls: the image (a resource or the bytes
 * of a GIF) is decoded by Android's BitmapFactory, which gives its first frame, and drawn as that still frame.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, firstFrame(BitmapFactory.decodeResource(res, id)));
    }

    public GifDrawable(ByteBuffer buffer) throws IOException {
        super(null, firstFrame(decode(buffer)));
    }

    /** A still frame does not loop: the count has nothing to limit. */
    public void setLoopCount(int loopCount) {
    }

    private static Bitmap decode(ByteBuffer buffer) {
        ByteBuffer bytes = buffer.duplicate();
        bytes.rewind();
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static Bitmap firstFrame(Bitmap bitmap) throws IOException {
        if (bitmap == null) throw new IOException("Not a decodable image");
        return bitmap;
    }
}
