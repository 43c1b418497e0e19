package com.torlano.fizzup.utils.view;

import android.graphics.Typeface;
import android.widget.TextView;

import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.utils.StringUtils;

/**
 * Factory to create specific {@link Typeface}
 */
public enum LBTypeFace {

    /**
     * Fonts load when the enum first initialises, so FizzupApplication must exist and these assets
     * be present or the class fails to load.
     */
    TypeFaceRegular(Typeface.createFromAsset(FizzupApplication.getInstance().getAssets(), "fonts/Roboto-Regular2.ttf")),
    TypeFaceBold(Typeface.createFromAsset(FizzupApplication.getInstance().getAssets(), "fonts/Roboto-Bold.ttf")),
    TypeFaceMedium(Typeface.createFromAsset(FizzupApplication.getInstance().getAssets(), "fonts/Roboto-Medium.ttf")),
    TypeFaceItalic(Typeface.createFromAsset(FizzupApplication.getInstance().getAssets(), "fonts/Roboto-Italic.ttf"));

    private final static String LOG_TAG = LBTypeFace.class.getSimpleName();

    /**
     * Type face of this constant.
     */
    private Typeface typeface;

    LBTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Get type face of this.
     *
     * @return type face.
     */
    public Typeface getTypeFace() {
        return this.typeface;
    }

    /**
     * Get typeface with supplied name.
     *
     * @param typeFaceName - {@link String} Typeface name.
     * @return - type face complying to supplied name
     */
    public static Typeface getTypefaceFor(final String typeFaceName) {
        LBTypeFace lbTypeface;
        try {
            lbTypeface = LBTypeFace.valueOf(typeFaceName);
        } catch (IllegalArgumentException e) {
            lbTypeface = LBTypeFace.TypeFaceRegular;
        }
        return lbTypeface.typeface;
    }

    /**
     * Set typeface requested there.
     *
     * @param textView     - {@link TextView}
     * @param typeFaceName - {@link String}
     * @return true if font applied to requested text view.
     */
    public static boolean setTypeFace(TextView textView, String typeFaceName) {
        if (textView == null || typeFaceName == null) {
            return false;
        }


        if (StringUtils.INSTANCE.hasText(typeFaceName)) {
            try {
                textView.setTypeface(getTypefaceFor(typeFaceName));
                return true;
            } catch (Exception e) {
            }
        } else {
            textView.setTypeface(LBTypeFace.TypeFaceRegular.getTypeFace());
        }

        return false;
    }
}
