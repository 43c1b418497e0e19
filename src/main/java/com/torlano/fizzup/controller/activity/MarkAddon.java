/*
 * Asks the member to rate one finished add-on workout at a time and adjusts the member's level for
 * that add-on type. The incoming list of add-ons is used from its end: each screen removes the
 * last entry, rates it, then relaunches itself with what remains, carrying the changes flag, the
 * member session and the boost. When no add-ons remain, the member is sent to the server once if
 * any level changed, and the flow moves on to GoCongratz. Level changes are set on the member
 * taken from ApplicationState. The three button handlers rely on currentLevel, which onCreate
 * fills before any click.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.base.FizzupTypes.FizzupAddonLevel;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.ArrayList;

public class MarkAddon extends FizzupActivity {
    // INPUT
    public static String ADDONS_DONE = "com.torlano.fizzup.ADDONS_DONE";			// ArrayList<MemberSection>
    /**
     * Boolean extra carried along the chain of screens; once any screen changes a level it stays
     * true, so the last screen knows it must send the member update.
     */
    public static String IS_THERE_CHANGES = "com.torlano.fizzup.IS_THERE_CHANGES";					// boolean
    /**
     * Add-on being rated on this screen, which is the last entry of the incoming list.
     */
    private MemberSection addOn;
    /**
     * Add-ons still to rate after this one; the next MarkAddon screen receives this list.
     */
    private ArrayList<MemberSection> addonsDone;
    private boolean isThereChanges;
    private int totalFizzupValue;
    private int finishRegularityValue;
    /**
     * Read from the GoCongratz.BOOST extra with a default of 0 and passed on unchanged to the next
     * screen.
     */
    private int newBoost;
    /**
     * Received under NextSession.MEMBER_SESSION and forwarded to whichever screen comes next.
     */
    private MemberSessionSequential memberSessionSequential;
    /**
     * Member's level for this add-on's type; it stays null when the type is not calburner, relax
     * or sixpack, and it decides both the visible buttons and the new level chosen on a click.
     */
    private FizzupTypes.FizzupAddonLevel currentLevel;

    // OUTPUT
    // NONE

    // IHM
    private TextView textViewTitle;
    private ImageView imageViewAddOn;
    private TextView textViewLevelPresentation;
    private Button buttonTooHard;
    private Button buttonGood;
    private Button buttonTooEasy;
    private Button buttonTooEasyForHardMode;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.mark_addon);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewLevelPresentation = (TextView) findViewById(R.id.textViewLevelPresentation);
        imageViewAddOn = (ImageView) findViewById(R.id.imageViewAddOn);
        buttonTooHard = (Button) findViewById(R.id.buttonTooHard);
        buttonGood = (Button) findViewById(R.id.buttonGood);
        buttonTooEasy = (Button) findViewById(R.id.buttonTooEasy);
        buttonTooEasyForHardMode = (Button) findViewById(R.id.buttonTooEasyForHardMode);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            addonsDone = (ArrayList<MemberSection>) extras.getSerializable(ADDONS_DONE);
        }
        // Defaults to false on the first screen of the chain.
        isThereChanges = getIntent().getBooleanExtra(IS_THERE_CHANGES, false);

        memberSessionSequential = getIntent().getParcelableExtra(NextSession.MEMBER_SESSION);
        newBoost = getIntent().getIntExtra(GoCongratz.BOOST, 0);
        // The list extra must hold at least one entry. Taking and then removing the last entry
        // means only unrated add-ons are forwarded: with three entries, this screen rates the
        // third and passes on the first two.
        addOn = addonsDone.get(addonsDone.size() - 1);
        addonsDone.remove(addonsDone.size() - 1);
        String addOnSlug = SystemUtils.firstLetterUppercase(addOn.getLabel(this));
        textViewTitle.setText(getString(R.string.title_evaluate, addOnSlug));
        textViewLevelPresentation.setText(getString(R.string.text_evaluate, addOnSlug));
        // setCurrentAddonDifficulty must run before hidePotentialButton, which reads currentLevel.
        setImageAddOn();
        setCurrentAddonDifficulty();
        hidePotentialButton();
    }

    public void onLowMemory() {
        super.onLowMemory();
        FailReportManager.sendFailReport("MarkAddon - MemoryWarning", FailReportManager.ReportType.ERROR, 90);
    }

    public void tooEasyButtonClicked(View v) {
        final Member member = ApplicationState.sharedInstance().getAppMember();
        setLevel(getNewDifficultyFromEasyButton(), member);
        goToNextView(member);
    }

    /**
     * Keeps the level as it is and leaves isThereChanges unchanged.
     */
    public void goodButtonClicked(View v) {
        goToNextView(ApplicationState.sharedInstance().getAppMember());
    }

    public void tooHardButtonClicked(View v) {
        final Member member = ApplicationState.sharedInstance().getAppMember();
        setLevel(getNewDifficultyFromHardButton(), member);
        goToNextView(member);
    }

    /**
     * When add-ons remain, relaunches this screen for the next one; otherwise it may start the
     * member update and then opens GoCongratz. Both branches forward the session and boost, ask
     * for a home refresh and close this screen.
     */
    private void goToNextView(final Member member) {
        Intent intent;
        if(addonsDone.size() > 0) {
            intent = new Intent(this, MarkAddon.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ADDONS_DONE, addonsDone);
            intent.putExtras(bundle);
            intent.putExtra(IS_THERE_CHANGES, isThereChanges);
        } else {
            // The update is sent only once, from the last screen of the chain, and only if some
            // screen changed a level.
            if(isThereChanges) {
                // UPDATE MEMBER HERE
                new AsyncTask<Void, Void, FizzupError>() {
                    @Override
                    protected FizzupError doInBackground(Void... params) {
                        // Runs off the main thread; onPostExecute checks the returned error code
                        // on the main thread.
                        return APIMember.updateMemberInfo(MarkAddon.this, member);
                    }

                    @Override
                    protected void onPostExecute(FizzupError result) {
                        if (result == FizzupError.FizzupNoError) {
                            // After a successful update, every stored MemberSessionSequential row
                            // is deleted from the local database. On any other result, the error
                            // manager handles it and the rows stay.
                            MemberSessionSequential.deleteFromDatabaseAll(FizzupDatabase.getSQLiteDatabase());
                        } else {
                            FizzupErrorManager.handleFizzupError(MarkAddon.this, result);
                        }
                    }
                }.execute();
            }
            // GoCongratz opens without waiting for the update to finish.
            intent = new Intent(this, GoCongratz.class);
        }
        intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);
        intent.putExtra(GoCongratz.BOOST, newBoost);
        startActivity(intent);
        overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        finish();
    }

    private void setImageAddOn() {
        // Types other than these three leave the image as the layout set it.
        if(addOn.getType().equals("calburner")) {
            imageViewAddOn.setImageDrawable(getResources().getDrawable(R.drawable.calburner_big));
        } else if (addOn.getType().equals("relax")) {
            imageViewAddOn.setImageDrawable(getResources().getDrawable(R.drawable.relax_big));
        } else if (addOn.getType().equals("sixpack")) {
            imageViewAddOn.setImageDrawable(getResources().getDrawable(R.drawable.sixpack_big));
        }
    }

    private void setCurrentAddonDifficulty() {
        Member member = ApplicationState.sharedInstance().getAppMember();

        if(addOn.getType().equals("calburner")) {
            currentLevel = member.getCalburnerLevel();
        } else if (addOn.getType().equals("relax")) {
            currentLevel = member.getRelaxLevel();
        } else if (addOn.getType().equals("sixpack")) {
            currentLevel = member.getSixpackLevel();
        }
    }

    /**
     * Marks changes even when the type matches none of the three and no member level is set.
     */
    private void setLevel(FizzupAddonLevel levelModified, final Member member) {
        isThereChanges = true;
        if(addOn.getType().equals("calburner")) {
            member.setCalburnerLevel(levelModified);
        } else if (addOn.getType().equals("relax")) {
            member.setRelaxLevel(levelModified);
        } else if (addOn.getType().equals("sixpack")) {
            member.setSixpackLevel(levelModified);
        }
    }

    private void hidePotentialButton() {
        // At Easy, the too-hard button is hidden because getNewDifficultyFromHardButton would
        // return Medium, and buttonTooEasyForHardMode is shown instead of the too-easy button. At
        // Hard, the too-easy button is hidden because getNewDifficultyFromEasyButton would return
        // Medium.
        if(currentLevel == FizzupAddonLevel.FizzupAddonLevelEasy) {
            buttonTooEasy.setVisibility(View.INVISIBLE);
            buttonTooHard.setVisibility(View.INVISIBLE);
            buttonTooEasyForHardMode.setVisibility(View.VISIBLE);
        } else if (currentLevel == FizzupAddonLevel.FizzupAddonLevelHard) {
            buttonTooEasy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Medium becomes Hard; any other value, including Easy or a null currentLevel, becomes Medium.
     */
    private FizzupAddonLevel getNewDifficultyFromEasyButton() {
        return (currentLevel == FizzupAddonLevel.FizzupAddonLevelMedium) ? FizzupAddonLevel.FizzupAddonLevelHard : FizzupAddonLevel.FizzupAddonLevelMedium;
    }

    /**
     * Medium becomes Easy; any other value, such as Hard, becomes Medium.
     */
    private FizzupAddonLevel getNewDifficultyFromHardButton() {
        return (currentLevel == FizzupAddonLevel.FizzupAddonLevelMedium) ? FizzupAddonLevel.FizzupAddonLevelEasy : FizzupAddonLevel.FizzupAddonLevelMedium;
    }
}
