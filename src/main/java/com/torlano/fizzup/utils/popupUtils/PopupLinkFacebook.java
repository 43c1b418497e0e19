/*
 * One popup in a chain driven by PopupHandlerActivity. checkDisplayPopup decides whether it is
 * eligible and records that at an index. displayPopup shows a dialog that offers to link the
 * current member's account with Facebook, and any dismissal asks the activity to launch the next
 * popup. Each display saves its time and increments a counter, which checkDisplayPopup later reads
 * to space out and cap displays. The Facebook login result has to be forwarded through
 * onActivityResult to the CallbackManager made in displayPopup. Its success callback fetches
 * profile fields with a Graph request and passes them to FizzupFacebook.linkFacebookNew.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.FizzupFacebook;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.analytics.FizzupFirebaseAnalytics;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.json.JSONObject;

public class PopupLinkFacebook implements PopupInterface {


	private Dialog dialog;
	/**
	 * True from displayPopup until the dialog is dismissed. This stops a second call from building
	 * and showing another dialog.
	 */
	private boolean isDisplay = false;
	private PopupHandlerActivity popupActivity;
	/**
	 * Stays null until displayPopup runs, which is why onActivityResult checks it before
	 * forwarding.
	 */
	CallbackManager callbackManager;
    private LoginButton loginButton;
	/**
	 * Captured on each displayPopup call and read later in the asynchronous link callback to
	 * choose the toast text.
	 */
	private Member member;
	public PopupLinkFacebook(PopupHandlerActivity activity) {
		this.popupActivity = activity;
	}


	@Override
	public void displayPopup() {
		member = ApplicationState.sharedInstance().getAppMember();
		if(isDisplay == false) {
			isDisplay = true;

			FizzupFirebaseAnalytics.INSTANCE.sendPageView(popupActivity, "PopupLinkFacebook");

			// Initialize dialog
			dialog = new Dialog(popupActivity);

			// Inflate layout
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_link_facebook);

			// Setup view items
			TextView buttonLater = (TextView) dialog.findViewById(R.id.buttonLater);


            callbackManager = CallbackManager.Factory.create();


            loginButton = (LoginButton) dialog.findViewById(R.id.login_button);
            List<String> permissions = Arrays.asList("public_profile", "email", "user_birthday");
            loginButton.setReadPermissions(permissions);


            Button linkFb = (Button) dialog.findViewById(R.id.buttonLinkFacebook);
            linkFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends any current Facebook session first, so the login below starts a new one
                    // with the listed permissions.
                    LoginManager.getInstance().logOut();


                    // The login result comes back through the activity's onActivityResult, which
                    // must call this popup's onActivityResult to reach the registered callback.
                    LoginManager.getInstance().logInWithReadPermissions(popupActivity,
                            Arrays.asList("public_profile", "email", "user_birthday"));
                }
            });

			buttonLater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss also fires the dismiss listener below, which resets isDisplay and
					// moves the chain on.
					dimissPopup();
				}
			});

			// Register to notify when the dialog is dismissed
			dialog.setOnDismissListener(
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Runs on every dismissal, including back presses and taps outside the
							// dialog, so the next popup always follows.
							isDisplay = false;
							if (popupActivity != null) {
								popupActivity.launchNextPopup();
							}
						}
					});

			// Show dialog
			dialog.show();

			// To reset timer for next display
			AppSettings.setLastTimeDisplayedFacebookLinkPopupForMember(new Date().getTime());

			// And increment display counter
			AppSettings.incrementNumberOfTimesDisplayedFacebookLinkPopup();

			// kissmetrics
			FizzupKissMetrics.recordTriggerLinkFacebookPopup();


            // Registered on the shared LoginManager instance with the CallbackManager created for
            // this display. Each display creates a new one.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.e("Facebook", "Success");

                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(
                                                JSONObject object,
                                                GraphResponse response) {
                                            // Application code
                                            Log.v("LoginActivity", response.toString());
                                           FizzupFacebook.linkFacebookNew(object,popupActivity,member).then(new DoneCallback<FizzupError>() {
                                               @Override
                                               public void onDone(FizzupError result) {
                                                   // The message depends on whether the member has a
                                                   // non-empty Facebook id once linking finishes. The
                                                   // returned FizzupError is not inspected.
                                                   String toastMsg = (member.getFacebookId() != null && !member.getFacebookId().isEmpty() ? "Vos comptes ont bien \u00e9t\u00e9 li\u00e9s." : "Vos comptes ont bien \u00e9t\u00e9 d\u00e9li\u00e9s.");
                                                   Toast.makeText(popupActivity, toastMsg, Toast.LENGTH_LONG).show();
                                               }
                                           });

                                        }
                                    });
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id,name,email,birthday");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        // A cancelled or failed login is ignored, and the dialog stays open for
                        // another try.
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {

                        }
                    });

		}
	}

	public void dimissPopup() {
		dialog.dismiss();
		isDisplay = false;
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before displayPopup has created the manager are dropped.
        if(callbackManager!=null){
        callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * All conditions must hold. There must be no earlier display, or one at least 14 days ago by
     * FizzupCalculator's day count. The counter must be at most 3, a training must have just
     * finished, and the member must have no Facebook id. For example, a display 10 days ago blocks
     * it, and a counter of 3 still passes while 4 blocks.
     */
    @Override
	public void checkDisplayPopup(int index, AuthentificationToken at) {

		// Check conditions to display the popup
		boolean baseConditions = true, isTimeToDisplay = true, isDisplayNeedsLimitation = true, hasJustFinishedTraining = false;

		// get last time displayed
		long lastTimeDisplayedFacebookLinkPopup = AppSettings.getLastTimeDisplayedFacebookLinkPopupForMember();

		// check time interval : 14 days
		if (lastTimeDisplayedFacebookLinkPopup != 0l && FizzupCalculator.getDaysBetweenDates(new Date(lastTimeDisplayedFacebookLinkPopup), new Date()) < 14) {
			isTimeToDisplay = false;
		}

		// check display limits
		int numberOfTimesDisplayedFacebookLinkPopup = AppSettings.getNumberOfTimesDisplayedFacebookLinkPopup();
		if (numberOfTimesDisplayedFacebookLinkPopup > 3) {
			isDisplayNeedsLimitation = false;
		}
		
		// just done a training)
		hasJustFinishedTraining = ApplicationState.sharedInstance().hasJustFinishedTraining();


		// Check that user is not already linked to Facebook
		Boolean userAlreadyLinked = false;
		Member currentMember = ApplicationState.sharedInstance().getAppMember();
		if (currentMember.getFacebookId() != null && currentMember.getFacebookId().length() != 0) {
			userAlreadyLinked = true;
		}

		// check all conditions
		if (baseConditions == true && isTimeToDisplay == true && isDisplayNeedsLimitation == true && hasJustFinishedTraining == true && userAlreadyLinked == false) {
			popupActivity.setPopupDisplayAtIndex(true, index);    
		} else {
			popupActivity.setPopupDisplayAtIndex(false, index);
		}

	}

	/**
	 * The interface's other display variants do nothing for this popup.
	 */
	@Override
	public void displayPopupActivateTrainerMode() {

	}

	@Override
	public void displayPopupProMode(String promoCode) {

	}

	@Override
	public void displayPopupPromotionalOperation(String promoCode) {

	}

	@Override
	public void fillActivity() {
		// Display nothing
	}

}
