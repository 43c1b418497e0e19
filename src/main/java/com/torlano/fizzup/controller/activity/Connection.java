/*
 * Runs the sign-in screen, which offers three paths: email and password login, Facebook login, and
 * a password-recovery request. Each network call runs in an AsyncTask; the task's onPostExecute
 * either calls goToHome or passes the FizzupError to FizzupErrorManager. A progress HUD is shown
 * before each request and is dismissed on the error paths. goToHome reads the logged-in member
 * from ApplicationState and opens HomeTabActivity only when that member is present. Two flags are
 * shared between the UI thread and the task callbacks: isConnecting blocks a second email login
 * while one is running, and isActivityDestroy stops a dialog from being shown after onDestroy.
 */
package com.torlano.fizzup.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;
import java.util.List;

public class Connection extends FizzupActivity implements View.OnClickListener {

	EditText emailText, passwordText;
	/**
	 * Copies of the Facebook profile values, kept in fields so the background login task can read
	 * them after the Graph callback has returned.
	 */
	String email_final, facebook_id_final, first_name_final;
	/**
	 * Set in onDestroy and read by the password-recovery result handler, so no dialog is built on
	 * a destroyed activity.
	 */
	boolean isActivityDestroy = false;
	/**
	 * Re-entry guard for startConnection; each validation failure and the end of the login task
	 * set it back to false.
	 */
	boolean isConnecting = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.connection);
		setTitle(getString(R.string.connection_title));
		// The portrait_only boolean resource decides whether the screen is locked to portrait.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		emailText = (EditText) findViewById(R.id.editText);
		emailText.setTextColor(getResources().getColor(R.color.black));
		passwordText = (EditText) findViewById(R.id.editText2);
		passwordText.setTextColor(getResources().getColor(R.color.black));

		isActivityDestroy = false;
	}

	@Override

	public void onLowMemory()
	{
		super.onLowMemory();
		FailReportManager.sendFailReport("Connection - MemoryWarning",
				FailReportManager.ReportType.ERROR, FailReportManager.LowMemory);
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// HUD state is restored here and saved in onSaveInstanceState, so a progress indicator
		// survives a configuration change.
		HUDUtils.onRestoreActivity(this);
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		HUDUtils.onSaveActivity();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Facebook session so that a login started by openActiveSession
		// can finish and reach its StatusCallback.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns -1 when a field is empty or the email is not authorized, and 0 in every other case,
	 * including an invalid email format and a login already in progress.
	 */
	public int startConnection(View v) {
		if (isConnecting) return 0;
		isConnecting = true;

		final String email = emailText.getText().toString();
		final String password = passwordText.getText().toString();

		// A blank email or password stops here before any format check; for example, an email of
		// "" with any password shows the problemField alert.
		if (email.length() == 0 || password.length() == 0) {
			isConnecting = false;
			SystemUtils
					.customedAlertView(this, getString(R.string.oops),
							getString(R.string.problemField), getString(R.string.ok));
			return -1;
		}

		if (!FizzupConstants.isEmailAuthorized(email)) {
			isConnecting = false;
			SystemUtils.customedAlertView(this, getString(R.string.oops), getString(R.string.emailNotAuthorized), getString(R.string.ok));
			return -1;
		}

		// Format validation runs only after the authorization check has passed.
		Boolean availableEmail = SystemUtils.checkEmailFormat(email);

		if (availableEmail) {
			HUDUtils.showHUD(this, getString(R.string.HUDMessageWaitingForServer),
					1000);

			new AsyncTask<Void, Void, FizzupError>() {

				protected FizzupError doInBackground(Void... userData) {
					return APIMember.loginBasic(Connection.this,
							SystemUtils.convertSpecialCharacters(email),
							SystemUtils.convertSpecialCharacters(password));
				}

				protected void onPostExecute(FizzupError fizzupError) {
					isConnecting = false;
					if (fizzupError == FizzupError.FizzupNoError) {
						goToHome();
					} else {
						// A missing account is reported to the user as a wrong password.
						if (fizzupError == FizzupError.FizzupErrorItemNotFound) {
							fizzupError = FizzupError.FizzupErrorWrongPassword;
						}
						FizzupErrorManager.handleFizzupError(Connection.this, fizzupError);
						HUDUtils.dismissHUD();
					}
				}
			}.execute();
		} else {
			isConnecting = false;
			SystemUtils.customedAlertViewErrorInvalidEmail(this);
		}

		return 0;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		finish();
		// The transition is overridden after finish, so the screen slides out to the right instead
		// of playing the default back animation.
		overridePendingTransition(R.anim.transition_no_animation,
				R.anim.right_slide_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityDestroy = true;
	}

	public void passwordRecovery(View v) {
		recoveryAlert();
	}

	public void recoveryAlert() {
		// Inflated with no parent because the dialog supplies its own container.
		final View alertDialogView = LayoutInflater.from(this).inflate(
				R.layout.forget_password_alert, null);

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setView(alertDialogView);
		adb.setTitle(getString(R.string.passwordRecovery));
		adb.setIcon(android.R.drawable.ic_dialog_email);
		adb.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EditText recoveryText = (EditText) alertDialogView
								.findViewById(R.id.EditText1);
						// The field is read at click time, and the text, even if empty, goes to
						// forgotPassword without checks.
						forgotPassword(recoveryText.getText().toString());
					}
				});
		adb.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		adb.show();
	}

	public void forgotPassword(final String emailToRecovery) {
		HUDUtils.showHUD(this, getString(R.string.HUDMessageSendingInviteWait),
				10);

		new AsyncTask<Void, Void, FizzupError>() {

			protected FizzupError doInBackground(Void... userData) {
				return APIMember.forgotPassword(Connection.this,
						SystemUtils.convertSpecialCharacters(emailToRecovery));
			}

			protected void onPostExecute(FizzupError fizzupError) {
				if (fizzupError == FizzupError.FizzupNoError) {
					// The success dialog is skipped if the activity was destroyed while the
					// request ran.
					if (!Connection.this.isActivityDestroy) {
						AlertDialog.Builder adb = new AlertDialog.Builder(Connection.this);
						adb.setTitle("");
						adb.setMessage(getString(R.string.PasswordRecoveryRequestSent));
						adb.setNegativeButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						adb.show();
					}
				} else {
					FizzupErrorManager.handleFizzupError(Connection.this,
							fizzupError);
				}
				// The HUD is dismissed on both branches.
				HUDUtils.dismissHUD();
			}
		}.execute();
	}

	public void loginFacebook(View v) {

		List<String> permissions = new ArrayList<String>();
		// The email permission is requested because the email is one of the values that must be
		// non-empty before the server login is attempted.
		permissions.add("email");

		HUDUtils.showHUD(this,
				getString(R.string.HUDMessageLinkFacebook), 1000);
		Session.openActiveSession(this, true, permissions,
				new Session.StatusCallback() {

			@Override
			public void call(final Session session, SessionState state,
					Exception exception) {
				// An exception only dismisses the HUD; the session state is still checked below.
				if (exception != null) {
					HUDUtils.dismissHUD();
				}
				if (session.isOpened()) {
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								// The email comes from the raw map and may be null if it was not
								// granted.
								String email = (String) user.asMap().get("email");
								String first_name = user.getFirstName();
								String gender ="";
								// Gender defaults to an empty string when it is absent, and that
								// empty value fails the completeness check below.
								if(user.asMap()!=null && user.asMap().get("gender")!=null) {
									gender = user.asMap().get("gender").toString();
								}
								final String facebook_id = user.getId();
								facebook_id_final = facebook_id;
								first_name_final = first_name;
								email_final = email;

								// The return value is discarded, so the check below uses the raw
								// gender string.
								Register.convertGender(gender);
								// The first name, gender, email and id must all be non-empty;
								// otherwise no server login is made.
								if (first_name != null
										&& first_name.length() != 0
										&& gender != null
										&& gender.length() != 0
										&& email != null
										&& email.length() != 0
										&& facebook_id != null
										&& facebook_id.length() != 0) {

									new AsyncTask<Void, Void, FizzupError>() {

										protected FizzupError doInBackground(Void... userData) {
											return APIMember.loginFacebook(Connection.this,
													facebook_id_final,
													SystemUtils.convertSpecialCharacters(email_final));
										}

										// On success the HUD is dismissed before goToHome, then
										// the activity is closed.
										protected void onPostExecute(FizzupError fizzupError) {
											if (fizzupError == FizzupError.FizzupNoError) {
												HUDUtils.dismissHUD();
												goToHome();
											} else {
												FizzupErrorManager.handleFizzupError(Connection.this, fizzupError);
												HUDUtils.dismissHUD();
											}
										}

									}.execute();
								}
							}else{
								// A null GraphUser is reported with code 80, and the same code
								// appears in the alert shown to the user.
								FailReportManager.sendFailReport("SignIn - GetFacebookData\nError 80\nError %d when retrieving facebook data",
										FailReportManager.ReportType.ERROR, FailReportManager.ConnectionGetDataFacebook);
								HUDUtils.dismissHUD();
								SystemUtils.alertViewSomethingWeirdOccured(Connection.this, 80).show();
							}
						}
					});
				}
			}
		});
	}

	// HOME
	private void goToHome() {
		// A successful login is expected to have stored the member here; a null value is treated
		// as an error.
		Member myUser = ApplicationState.sharedInstance().getAppMember();

		if (myUser == null) {
			// The number of stored members is counted only so it can be included in the failure
			// report.
			List<Member> ld = Member.getAll(FizzupDatabase.getSQLiteDatabase());
			SystemUtils.alertViewSomethingWeirdOccured(this, 13).show();
			FailReportManager.sendFailReport("Login - Error 13\nThere is " + ld.size() + " members in the database.\n", FailReportManager.ReportType.ERROR, FailReportManager.ConnectionMemberNull);
		} else {
			Intent i = new Intent(this, HomeTabActivity.class);
			startActivity(i);
			ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
			ApplicationState.sharedInstance().setJustConnection(true);
		}
		// The activity finishes in both branches, so after a failure the user also leaves this
		// screen rather than staying on it.
		finish();
	}

}
