/*
 * Tells the user that no account matched the social sign-in and sends them to the sign-up screen.
 * Its only control starts ImmersiveSignUpActivity, finishes the current activity and dismisses the
 * dialog. checkDisplayPopup is empty, so in a handler chain this popup never flags its own slot.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpActivity;
import com.torlano.fizzup.model.core.user.AuthentificationToken;

public class PopupNoAccount implements PopupInterface {

    private AppCompatActivity mActivity;

    public PopupNoAccount(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void fillActivity() {

    }

    @Override
    public void displayPopup() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_no_account);

        TextView textView1 = (TextView) dialog.findViewById(R.id.textViewDescription1);
        // The alert message is formatted with the Facebook name string as its argument.
        textView1.setText(mActivity.getString(R.string.signin_social_no_account_alert_message,
                mActivity.getString(R.string.common_facebook)));

        Button cancelButton = (Button) dialog.findViewById(R.id.bt_ok);

        dialog.show();

        // The current activity is finished right after sign-up starts, so the user cannot return
        // to it with Back.
        cancelButton.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ImmersiveSignUpActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
            dialog.dismiss();
        });
    }

    @Override
    public void checkDisplayPopup(int index, AuthentificationToken authentificationToken) {}

    @Override
    public void displayPopupProMode(String urlEmit) {}

    @Override
    public void displayPopupActivateTrainerMode() {}

    @Override
    public void displayPopupPromotionalOperation(String urlEmit) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
