/*
 * Shows a prompt urging the user to do a pending workout, which arrives as a
 * MemberSessionSequential in the MEMBER_SESSION intent extra. A non-focus session gets a fixed
 * message with the coach image. A focus session gets a message with the number of days since that
 * focus was last done, and a focus picture that is shown from a bundled low-quality image, then
 * from the image cache, or else downloaded in the background. Both buttons end by flagging the
 * home view for refresh and finishing, and a missing session or focus record does the same at
 * once; the back key is ignored.
 */
package com.torlano.fizzup.controller.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberFocus;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.DateUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.WorkoutUtils;
import com.torlano.fizzup.utils.imageStorage.ImageCache;

import java.util.Date;

public class IncentiveWorkoutActivity extends FizzupActivity {

    /**
     * Intent extra keys
     */
    public static String MEMBER_SESSION = "com.torlano.fizzup.MEMBER_SESSION";

    private MemberSessionSequential memberSessionSequential;

    private TextView textViewIncentiveWorkout;
    private ImageView imageViewProgram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_incentive_workout);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without the extra this is null, and the final else branch logs an error and returns
        // home.
        memberSessionSequential = getIntent().getParcelableExtra(MEMBER_SESSION);
        if (memberSessionSequential != null) {
            imageViewProgram = (ImageView) findViewById(R.id.imageViewProgram);
            textViewIncentiveWorkout = (TextView) findViewById(R.id.textViewIncentiveWorkout);

            if (!memberSessionSequential.getIsFocus()) {
                textViewIncentiveWorkout.setText(getString(R.string.incentiveworkoutmessagelevel));
                imageViewProgram.setImageDrawable(getResources().getDrawable(R.drawable.coach_head));
            } else {

                // Timestamp of the last completed session of this focus, read from AppSettings by
                // the focus ID.
                long lastMemberFocusSessionDate = AppSettings.getLastMemberFocusSessionDoneTimestamp(IncentiveWorkoutActivity.this,
                                                    memberSessionSequential.getMemberProgramFocusID());
                Date today = new Date();

                // Whole days from that timestamp to now, used to pick and fill the message below.
                long diffDays = DateUtils.daysBetweenDates( new Date(lastMemberFocusSessionDate), today );

                final MemberFocus memberFocus = MemberFocus.get(FizzupDatabase.getLegacyDatabase(), memberSessionSequential.getMemberProgramFocusID());

                if (memberFocus != null) {

                // A difference of 0 or 1 day takes the "yesterday" wording; from 2 days on the
                // count is a format argument, e.g. diffDays 5 fills the second argument with 5.
                if (diffDays <= 1) { // yesterday
                        textViewIncentiveWorkout.setText(getString(R.string.incentiveworkoutmessagefocusyesterday,
                                memberFocus.getTrainingFocus().getType().getTranslation().getLabel()));
                    } else {
                        textViewIncentiveWorkout.setText(getString(R.string.incentiveworkoutmessagefocus,
                                memberFocus.getTrainingFocus().getType().getTranslation().getLabel(),
                                diffDays));
                    }

                    // The bundled low-quality picto for the focus type, if there is one, is shown
                    // first; a cached or downloaded picture replaces it further down.
                    if (SystemUtils.getFocusPictoLowQuality(IncentiveWorkoutActivity.this, memberFocus.getTrainingFocus().getType()) != null) {
                        imageViewProgram.setImageDrawable(SystemUtils.getFocusPictoLowQuality(IncentiveWorkoutActivity.this, memberFocus.getTrainingFocus().getType()));
                    }

                    final String cacheFile = memberFocus.getTrainingFocus().getTranslation().getPictoURL();
                    // The same picto value serves as the cache file name and as a path segment of
                    // the download URL below.
                    Drawable coverPictureFromCache = ImageCache.loadImageFromStorage(this, cacheFile);
                    if (coverPictureFromCache != null) {
                        imageViewProgram.setImageDrawable(coverPictureFromCache);

                    } else {

                        String dimensionImage;

                        // Device type "Mobile" asks for a 400x400 image, any other type for
                        // 300x300.
                        if (SystemUtils.getDeviceType(this).equals("Mobile")) {
                            dimensionImage = "400x400";
                        } else {
                            dimensionImage = "300x300";
                        }

                        // E.g. picto value "abc" on a phone gives
                        // "/image/focus/file_picto/abc/400x400/png".
                        final String url = String.format("/image/focus/file_picto/%s/%s/png",
                                memberFocus.getTrainingFocus().getTranslation().getPictoURL(), dimensionImage);

                        // The download runs on ImageCache's executor off the UI thread;
                        // onPostExecute runs on the UI thread, and a null result leaves the
                        // earlier image in place.
                        new AsyncTask<Void, Void, Drawable>() {
                            @Override
                            protected Drawable doInBackground(Void... params) {
                                return ImageCache.downloadImage(IncentiveWorkoutActivity.this, url, cacheFile);
                            }

                            @Override
                            protected void onPostExecute(Drawable result) {
                                if (result != null) {
                                    imageViewProgram.setImageDrawable(result);
                                }
                            }
                        }.executeOnExecutor(ImageCache.DownloadImageExecutor);
                    }
                } else {
                    // No focus record for this ID, so there is nothing to show and the screen
                    // closes.
                    goBackToHome();
                }
            }
        } else {
            Log.e("ERROR", "memberSessionSequential == null");
            goBackToHome();
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Shared exit path for both buttons and the error cases: flags the home view for refresh, then
     * finishes.
     */
    private void goBackToHome(){
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        finish();
    }
    public void buttonAnOtherTimeClicked(View v) {
        goBackToHome();
    }

    public void buttonLetsGoClicked(View v) {
        // Clears the app-wide go-mode flag, then launches the session and closes this screen.
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);

        WorkoutUtils.launchMemberSession(IncentiveWorkoutActivity.this, memberSessionSequential, true);

        goBackToHome();
    }
}
