// Stand-in for com.cesards.android:cropimageview (CropImageView), which no Maven registry serves: an ImageView that
// scales its drawable to fill the view and keeps the chosen edge (top, bottom, centre) of the image in sight.
package com.cesards.cropimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales the drawable to cover the view and aligns the chosen edge on each layout. This stub's XML
 * constructor ignores a crop attribute, unlike the library, so a crop type comes only from
 * setCropType.
 */
public class CropImageView extends ImageView {
    public enum CropType { NONE, LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM, CENTER_TOP, CENTER_BOTTOM }

    private CropType cropType = CropType.NONE;

    public CropImageView(Context context) { super(context); }

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCropType(CropType type) {
        cropType = type;
        if (type != CropType.NONE) setScaleType(ScaleType.MATRIX);
        requestLayout();
    }

    public CropType getCropType() { return cropType; }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable d = getDrawable();
        if (cropType != CropType.NONE && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float vw = r - l, vh = b - t, dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            float scale = Math.max(vw / dw, vh / dh);
            String n = cropType.name();
            float dx = n.startsWith("LEFT") ? 0 : n.startsWith("RIGHT") ? vw - dw * scale : (vw - dw * scale) / 2;
            float dy = n.endsWith("TOP") ? 0 : n.endsWith("BOTTOM") ? vh - dh * scale : (vh - dh * scale) / 2;
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(dx, dy);
            setImageMatrix(m);
        }
        return changed;
    }
}
