/*
 * Builds modal HUD dialogs in code, with no layout file. panel puts any top view and an optional
 * message on a rounded, translucent dark background and makes it the dialog's whole content;
 * SuccessHUD uses it too. show fills it with a spinner, applies the cancel settings and displays
 * the dialog.
 */
package com.torlano.fizzup.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress HUD: a spinner and a message on a dark rounded panel.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /** A dark rounded panel holding the given view above the message (if any). */
    static LinearLayout panel(Dialog dialog, Context context, View top, CharSequence message) {
        float density = context.getResources().getDisplayMetrics().density;
        // The 20 dp padding is converted to pixels: at density 2.0 it is 40 px, and the gap above
        // the message is half of that.
        int pad = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC (204 of 255) makes the black panel about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        layout.setBackground(background);
        layout.addView(top);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad / 2, 0, 0);
            layout.addView(text);
        }
        // The no-title feature has to be requested before setContentView; Android throws if a
        // window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background means only the rounded panel is visible, centred on
            // the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return layout;
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(indeterminate);
        panel(dialog, context, spinner, message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The dialog is shown only after the content and the cancel settings are in place.
        dialog.show();
        return dialog;
    }
}
