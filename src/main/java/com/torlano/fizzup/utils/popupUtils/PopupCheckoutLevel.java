/*
 * Shows a checkout prompt dialog whose title, text, image and button labels come either from the
 * constructor or from a marketing incentive fetched by checkIfShouldBeDisplayed. The image value
 * is first looked up as the name of a bundled drawable and otherwise loaded as a URL in the
 * background. The checkout button dismisses the dialog and opens checkout; the optional second
 * button only dismisses it. The other interface methods are empty.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.content.Intent;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.calls.APIMarketing;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetMarketingIncentive;
import com.torlano.fizzup.utils.SystemUtils;

public class PopupCheckoutLevel implements PopupInterface {

    private HomeTabActivity homeTabActivity;

    private String title;
    private String description;
    private String imageRessource;
    private String button1String;
    private String button1Action;
    private String button2String;

    private int sessionNumber;
    private int level;

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Meant for use with checkIfShouldBeDisplayed, which must run before displayPopup to fill the
     * text and image fields; until then they are null.
     */
    public PopupCheckoutLevel(HomeTabActivity homeTabActivity, DialogInterface.OnDismissListener onDismissListener) {
        this.homeTabActivity = homeTabActivity;
        this.onDismissListener = onDismissListener;
    }

    /**
     * Sets the content directly. No dismiss listener is kept, so the one passed to the dialog is
     * null.
     */
    public PopupCheckoutLevel(HomeTabActivity homeTabActivity, String title, String description, String imageRessource, String button1String, String button2String) {
        this.homeTabActivity = homeTabActivity;
        this.title = title;
        this.description = description;
        this.imageRessource = imageRessource;
        this.button1String = button1String;
        this.button2String = button2String;
    }

    @Override
    public void displayPopup() {
        final Dialog dialog = new Dialog(homeTabActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_checkout_level);

        TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
        final TextView textViewDescription = (TextView) dialog.findViewById(R.id.textViewDescription);
        final ImageView imageViewCheckout = (ImageView) dialog.findViewById(R.id.imageViewCheckout);
        Button buttonCheckout = (Button) dialog.findViewById(R.id.buttonCheckout);
        Button buttonLater = (Button) dialog.findViewById(R.id.buttonLater);

        // Not a bundled drawable: treat the value as an image URL
        int resId = homeTabActivity.getResources().getIdentifier(imageRessource, "drawable", homeTabActivity.getPackageName());
        // getIdentifier returns 0 when no drawable has that name. The bitmap is then fetched off
        // the main thread and set in onPostExecute, which runs on the main thread. On a null
        // result the view keeps its layout image.
        if (resId == 0) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return SystemUtils.getBitmapFromURL(imageRessource);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (result != null) {
                        imageViewCheckout.setImageBitmap(result);
                    }
                }

            }.execute();
        } else {
            imageViewCheckout.setImageResource(resId);
        }

        textViewTitle.setText(title);
        textViewDescription.setText(description);

        buttonCheckout.setText(button1String);

        // A null or empty second label hides the later button entirely, leaving checkout as the
        // only button.
        if (button2String == null || button2String.equalsIgnoreCase("")) {
            buttonLater.setVisibility(View.GONE);
        } else {
            buttonLater.setText(button2String);
            buttonLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        buttonCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                homeTabActivity.goToCheckout("", FizzupKissMetrics.FIZKMSource.FIZKMSourceUnknown, false);
            }
        });
        // The listener runs on every dismissal, whether caused by either button or by the dialog
        // being cancelled.
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    @Override
    public void displayPopupProMode(String addonSelected) {
        //nothing
    }

    @Override
    public void displayPopupPromotionalOperation(String addonSelected) {
        //nothing
    }

    @Override
    public void displayPopupActivateTrainerMode() {
        //nothing
    }

    @Override
    public void fillActivity() {

    }

    @Override
    public void checkDisplayPopup(int index, AuthentificationToken authentificationToken) {

    }

    /**
     * Copies the incentive's content into this popup and returns its display flag. The fields are
     * filled even when the flag is false.
     */
    public boolean checkIfShouldBeDisplayed() {
        ResponseGetMarketingIncentive response = APIMarketing.getPreWorkoutMarketingIncentive(homeTabActivity);
        this.title = response.getTitle();
        this.imageRessource = response.getImageRessource();
        this.description = response.getDescription();
        this.button1String = response.getButton1title();
        this.button1Action = response.getButton1action();
        this.button2String = response.getButton2title();

        return response.isShouldDisplay();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSessionNumber(int sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
