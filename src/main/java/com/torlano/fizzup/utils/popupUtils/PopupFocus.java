/*
 * Shows a single-button dialog in one of two versions, chosen by the constructor's isBlocked flag:
 * a locked version with its own strings and a locker icon, or the normal version with a curve
 * icon. displayPopup logs a page view, builds the dialog from popup_focus, fills the title,
 * description, image and button from the chosen set, and shows it. The button only closes the
 * dialog. The remaining PopupInterface methods are empty.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.content.Intent;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;

public class PopupFocus implements PopupInterface {

    private Activity activity;
    /**
     * Fixed at construction and never changed, so the same instance always shows the same version
     * of the dialog.
     */
    private boolean isBlocked;

    public PopupFocus(Activity activity,boolean isBlocked) {

        this.activity = activity;
        this.isBlocked = isBlocked;
    }

    @Override
    public void displayPopup() {

        // The page view is sent on every call, before the dialog is built, under the same name
        // whichever version is shown.
        FizzupAnalytics.sendPageView(this.activity, "PopupFocus");
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_focus);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView description = (TextView) dialog.findViewById(R.id.description);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);

        // Both branches set all four views, so changing the strings or icon of one version does
        // not affect the other.
        if(isBlocked){

            title.setText(activity.getString(R.string.PopUpFocusBlocked_Title));
            description.setText(activity.getString(R.string.PopUpFocusBlocked_Description));
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.locker_icon));
            dialogButtonOK.setText(activity.getString(R.string.PopUpFocusBlocked_Button));

        }
        else {

            title.setText(activity.getString(R.string.popupfocus_title));
            description.setText(activity.getString(R.string.popupfocus_description));
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.courbe_icon));
            dialogButtonOK.setText(activity.getString(R.string.popupfocus_button));
        }

        // Closing the dialog is the button's only effect; nothing is passed back to the activity.
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        //on ouvre la popup
        dialog.show();

    }

    @Override
    public void checkDisplayPopup(int indexInList, AuthentificationToken authentificationToken) {

    }

    @Override
    public void fillActivity() {

    }

    @Override
    public void displayPopupProMode(String addonSelected) {

    }

    @Override
    public void displayPopupActivateTrainerMode() {

    }

    @Override
    public void displayPopupPromotionalOperation(String promotionCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
