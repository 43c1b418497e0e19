/*
 * Builds and shows a title-less dialog that pairs an HTML explanation string with the current app
 * member's amount, which is read from the shared ApplicationState each time displayPopup runs.
 * Only displayPopup does anything; the other PopupInterface methods are empty.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.content.Intent;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.utils.SystemUtils;

public class PopupFizzupPoints implements PopupInterface {

    private Context context;

    public PopupFizzupPoints(Context context) {
        this.context = context;
    }

    @Override
    public void displayPopup() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_fizzup_points);
        TextView textViewExplanation = (TextView) dialog.findViewById(R.id.textViewExplanation);
        TextView fizzupNumber = (TextView) dialog.findViewById(R.id.fizzupNumberTextView);

        // Html.fromHtml turns the markup into styled text, and noTrailingWhiteLines trims blank
        // lines left at its end, so the text view has no empty space below the explanation.
        CharSequence text = SystemUtils.noTrailingWhiteLines(Html.fromHtml(context.getString(R.string.webViewExplanationText)));
        textViewExplanation.setText(text);

        fizzupNumber.setTypeface(SystemUtils.getRobotoRegularFont(context));

        // For an amount of 250 this prints the fixed character, one space, then 250; since the
        // pattern uses %d, a non-integral amount would make String.format throw.
        fizzupNumber.setText(String.format("%c %d", '\u20a3', ApplicationState.sharedInstance().getAppMember().getFizzupAmount()));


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
