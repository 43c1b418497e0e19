/*
 * Adds URL loading to the circular image view. The picture arrives through the shared Glide helper
 * and is drawn with the same clip, overlay, border and icon.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torlano.fizzup.utils.ImageUtils;

/**
 * A round avatar picture that can load itself from an address.
 */
public class RoundedImageView extends CircleImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        ImageUtils.safeLoadWithGlide(this, url);
    }
}
