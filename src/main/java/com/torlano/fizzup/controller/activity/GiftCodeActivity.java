/*
 * Screen where a member enters a gift code. onCreate hides the action bar, may lock the screen to
 * portrait, and styles the header image and title; the close image leads to HomeTabActivity.
 * onStartClicked checks the typed text first and then the stored member. An empty code shows an
 * error toast, and a missing member sends the user to GuideTour. Otherwise the code is sent for
 * activation while a loading HUD is shown.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cesards.cropimageview.CropImageView;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.MemberUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.HUDUtils;

public class GiftCodeActivity extends FizzupActivity {
    /**
     * Assigned in onCreate; onStartClicked reads it with no null check.
     */
    EditText giftCodeEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_code);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide(); //hide the title bar
        }
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // getView results are null-checked before use, so a layout lacking the image, title or
        // close view still opens.
        CropImageView imageView = getView(R.id.activity_gift_code_img);
        TextView titleView = getView(R.id.activity_gift_code_title_txt);
        giftCodeEditText = getView(R.id.activity_gift_code_edit_text);
        ImageView closeImg =  getView(R.id.activity_gift_code_close_img);

        if( closeImg != null  ) {
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoToHome();
                }
            });

        }

        if( imageView != null ) {
            imageView.setCropType(CropImageView.CropType.CENTER_TOP);
        }

        if( titleView != null ) {
            titleView.setTypeface(SystemUtils.getBebasNeueFont());
        }
    }

    public void onStartClicked(View view) {
        String giftCode = giftCodeEditText.getText().toString();
        Member member = ApplicationState.sharedInstance().getAppMember();
        // The length check comes before the member lookup, so an empty code only shows the toast,
        // even with no stored member.
        if(giftCode.length() > 0) {
            if( member != null ) {
                HUDUtils.showHUD(this, getString(R.string.HUDMessageLoading), 12);
                // A failure shows the returned error text as a toast. The always callback
                // dismisses the HUD whether activation succeeds or fails, so the HUD shown above
                // does not stay up.
                MemberUtils.INSTANCE.activateGiftCode(this, giftCode, member).fail(error -> {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                }).always((integer, memberutils, userKeys) -> {
                    HUDUtils.dismissHUD();
                });
            }
            else {
                startActivity(new Intent(this, GuideTour.class));
                // finish removes this screen, so Back from GuideTour does not return here.
                finish();
            }
        }
        else {
            Toast.makeText(this, getString(R.string.android_gift_code_error_no_code), Toast.LENGTH_SHORT).show();
        }
    }

    private void GoToHome() {
        startActivity(new Intent(this, HomeTabActivity.class));
        // Finishing keeps the gift code screen out of the back stack once home opens.
        finish();
    }
}
