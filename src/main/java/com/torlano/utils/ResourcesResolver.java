/*
 * Keeps app-wide appearance state in one lazily created instance, including primary and secondary
 * colors, color histories, branding and the selected coach. It also provides helpers that tint
 * dialog buttons and icons. Fields start from the defaults declared here. The shown methods only
 * read context resources and do not change the instance's state.
 */
package com.torlano.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdeferred.Promise;

public class ResourcesResolver implements Serializable {
    // Path for resources
    public final static String PATH_BASE = "programs" + File.separator;
    /**
     * The directory names end in the platform separator, so a file name can be appended directly;
     * the version name and the temporary suffix do not.
     */
    public final static String PATH_COACH_IMAGES = "coach_images" + File.separator;
    public final static String PATH_CHECKOUT = "checkout" + File.separator;
    public final static String PATH_VERSION = "version";
    public final static String PATH_TMP_EXTENSION = "_tmp";

    // Version argument name
    public final static String VERSION_ARG_VARIABLE = "h";

    // Branding names
    public static final String Julien = "coach_one";
    public static final String Stessie = "coach_two";

    // Default colors
    public final static String DEFAULT_PRIMARY_COLOR = "#0957FF";
    public final static String DEFAULT_SECONDARY_COLOR = "#3DB9FE";

    // Default fizzup name
    public final static String DEFAULT_FIZZUP_NAME = "-";

    // Resource constant
    public final static int DEFAULT_FIZZUP_ID = 0;
    public final static int DEFAULT_COACH_ID = 0;

    // Static instance
    private static ResourcesResolver singleton;

    // Resources colors
    private int []prim = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Ten slots each, all zero until filled.
     */
    private int []sec = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // Current colors, coach and fizzup
    private int primaryIndex;
    private int secondaryIndex;
    /**
     * Ten is only the initial capacity; the lists can grow beyond it.
     */
    private ArrayList<Integer> primaryHistory = new ArrayList<>(10);
    private ArrayList<Integer> secondaryHistory = new ArrayList<>(10);
    private String branding = Julien;
    /**
     * Parsed into ARGB ints from the default hex strings when the instance is constructed.
     */
    private int primaryColor = Color.parseColor(DEFAULT_PRIMARY_COLOR);
    private int primaryColorLight;
    private int secondaryColor = Color.parseColor(DEFAULT_SECONDARY_COLOR);
    private int coachId = DEFAULT_COACH_ID;
    private int fizzupId = DEFAULT_FIZZUP_ID;
    /**
     * Starts as null, not as the default name constant.
     */
    private String fizzupName;

    // Promises for checkout resources
    private static HashMap<Integer, Promise> checkoutResourcesPromises = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ResourcesResolver sharedInstance() {
        if (singleton == null) {
            singleton = new ResourcesResolver();
        }

        return singleton;
    }

    public AlertDialog colorizeAndDisplayDialog(final Context context, final AlertDialog.Builder alert) {
        return colorizeAndDisplayDialog(context, alert.create());
    }

    public AlertDialog colorizeAndDisplayDialog(final Context context, final AlertDialog dialog) {
        // The coloring runs in the show listener, after the dialog has built its buttons. The
        // listener therefore has to be set before show is called.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.fizzup_blue_color));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.fizzup_blue_color));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.fizzup_blue_color));
            }
        });

        try {
            // Any exception from show is caught and ignored, and the dialog is returned either
            // way, so a returned dialog may not be on screen.
            dialog.show();
        } catch(Exception e) {

        }

        return dialog;
    }

    public void colorizeColoredIconWithColor(ImageView iv, int color) {
        Drawable drawable = iv.getDrawable();
        // Tints through ImageUtils with SRC_IN, which keeps the drawable's alpha shape and fills
        // it with the given color.
        ImageUtils.applyColorFilter(drawable, color, PorterDuff.Mode.SRC_IN);
    }
}
