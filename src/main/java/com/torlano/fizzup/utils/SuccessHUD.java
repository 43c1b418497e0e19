/*
 * A dialog with a white-tinted check or cross icon and a message, built with ProgressHUD.panel.
 * The two public show methods differ only in the icon they pass to the private one, which applies
 * the cancel settings and shows the dialog. Their indeterminate argument is not passed on.
 */
package com.torlano.fizzup.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ImageView;

import com.torlano.fizzup.R;

/**
 * Short HUD telling that an action succeeded (a check mark) or failed (a cross).
 */
public class SuccessHUD extends Dialog {

    public SuccessHUD(Context context) {
        super(context);
    }

    private static SuccessHUD show(Context context, int iconId, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        SuccessHUD dialog = new SuccessHUD(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconId);
        // A white tint keeps the icon visible on the dark panel, whatever the drawable's own
        // colour.
        icon.setColorFilter(Color.WHITE);
        ProgressHUD.panel(dialog, context, icon, message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static SuccessHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The check mark means success.
        return show(context, R.drawable.ic_check, message, cancelable, cancelListener);
    }

    public static SuccessHUD showFailure(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The cross means failure; otherwise it is built the same way as success.
        return show(context, R.drawable.ic_close_black, message, cancelable, cancelListener);
    }
}
