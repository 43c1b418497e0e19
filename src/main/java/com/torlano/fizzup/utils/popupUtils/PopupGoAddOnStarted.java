/*
 * Shows a dialog that announces the current member section, with an icon picked from the next
 * section's execution mode, while a GoActivity is running. The activity is held only through a
 * WeakReference, and displayPopup re-checks it before building anything, together with the current
 * section's title and description. If any of these checks fails, nothing is shown. The review
 * button closes the dialog and calls back into the activity's buttonListClicked. The other
 * interface methods are empty.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.content.Intent;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;

import java.lang.ref.WeakReference;

public class PopupGoAddOnStarted implements PopupInterface {

    /**
     * Weak so that this popup does not keep the activity from being garbage-collected; get()
     * returns null once the activity is gone, which displayPopup checks first.
     */
    private WeakReference<GoActivity> goActivityWeakRef;
    private MemberSection memberSection;
    /**
     * Only its execution mode slug is read, to choose the icon.
     */
    private MemberSection memberSectionNext;

    public PopupGoAddOnStarted(GoActivity activity, MemberSection currentMemberSection, MemberSection nextMemberSection) {

        goActivityWeakRef = new WeakReference<GoActivity>(activity);
        memberSection = currentMemberSection;
        memberSectionNext = nextMemberSection;
    }

    @Override
    public void displayPopup() {

        Log.e("ERROR","PopupGoAddOnStarted - display ");
        // Order matters for short-circuiting: the null check on get() runs before isFinishing, and
        // the section's null check runs before its getters are called.
        if ( goActivityWeakRef.get() != null && !goActivityWeakRef.get().isFinishing()
                && memberSection != null  && memberSection.getPopupTitle() != null
                && memberSection.getPopupDescription() != null ) {

            FizzupAnalytics.sendPageView(goActivityWeakRef.get(), "PopupGoAddOnStarted");

            final Dialog dialog = new Dialog(goActivityWeakRef.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.popup_go_addon_started);
            TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
            TextView textViewDescription = (TextView) dialog.findViewById(R.id.textViewDescription);
            ImageView addOnPopupIcon = (ImageView) dialog.findViewById(R.id.addonPopupImage);
            Button buttonReview = (Button) dialog.findViewById(R.id.buttonReviewExercises);

            textViewTitle.setText(memberSection.getPopupTitle());
            textViewDescription.setText(memberSection.getPopupDescription());

            // Dismiss runs first, then the activity callback, which reads the weak reference again
            // at click time rather than at display time.
            buttonReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    goActivityWeakRef.get().buttonListClicked();
                }
            });

            String slug = memberSectionNext.getExecutionModeSlug();

            // Four slugs map to coach images, for example "relax" shows coach_stretching; any
            // other slug keeps whatever image the layout sets. String equals is case-sensitive, so
            // "Relax" matches none of them.
            if(slug.equals("calburner"))
                addOnPopupIcon.setImageDrawable(goActivityWeakRef.get().getResources().getDrawable(R.drawable.coach_burner));
            else if(slug.equals("relax"))
                addOnPopupIcon.setImageDrawable(goActivityWeakRef.get().getResources().getDrawable(R.drawable.coach_stretching));
            else if(slug.equals("sixpack"))
                addOnPopupIcon.setImageDrawable(goActivityWeakRef.get().getResources().getDrawable(R.drawable.coach_sixpack));
            else if(slug.equals("calibration"))
                addOnPopupIcon.setImageDrawable(goActivityWeakRef.get().getResources().getDrawable(R.drawable.coach_head));

            dialog.show();
        }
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
    public void displayPopupPromotionalOperation(String promotionCode) {

    }

    @Override
    public void displayPopupActivateTrainerMode() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
