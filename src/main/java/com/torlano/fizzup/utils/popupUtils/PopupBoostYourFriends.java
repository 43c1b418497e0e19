/*
 * Offers the user a list of friends to boost, at most once per saved 30-minute log, inside a popup
 * chain run by a PopupHandlerActivity. checkDisplayPopup reads the member's saved date log,
 * fetches cheerable friends when the log is old enough, and reports to the activity whether the
 * popup at its index should show. displayPopup needs a non-empty friend list, from the second
 * constructor or from that check, before it builds a dialog. The dialog has a
 * FriendsRecyclerAdapter in boost mode, a select-all toggle and a boost button that is enabled
 * only while the adapter reports selected friends. Pressing boost sends the selection through a
 * token promise and a background task under a HUD, and any dismissal moves the activity on to its
 * next popup.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.social.FriendsRecyclerAdapter;
import com.torlano.fizzup.controller.itemdecoration.SimpleDividerItemDecoration;
import com.torlano.fizzup.controller.profile.SocialAdapterInterface;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

public class PopupBoostYourFriends implements PopupInterface, BoostButtonListener {

    /**
     * Handler activity that runs the popup sequence; used as dialog context, string source, HUD
     * host, and for the displaying flag and launchNextPopup.
     */
    private PopupHandlerActivity popupActivity;
    /**
     * Set by the second constructor or by a successful checkDisplayPopup; when null or empty,
     * displayPopup shows nothing.
     */
    private List<Friend> friends;

    /**
     * Accepted values for the origin stored by the constructors.
     */
    public static final int FROM_HOME = 1;
    public static final int FROM_PROFILE = 2;
    public static final int FROM_SUBSCRIPTION = 3;

    private int origin;
    private Button topButton;
    private Button bottomButton;
    private FriendsRecyclerAdapter mAdapter;
    /**
     * Rebuilt on each display with one false entry per friend; the selected count and selected
     * friends themselves are read from the adapter.
     */
    private List<Boolean> booleanArraySelected;
    private TextView bottomText;

    /**
     * Wraps the dialog's root view; the top button is looked up through it rather than through
     * dialog.findViewById.
     */
    private ViewManager mViews;

    /**
     * Optional, set through setCallback; when present it is handed the selected friends and the
     * request error once the boost call returns.
     */
    private FailableCallback callback;

    /**
     * With this constructor the friend list stays null until checkDisplayPopup fills it, so
     * displayPopup shows nothing before a successful check.
     */
    public PopupBoostYourFriends(PopupHandlerActivity popupActivity, int origin) {
        super();
        this.popupActivity= popupActivity;
        this.origin=origin;
    }

    public PopupBoostYourFriends(PopupHandlerActivity popupActivity, List<Friend> friends, int origin) {
        super();
        this.popupActivity= popupActivity;
        this.friends = friends;
        this.origin = origin;
    }

    @Override
    public void displayPopup() {
        // With a null activity nothing is shown and no next popup is launched from here.
        if(this.popupActivity != null) {
            // track this popup as a page
            AnalyticsManager.INSTANCE.sendPageView("PopupMotivateYourFriends", this.popupActivity.getLocalClassName());

            final Dialog dialog = new Dialog(popupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_boost_your_friends);
            // Only the layout's own background is drawn around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // transparent window background
            mViews = new ViewManager(dialog.getContext(), (ViewGroup) dialog.getWindow().getDecorView().getRootView());

            TextView title             = (TextView) dialog.findViewById(R.id.title);
            RecyclerView recyclerView  = (RecyclerView) dialog.findViewById(R.id.popup_boost_your_friends_recycler);
            bottomText                 = (TextView) dialog.findViewById(R.id.bottomText);
            bottomButton               = (Button) dialog.findViewById(R.id.bottomButton);
            topButton                  = (Button) mViews.getView(R.id.popup_boost_your_friends_button_top);

            // We indicate that we will not change the size of the list
            // So RecyclerView can perform some optimizations
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(popupActivity));
            // Setting the layout manager
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(popupActivity);
            recyclerView.setLayoutManager(layoutManager);

            title.setText(popupActivity.getString(R.string.android_boost_your_friends_popup_title).toUpperCase());


            // One false entry per friend, so the list size always matches the friend list shown.
            booleanArraySelected = new ArrayList<>();
            // With no friends the dialog is never shown and no dismiss listener is set, so this
            // method itself never calls launchNextPopup in that case.
            if(friends!= null  && friends.size() >0) {

                for (int i = 0; i < friends.size(); i++) {
                    booleanArraySelected.add(false);
                }

                // The adapter owns the selection state; this class only reads it through
                // getSelectedCount and getSelectedFriends.
                mAdapter = new FriendsRecyclerAdapter(popupActivity, this, SocialAdapterInterface.Mode.BOOST);
                mAdapter.setContent(friends);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                bottomButton.setText(popupActivity.getString(R.string.common_boost).toUpperCase());
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // sendBoosts only starts the request, which finishes after the dialog has
                        // closed; the HUD and any error display run on popupActivity, not on the
                        // dialog.
                        sendBoosts();
                        popupActivity.setIsCurrentlyDisplaying(false);
                        dialog.dismiss();
                    }
                });
                // Sets the starting enabled or dimmed state from the adapter's current selected
                // count.
                updateBottomButton(bottomButton);

                mViews.getView(R.id.popup_boost_your_friends_button_top).setOnClickListener(new View.OnClickListener() {
                    // Toggle state local to this listener that does not follow individual row
                    // taps: the first tap always calls selectAll(true), even if every row was
                    // already selected by hand.
                    boolean selected = false;
                    @Override
                    public void onClick(View view) {
                        if(mAdapter != null) {
                            mAdapter.selectAll(!selected);
                            selected = !selected;
                            topButton.setText(selected ? popupActivity.getString(R.string.popup_boost_unselect_all) : popupActivity.getString(R.string.popup_boost_select_all));
                            mAdapter.notifyDataSetChanged();
                            // Select-all changes the count without going through
                            // boostButtonTouched, so the bottom button is refreshed here.
                            updateBottomButton(bottomButton);
                        }
                    }
                });

                // Runs for every dismissal, whether from the boost button, back or a tap outside,
                // so the chain continues in each case.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        popupActivity.setIsCurrentlyDisplaying(false);
                        if(popupActivity != null) {
                            popupActivity.launchNextPopup();
                        }
                    }
                });

                dialog.show();

                // Recorded only once the dialog has actually been shown.
                FizzupKissMetrics.recordTriggerBoostHomePopup();
            }
        }
    }

    @Override
    public void displayPopupActivateTrainerMode() {
        //do nothing
    }

    @Override
    public void displayPopupPromotionalOperation(String promotionCode) {
        //do nothing
    }

    @Override
    public void displayPopupProMode(String promotionCode) {
        //do nothing
    }

    @Override
    public void fillActivity() {
        //do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    public void checkDisplayPopup(int index, AuthentificationToken authToken) {
        // Date log of 0 means no saved date; only a positive log can trigger the popup.
        Member member = ApplicationState.sharedInstance().getAppMember();
        Date boostDate = AppSettings.getDateLog(member);
        long savedLog = boostDate == null ? 0 : boostDate.getTime();
        // Example: a log saved 40 minutes ago gives diff 2,400,000 ms, which is at least
        // 1,800,000, so friends are fetched; a log saved 10 minutes ago only clears the log and
        // leaves the index unset; with no log nothing happens at all.
        long diff = new Date().getTime() - savedLog;

        // 30 minutes
        if(savedLog >0 && diff >=1800000L) {
            // Cleared before the fetch, so a failed or empty fetch is not retried on the next
            // check until a new date is saved.
            AppSettings.setDateLogAtNil(member);
            APIResponse<List<Friend>> friends = APISocial.getCheerable(authToken);
            // The popup is flagged for display only when the call has no error and returns at
            // least one friend; otherwise the index is explicitly set to false.
            if(friends.getError() == null && friends.getData() != null && friends.getData().size() > 0) {
                PopupBoostYourFriends.this.friends = friends.getData();
                this.popupActivity.setPopupDisplayAtIndex(true, index);
            } else this.popupActivity.setPopupDisplayAtIndex(false, index);
            AppSettings.setDateLogAtNil(member);
        } else if(savedLog > 0) {
            AppSettings.setDateLogAtNil(member);
        }
    }

    /**
     * Dims the button to half alpha and makes it unclickable while no friend is selected, so
     * sendBoosts is normally reached only with a selection.
     */
    private void updateBottomButton(Button buttonToUpdate) {
        if(getNumberOfSelectedFriends() > 0) {
            buttonToUpdate.setAlpha(1);
            buttonToUpdate.setClickable(true);
        } else {
            buttonToUpdate.setAlpha(0.5f);
            buttonToUpdate.setClickable(false);
        }
    }

    private void sendBoosts(){
        // Assumes displayPopup created mAdapter; with an empty selection nothing is sent and no
        // HUD appears.
        List<Friend> friendsSelected = mAdapter.getSelectedFriends();
        if(friendsSelected.size() > 0){

            final Member member = ApplicationState.sharedInstance().getAppMember();

            // The HUD is dismissed on every outcome below: success with a message, API error,
            // token failure, or no token promise.
            HUDUtils.showHUD(popupActivity, popupActivity.getString(R.string.HUDMessageSendingBoost), FizzupConstants.HUD_PopupBoostSend);
            Promise<AuthentificationToken, Void, Void> tokenPromise = FizzupAPIBase.getToken();

            // With no token promise there is no request, so the HUD is dismissed.
            if(tokenPromise != null) {
                tokenPromise.done(new DoneCallback<AuthentificationToken>() {
                    @Override
                    public void onDone(final AuthentificationToken result) {

                        // The network call runs in doInBackground; the HUD, callback and error
                        // handling run in onPostExecute.
                        new CoroutinesAsyncTask<Void, Void, APIResponse<List<Friend>>>() {
                            @Override
                            public APIResponse<List<Friend>> doInBackground(Void... params) {
                                APIResponse<List<Friend>> response = APISocial.memberCheeredFriends(member, friendsSelected, result);
                                return response;
                            }

                            @Override
                            public void onPostExecute(APIResponse<List<Friend>> response) {
                                super.onPostExecute(response);

                                // The callback is told about the result before the HUD is
                                // dismissed, whether the call failed or not.
                                if(callback != null) FailableCallback.genericHandleCallback(friendsSelected, response.getError(), callback);

                                Error error = response.getError();
                                if(error == null) {
                                    HUDUtils.dismissHUDWithSuccessDisplay(popupActivity, popupActivity.getString(R.string.HUDMessageBoostSent));
                                    if(response.getData() != null && response.getData().size() > 0) {
                                        List<String> friendsIDs = new ArrayList<>();
                                        for(Friend friend : response.getData()) {
                                            friendsIDs.add(friend.getFacebookId());
                                        }
                                    }
                                } else {
                                    HUDUtils.dismissHUD();
                                    // On error the HUD is closed without a success message and the
                                    // error handler decides what to show.
                                    FizzupErrorManager.handleFizzupError(popupActivity, error);
                                }
                            }
                        }
                        .execute();
                    }
                }).fail(new FailCallback<Void>() {
                    @Override
                    public void onFail(Void rejection) {
                        HUDUtils.dismissHUD();
                    }
                });
            } else {
                HUDUtils.dismissHUD();
            }
        }
    }

    /**
     * Returns 0 before displayPopup has created the adapter.
     */
    private int getNumberOfSelectedFriends() {
        if(mAdapter != null) {
            return mAdapter.getSelectedCount();
        } else {
            return 0;
        }
    }

    @Override
    public void boostButtonTouched(int index) {
        //We do not care here about the INDEX.
        updateBottomButton(bottomButton);
    }

    /**
     * Call before the user presses boost; sendBoosts reads the field only when the response
     * arrives.
     */
    public void setCallback(FailableCallback callback1) {
        callback = callback1;
    }

}
