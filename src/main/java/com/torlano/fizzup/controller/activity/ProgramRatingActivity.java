/*
 * Shows the current coaching program's banner, collects a star rating out of five and an optional
 * review, then submits them and detaches the program from the member. Star taps flow through a
 * callback that stores the rating and redraws the stars; the continue button refuses to proceed
 * until a rating exists. The result goes back to the caller as RESULT_OK carrying the rating, and
 * the back key is disabled so continue is the only exit.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.torlano.fizzup.R;
import com.torlano.fizzup.databinding.ActivityProgramRatingBinding;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.UIUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import io.realm.Realm;

public class ProgramRatingActivity extends FizzupActivity {

    private ActivityProgramRatingBinding binding;

    /**
     * Zero means no star picked yet; it both blocks the continue button and decides when the
     * button fades in.
     */
    private int rating;

    public static final String RESULT_RATING = "ProgramRatingActivity.RESULT_RATING";

    private Realm realm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_program_rating);

        realm = Realm.getDefaultInstance();
        MemberCoachingProgram coachingProgram = MemberCoachingProgram.getCurrent(realm);

        showActionBar(false);

        // Draws five stars with none selected. The callback passes itself to each redraw, so every
        // later tap runs it again.
        UIUtils.INSTANCE.setStars(this, binding.layoutStars, 5, 0, ViewUtils.getSizeInDp(this, 35), ViewUtils.getSizeInDp(this, 5), new BasicCallbackObject() {
            @Override
            public void completionHandler(Object object) {
                // Only the first pick, while rating is still 0, fades the continue button to full
                // opacity over 250 ms.
                if (rating == 0) {
                    binding.buttonContinue.animate()
                            .alpha(1)
                            .setDuration(250);
                }

                rating = (int) object;
                UIUtils.INSTANCE.setStars(ProgramRatingActivity.this, binding.layoutStars, 5, rating, ViewUtils.getSizeInDp(ProgramRatingActivity.this, 35),ViewUtils.getSizeInDp(ProgramRatingActivity.this, 5), this);
            }
        });
        setProgramData(coachingProgram);

        binding.buttonContinue.setOnClickListener(view -> {
             if(rating == 0){
                 Toast.makeText(this, R.string.progress_report_program_not_rated, Toast.LENGTH_SHORT).show();
            } else {
                 if(coachingProgram != null) {
                     // The identifier is read before the program is deleted, since a deleted Realm
                     // object can no longer be accessed.
                     CoachingProgramUtils.rateProgram(coachingProgram.getIdentifier(), rating, this.binding.editTextReview.getText().toString());

                     realm.executeTransaction(realm -> coachingProgram.deleteFromRealm());

                     Member member = ApplicationState.sharedInstance().getAppMember();
                     if (member != null) {
                         // Zero clears the member's link to the deleted program, and the member is
                         // then written to the SQLite database.
                         member.setMemberCoachingProgramId(0);
                         member.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
                     }
                 }

                 // Reached even when no current program was found, so the caller still receives
                 // the rating.
                 Intent intent = new Intent();
                intent.putExtra(RESULT_RATING, rating);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        realm.close();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {}

    private void setProgramData(MemberCoachingProgram program) {
        if (program != null && program.getProgram() != null)
            ImageUtils.safeLoadWithGlide(binding.imageBanner, program.getProgram().getPictureCover());
    }
}
