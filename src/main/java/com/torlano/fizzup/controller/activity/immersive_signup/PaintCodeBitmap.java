package com.torlano.fizzup.controller.activity.immersive_signup;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * A bitmap as RegisterStyleKit paints it: a shader over the bitmap and the bitmap's bounds, rebuilt
 * only when another bitmap is given.
 */
class PaintCodeBitmap {
    private Bitmap bitmap;
    private BitmapShader shader;
    private final Rect bounds = new Rect();

    PaintCodeBitmap get(Bitmap bitmap) {
        if (bitmap != this.bitmap) {
            this.bitmap = bitmap;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return this;
    }

    BitmapShader getShader() {
        return shader;
    }

    Rect getBounds() {
        return bounds;
    }
}
