/*
 * Runs the sign-up screen, which offers three routes to an account: a form with username, email,
 * password and birthday; a Facebook login; and a Google sign-in. Each route builds its data here
 * and hands it to the hosting activity through OnSignUpInteractionListener, whose promises settle
 * with FizzupError values and whose onSuccess ends the flow. The social routes keep the provider
 * profile in accountInfos, and if a field named by getMandatoryFields is missing, needInfos turns
 * the form into a short form that fills the gaps and sends the data again. Username checks are
 * debounced on one shared Handler, so a new request cancels any check still waiting.
 */
package com.torlano.fizzup.controller.fragment;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torlano.fizzup.BuildConfig;
import com.torlano.fizzup.R;
import com.torlano.fizzup.databinding.FragmentSignUpBinding;
import com.torlano.fizzup.model.FizzupFacebook;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.download.Download;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.utils.FileDownloader;
import com.torlano.fizzup.utils.GoogleUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.DateFragment;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.DateUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the date listener so that the DateFragment picker can report the chosen birthday
 * back through onDateSet.
 */
public class SignUpFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = SignUpFragment.class.getSimpleName();

    /**
     * Each list pairs one empty state set with one colour, and an empty state set matches any view
     * state, so the colour shows in every state; redcsl marks fields in error.
     */
    public static final ColorStateList whitecsl = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.WHITE});
    public static final ColorStateList redcsl = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.RED});
    public static final ColorStateList blackcsl = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.BLACK});


    /**
     * Set in onCreateView; the listeners and validators all read the form's views through it.
     */
    private FragmentSignUpBinding dataBinding;
    private AppCompatActivity mActivity;
    private CallbackManager callbackManager;
    /**
     * Profile data from Facebook or Google, edited in place before registration; needInfos and
     * fillInfos read it, and the signup paths overwrite its mandatory keys.
     */
    private JSONObject accountInfos;
    /**
     * Token string of the last Facebook login, passed with accountInfos to
     * registerUserWithFacebook.
     */
    private String fbAccessToken;
    /**
     * Starts at 15 January 1985 (GregorianCalendar months start at 0) and changes only when
     * onDateSet runs; every signup path serializes it.
     */
    private Date birthdayDate;
    /**
     * Made when the fragment is constructed, so it posts to that thread's looper; both username
     * checks share it so they can cancel each other's pending runs.
     */
    private Handler mHandler = new Handler();
    /**
     * Non-null only after a Google sign-in; needInfos uses it to send the completed form to Google
     * registration instead of Facebook.
     */
    private GoogleSignInAccount googleSignInAccount = null;


    // The Activity that contains this Fragment
    private OnSignUpInteractionListener mCallback;

    /**
     * Registers the Facebook callback here so callbackManager exists before any activity result
     * reaches onActivityResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.birthdayDate = new GregorianCalendar(1985, 0, 15).getTime();
        this.mActivity = (AppCompatActivity) getActivity();
        this.facebookRegisterCallback();
    }

    /**
     * Inflates the form, wires every button and field listener, and fills test values only in
     * non-production debug builds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.dataBinding = FragmentSignUpBinding.inflate(inflater, container, false);

        // From API 21 the underline tint of each field follows its own text colours, so lines and
        // text match.
        if (Build.VERSION.SDK_INT >= 21 ) {
            this.dataBinding.editTextUserName.setBackgroundTintList(this.dataBinding.editTextUserName.getTextColors());
            this.dataBinding.editTextEmail.setBackgroundTintList(this.dataBinding.editTextEmail.getTextColors());
            this.dataBinding.editTextPassword.setBackgroundTintList(this.dataBinding.editTextPassword.getTextColors());
            this.dataBinding.editTextBirthday.setBackgroundTintList(this.dataBinding.editTextBirthday.getTextColors());
        }

        // Set up the sign-up form.
        this.dataBinding.buttonSignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failed check returns here with the fields already marked red by
                // checkFormValidity.
                if (!checkFormValidity()) {
                    return;
                }
                signIn();
            }
        });

        // Clears any current Facebook session, then asks again for profile, email and birthday;
        // the result comes back through onActivityResult to the callback set in
        // facebookRegisterCallback.
        this.dataBinding.signUpFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(
                        SignUpFragment.this,
                        Arrays.asList("public_profile", "email", "user_birthday"));
            }
        });

        this.dataBinding.editTextBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextBirthdayClicked();
            }
        });

        // Removes every occurrence of the terms-of-service text from the sentence and appends it
        // once, underlined; with "Accept the Terms" and "Terms" the HTML is "Accept the
        // <u>Terms</u>".
        String general_terms = this.getString(R.string.signUp_terms).replace(this.getString(R.string.signUp_tos), "") + "<u>" + this.getString(R.string.signUp_tos) + "</u>";
        this.dataBinding.textTerms.setText(Html.fromHtml(general_terms));
        dataBinding.textTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonGeneralTerms();
            }
        });

        // Only when the configuration is not production and the debug flag is set.
        if(!FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD) && BuildConfig.DEBUG_MODE) {
            this.setDefaultValues();
        }
        // The tag holds the suggested username written by showUserSuggestions; a tap copies it
        // into the field, clears the error look and hides the suggestion, which is hidden even if
        // the tag is null.
        this.dataBinding.tvUsernameSuggestion.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null && dataBinding.editTextUserName != null) {
                            dataBinding.editTextUserName.setText(view.getTag().toString());
                            dataBinding.editTextUserName.setHintTextColor(getDefaultTextColor());
                            dataBinding.editTextUserName.setTextColor(getDefaultTextColor());
                            dataBinding.editTextUserName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        }
                        dataBinding.tvUsernameSuggestion.setVisibility(View.GONE);
                    }
                }
        );

        this.setEditTextListeners();

        // The request code 19 used here is the one onActivityResult matches to route the result to
        // handleGoogleSignInResult.
        dataBinding.googleSignInLayout.setOnClickListener(click -> {
            Intent signInIntent = GoogleUtils.getGsc(getActivity()).getSignInIntent();
            startActivityForResult(signInIntent, 19);
        });

        return dataBinding.getRoot();
    }

    /**
     * Checks in this order: email allowed, email format, retry of a social signup (password
     * hidden), then a plain signup; the first failing check shows its alert and stops. The
     * username is trimmed but the email is not.
     */
    private void signIn() {
        final String username = dataBinding.editTextUserName.getText().toString().trim();
        final String email = dataBinding.editTextEmail.getText().toString();

        if (!FizzupConstants.isEmailAuthorized(email)) {
            SystemUtils.customedAlertView(mActivity, 	getString(R.string.common_oops), 	getString(R.string.android_emailNotAuthorized), 	getString(R.string.common_ok));
        } else if (!SystemUtils.checkEmailFormat(email)) {
            SystemUtils.customedAlertViewErrorInvalidEmail(mActivity);
        } else if (this.isRetryFacebookRegister()) {
            HUDUtils.showHUD(mActivity, getString(R.string.android_HUDMessageLinkFacebook), 2000);
            // Writes only the fields the host marks mandatory into the existing profile, then
            // retries Facebook registration; a JSON failure is only logged and registration still
            // runs.
            try {
                if(mCallback.getMandatoryFields().contains("email")) {
                    accountInfos.put("email", email);
                }
                if(mCallback.getMandatoryFields().contains("birthday")) {
                    accountInfos.put("birthday", DateUtils.formatDateForJSONSerialization(this.birthdayDate, false));
                }
                if(mCallback.getMandatoryFields().contains("name")) {
                    accountInfos.put("name", username);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            registerUserWithFacebook();

        } else {
            // The password is read only on the plain path, since the social retry hides that
            // field.
            final String password = dataBinding.editTextPassword.getText().toString();


            HUDUtils.showHUD(mActivity, getString(R.string.HUDMessagePleaseWait), 1000);

            this.basicSignUp(username, email, password);
        }
    }

    /**
     * Sends the form data with the birthday serialized, then on success may wait for the current
     * program's coach resources before calling onSuccess.
     */
    private void basicSignUp(String username, String email, String password) {
        this.mCallback.basicSignUp(username, email, password, DateUtils.formatDateForJSONSerialization(this.birthdayDate, false))
                .always(new AlwaysCallback<FizzupError, FizzupError>() {
                    @Override
                    public void onAlways(Promise.State state, FizzupError o, FizzupError fizzupError) {
                        // Dismisses the HUD whether the promise resolves or rejects, so neither
                        // the done nor the fail branch needs to.
                        HUDUtils.dismissHUD();
                    }
                }).done(new DoneCallback<FizzupError>() {
            @Override
            public void onDone(FizzupError error) {

                // Opens the default Realm only to read the current coaching program; it is closed
                // at the end of this callback, after the download callback is registered.
                Realm realm = Realm.getDefaultInstance();
                MemberCoachingProgram current = MemberCoachingProgram.getCurrent(realm);
                CoachingProgram coachingProgram = current != null ? current.getProgram() : null;
                if(coachingProgram != null) {
                    // Registers a callback on the coach resources download with a 4000 ms timeout;
                    // the finished flag lets only the first call reach onSuccess.
                    boolean download = FileDownloader.getInstance().addTimeoutCallback(coachingProgram.getCoachResourcesUrl(), 4000, new Download.DownloadCallback() {
                        @Override
                        public void onFinished(Object response) {
                            if(!finished){
                                mCallback.onSuccess();
                                finished = true;
                            }
                        }
                    });
                    // A false return means no callback was registered, so success is reported at
                    // once rather than waiting.
                    if(!download) {
                        mCallback.onSuccess();
                    }
                } else {
                    mCallback.onSuccess();
                }

                realm.close();
            }
        }).fail(new FailCallback<FizzupError>() {
            @Override
            public void onFail(FizzupError error) {
                // A user error shows a dialog with the first-name format message and an OK button
                // that only closes it; any other error, or null, goes to the shared error manager
                // after conversion by asError.
                if (error != null && error.getType() == FizzupError.Type.FizzupUserError) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpFragment.this.mActivity);

                    builder.setTitle("");
                    builder.setMessage(SignUpFragment.this.getString(R.string.user_firstname_wrongFormat));
                    builder.setNegativeButton(SignUpFragment.this.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(builder);
                } else {
                    FizzupErrorManager.handleFizzupError(SignUpFragment.this.mActivity, asError(error));
                }
            }


        });
    }

    /**
     * Results for request code 19 come from Google sign-in; every other result goes to the
     * Facebook CallbackManager, which then invokes the callback registered in
     * facebookRegisterCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
            return;
        }
        // callbackManager is set in onCreate, which runs before any result can arrive for this
        // fragment.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A username check still waiting for its delay is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    //region Event handlers
    public void buttonGeneralTerms() {
        // With no language locale set, France is used, so the French document is chosen.
        Locale locale = SystemUtils.getLanguageLocale() != null ? SystemUtils.getLanguageLocale() : Locale.FRANCE;
        String terms = "http://docs.google.com/gview?embedded=true&url=http://app.example/general_terms.pdf";
        // The locale check matches the language, so any French or German locale gets its own
        // document. Any other locale gets the default terms document.
        if (Locale.FRENCH.getLanguage().equals(locale.getLanguage())) {
            terms = "http://docs.google.com/gview?embedded=true&url=http://app.example/conditions-generales.pdf";
        } else if (Locale.GERMAN.getLanguage().equals(locale.getLanguage())) {
            terms =     "http://files.example/files/legal/Terms_of_Service_DE_180120.pdf";
        }
        try {
            // Opens the document with any app that handles ACTION_VIEW; with none installed a
            // short toast is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(terms)));
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), getString(R.string.android_FizzupErrorCantOpenBrowser), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     Shows a DateFragment date picker; falls back to a default birthday text if it fails.
     */
    public void editTextBirthdayClicked() {
        DateFragment newFragment = null;

        try {
            newFragment = new DateFragment();
            newFragment.setBirthday(this.birthdayDate);
            newFragment.setListener(SignUpFragment.this);
            newFragment.show(mActivity.getFragmentManager(), "date_picker");

        } catch (IllegalFormatConversionException ifce) {
            this.dataBinding.editTextBirthday.setText("15/01/1985");

        }
    }


    /**
     * Stores the picked date and shows it formatted in the birthday field, which in turn triggers
     * that field's validation watcher.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // getInstance starts from the current time, and set changes only year, month (0-based from
        // the picker) and day, so the stored date keeps the current hour and minute.
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(year, month, day);
        this.birthdayDate = cal.getTime();

        this.dataBinding.editTextBirthday.setText(DateUtils.getFormatedBirthday(this.birthdayDate));
    }


    //endregion

    private boolean validateInput(EditText editText) {
        // Uses the theme's text colour as the colour restored on non-empty fields.
        return validateInput(editText, getDefaultTextColor());
    }

    /**
     * Empty fields get a red hint and a warning icon on the right; non-empty ones get the given
     * hint colour and no icon; the return is true when the field has text.
     */
    public static boolean validateInput(EditText editText, @ColorInt int defaultColor) {
        final boolean empty = editText.length() == 0;
        if (empty) {
            editText.setHintTextColor(redcsl);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.warning_icon, 0);
        } else {
            editText.setHintTextColor(defaultColor);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return !empty;
    }


    /**
     * The promise settles through UsernameSuggestionTask once a token is available. A fail result
     * is treated as a suggested username by callers.
     */
    private Promise verifyUsernameUnicity(String pseudo) {
        String usernameFinal = pseudo.trim();
        Deferred deffered = new DeferredObject<>();
        Promise promise = deffered.promise();
        // The deferred is handed only to UsernameSuggestionTask, which runs once a token arrives;
        // if the token promise never resolves, nothing here settles the returned promise.
        FizzupAPIBase.getToken().done( token -> new UsernameSuggestionTask(this, usernameFinal, token, deffered).execute());


        return promise;
    }
    /**
     * Fills the form with test data; the random number goes into both username and email, so
     * repeated runs give different accounts.
     */
    private void setDefaultValues() {
        Random r = new Random();
        int i1 = r.nextInt(Integer.MAX_VALUE);
        dataBinding.editTextUserName.setText("Ratata" + i1);
        dataBinding.editTextEmail.setText(i1 + "@example.org");
        dataBinding.editTextBirthday.setText("15 / 01 / 1985");
        dataBinding.editTextPassword.setText("ratata");
    }

    /**
     * Starts the debounced server check but answers only whether the field is non-empty, since the
     * check settles later.
     */
    private boolean validateUsername() {
        this.checkUsernameStatus();
        return dataBinding.editTextUserName.length() != 0;
    }

    /**
     * Each watcher re-validates its own field after every change: the username through the
     * debounced server check, the others through validateInput.
     */
    private void setEditTextListeners() {
        this.dataBinding.editTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkUsernameStatus();
            }
        });
        this.dataBinding.editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInput(dataBinding.editTextEmail);
            }
        });
        this.dataBinding.editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInput(dataBinding.editTextPassword);
            }
        });
        this.dataBinding.editTextBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInput(dataBinding.editTextBirthday);
            }
        });
    }
    //region Facebook

    public void facebookRegisterCallback() {
        // Creates the CallbackManager that onActivityResult forwards login results to, and
        // registers the callback that handles them.
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {

                // The HUD is dismissed when the Graph request completes.
                HUDUtils.showHUD(getActivity(), getString(R.string.android_HUDMessageLinkFacebook), 1000);

                Log.e("Facebook", "Success");

                // Fetches the user's own profile with the token from the login result; its fields
                // parameter is set just before executeAsync.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Log.v(SignUpFragment.this.mActivity.getClass().toString(), response.toString());
                                HUDUtils.dismissHUD();

                                // Keeps the profile and token in fields so a later retry from
                                // needInfos can send them again.
                                SignUpFragment.this.accountInfos = object;
                                SignUpFragment.this.fbAccessToken = loginResult.getAccessToken().getToken();
                                FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken());
                                if (accountInfos != null) {
                                    if(accountInfos.has("name")){
                                        try {
                                            // Spaces and hyphens in the name become underscores,
                                            // so "a b-c" is stored as "a_b_c".
                                            String nameWithWhiteSpaces = accountInfos.optString("name");
                                            accountInfos.put("name", nameWithWhiteSpaces.replaceAll("[ -]","_"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The first mandatory field missing from the profile switches
                                    // the screen to needInfos and stops; only a complete profile
                                    // is registered directly.
                                    for(String field : mCallback.getMandatoryFields()) {
                                        if (!accountInfos.has(field)) {
                                            SignUpFragment.this.needInfos();
                                            return;
                                        }
                                    }
                                    SignUpFragment.this.registerUserWithFacebook();
                                } else {
                                    // A null profile object shows the Facebook error alert and
                                    // registers nothing.
                                    SystemUtils.customedAlertView(SignUpFragment.this.getActivity(), SignUpFragment.this.getString(R.string.common_oops), SignUpFragment.this.getString(R.string.FizzupErrorFacebookMessage), SignUpFragment.this.getString(R.string.common_ok));
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Asks Graph for exactly the mandatory fields, joined by commas, so
                // ["name","email","birthday"] becomes "name,email,birthday".
                parameters.putString("fields", StringUtils.INSTANCE.join(",", mCallback.getMandatoryFields()));
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled login is only logged; the screen stays as it was.
                Log.e("Facebook", "Cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // Any login error shows the same Facebook error alert as a missing profile.
                SystemUtils.customedAlertView(getActivity(), getString(R.string.common_oops), getString(R.string.FizzupErrorFacebookMessage), getString(R.string.common_ok));
            }
        });
    }

    /**
     * Turns the form into a completion form for a social signup: hides the password and social
     * buttons, shows a notice, pre-fills known values and replaces the signup button listener.
     */
    public void needInfos() {
        HUDUtils.dismissHUD();
        // Hiding the password is what makes isRetryFacebookRegister return true from now on.
        this.dataBinding.editTextPassword.setVisibility(View.GONE);
        this.dataBinding.signUpFacebookButton.setVisibility(View.GONE);
        this.dataBinding.googleSignInLayout.setVisibility(View.GONE);
        this.dataBinding.textViewOr.setText(getString(R.string.android_fieldProblem));
        this.dataBinding.textViewOr.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.StarPictoProfilesSize));
        // Pre-fills before setEditTextStatus runs, so the status reflects the pre-filled values.
        this.fillInfos();

        // Only the username gets the debounced unicity check; email and birthday are only marked
        // empty or filled.
        this.setEditTextStatus(this.dataBinding.editTextUserName, true);
        this.setEditTextStatus(this.dataBinding.editTextEmail, false);
        this.setEditTextStatus(this.dataBinding.editTextBirthday, false);

        // This listener replaces the one from onCreateView, so checkFormValidity and signIn no
        // longer run from this button.
        this.dataBinding.buttonSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty here, whatever the mandatory list says;
                // otherwise the tap does nothing.
                if (dataBinding.editTextEmail.length() == 0 ||
                        dataBinding.editTextUserName.length() == 0 ||
                        dataBinding.editTextBirthday.length() == 0) {
                    return;
                }

                HUDUtils.showHUD(SignUpFragment.this.getActivity(), SignUpFragment.this.getString(R.string.HUDMessageLoading), 2000);

                // Overwrites only the mandatory keys; the birthday is written only when a date is
                // set.
                try {
                    if(mCallback.getMandatoryFields().contains("email")) {
                        accountInfos.put("email", dataBinding.editTextEmail.getText());
                    }
                    if(mCallback.getMandatoryFields().contains("birthday")  ) {
                        if(SignUpFragment.this.birthdayDate != null) {
                            accountInfos.put("birthday", DateUtils.formatDateForJSONSerialization(SignUpFragment.this.birthdayDate, false));
                        }
                    }
                    if(mCallback.getMandatoryFields().contains("name")) {
                        accountInfos.put("name", dataBinding.editTextUserName.getText());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A stored Google account selects Google registration; otherwise the Facebook
                // profile and token are sent again.
                if(SignUpFragment.this.googleSignInAccount != null){
                    registerUserWithGoogle();
                } else {
                    SignUpFragment.this.registerUserWithFacebook();
                }
            }
        });

    }

    /**
     * Copies email, birthday and name from the profile into their fields when present; an empty or
     * null profile leaves the form unchanged.
     */
    private void fillInfos() {
        if (accountInfos == null || accountInfos.length() == 0) return;

        if (accountInfos.has("email")) {
            dataBinding.editTextEmail.setText(accountInfos.optString("email"));
        }
        if (accountInfos.has("birthday")) {
            // Converts the birthday as stored in the profile into the form's display format.
            this.dataBinding.editTextBirthday.setText(DateUtils.formatForRegister(accountInfos.optString("birthday")));
        }
        if (accountInfos.has("name")) {
            this.dataBinding.editTextUserName.setText(accountInfos.optString("name"));
        }
    }

    /**
     * With checkUnicity and text present, schedules a server check one second later on the shared
     * handler; otherwise only marks the field as empty (red hint, warning icon) or filled.
     */
    private void setEditTextStatus(final EditText editText, boolean checkUnicity) {
        if (checkUnicity && editText.length() > 0) {
            // Code to avoid fireing too many AsyncTasks
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler.postDelayed(new Runnable() {
                public void run() {
                    String username = editText.getText().toString();

                    SignUpFragment.this.verifyUsernameUnicity(username).done(
                            result -> {
                                editText.setHintTextColor(getDefaultTextColor());
                                editText.setTextColor(getDefaultTextColor());
                                editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                                dataBinding.tvUsernameSuggestion.setVisibility(View.GONE);
                            }
                    ).fail(
                                result -> {
                                    editText.setTextColor(redcsl);
                                    editText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.warning_icon,0);
                                    // A rejected check carries a suggested name: it is shown in
                                    // bold in the suggestion view and stored as its tag for the
                                    // tap handler.
                                    dataBinding.tvUsernameSuggestion.setText(Html.fromHtml(dataBinding.tvUsernameSuggestion.getResources().getString(R.string.member_username_invalid, "<b>"+result.toString()+ "</b>")));
                                    dataBinding.tvUsernameSuggestion.setVisibility(View.VISIBLE);
                                    dataBinding.tvUsernameSuggestion.setTag(result.toString());
                                }
                            );

                }
            }, 1000);
        } else {
            if (editText.length() == 0) {
                editText.setHintTextColor(redcsl);
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.warning_icon, 0);
            } else {
                editText.setHintTextColor(this.getDefaultTextColor());
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }


    /**
     * Sends the profile and Facebook token to the host; on success the current token is stored
     * again before onSuccess, and on failure the error goes to the shared error manager.
     */
    private void registerUserWithFacebook() {
        mCallback.registerUserWithFacebook(accountInfos, fbAccessToken)
                .done(new DoneCallback<FizzupError>() {
                    @Override
                    public void onDone(FizzupError error) {
                        FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken());
                        mCallback.onSuccess();
                    }
                }).fail(new FailCallback<FizzupError>() {
                    @Override
                    public void onFail(FizzupError error) {
                        FizzupErrorManager.handleFizzupError(SignUpFragment.this.getActivity(), asError(error));
                }
        });

    }

    /**
     * Each check runs before the results are combined, so every invalid field is marked at once
     * rather than only the first.
     */
    private boolean checkFormValidity() {
        boolean birthdayValid = mCallback.getMandatoryFields().contains("birthday") ? this.validateInput(this.dataBinding.editTextBirthday) : true;
        boolean usernameValid = mCallback.getMandatoryFields().contains("name") ?  this.validateUsername() : true;
        boolean emailValid = mCallback.getMandatoryFields().contains("email") ? this.validateInput(this.dataBinding.editTextEmail) : true;
        // The password is skipped when it is hidden for a social retry.
        boolean passwordValid = this.isRetryFacebookRegister() ? true : validateInput(this.dataBinding.editTextPassword);
        return usernameValid && emailValid && passwordValid && birthdayValid;
    }

    /**
     * Debounces username checks: each call cancels whatever is waiting on the handler and posts a
     * new check for one second later, so typing "abc" quickly sends one check for "abc".
     */
    private void checkUsernameStatus() {
        // Shared handler so that a new keystroke cancels the pending check
        Handler handler = this.mHandler;
        handler.removeCallbacksAndMessages(null);
        // Reads the field when the delay ends, not when the text changed, so the check uses the
        // latest value.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String username = dataBinding.editTextUserName.getText().toString();

                SignUpFragment.this.verifyUsernameUnicity(username).done(
                        new DoneCallback() {
                            @Override
                            public void onDone(Object result) {
                                hideUserSuggestions();
                            }
                        }
                ).fail(
                        new FailCallback() {
                            @Override
                            public void onFail(Object result) {
                                showUserSuggestions(result);
                            }
                        }
                );
            }
        }, 1000);
    }

    /**
     * The hidden password field is the only marker of a social retry; needInfos sets it.
     */
    private boolean isRetryFacebookRegister() {
        return this.dataBinding.editTextPassword.getVisibility() == View.GONE;
    }

    /**
     * Shows a rejected check: red text, warning icon and the suggested name in bold; the tag keeps
     * the suggestion for the tap handler in onCreateView.
     */
    private void showUserSuggestions(Object result) {
        dataBinding.editTextUserName.setTextColor(redcsl);
        dataBinding.editTextUserName.setCompoundDrawablesWithIntrinsicBounds(0,0,
                R.drawable.warning_icon,0);
        dataBinding.tvUsernameSuggestion.setText(Html.fromHtml(dataBinding.tvUsernameSuggestion.getResources().getString(R.string.member_username_invalid, "<b>"+result.toString()+ "</b>")));
        dataBinding.tvUsernameSuggestion.setVisibility(View.VISIBLE);
        dataBinding.tvUsernameSuggestion.setTag(result.toString());
    }

    /**
     * Resets the username field to the theme colour and hides any suggestion after an accepted
     * check.
     */
    private void hideUserSuggestions() {
        dataBinding.editTextUserName.setHintTextColor(getDefaultTextColor());
        dataBinding.editTextUserName.setTextColor(getDefaultTextColor());
        dataBinding.editTextUserName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        dataBinding.tvUsernameSuggestion.setVisibility(View.GONE);
    }

    /**
     * Resolves the theme's text colour; with no activity attached the value stays at TypedValue's
     * default of 0.
     */
    private @ColorInt int getDefaultTextColor() {
        TypedValue tv = new TypedValue();
        if (getActivity() != null)
            getActivity().getTheme().resolveAttribute(android.R.attr.textColor, tv, true);
        return tv.data;
    }

    /**
     * Any mandatory field missing from accountInfos sends the user to needInfos first; otherwise
     * the profile and Google account go to the host.
     */
    private void registerUserWithGoogle() {
        for(String field : mCallback.getMandatoryFields()) {
            if (!accountInfos.has(field)) {
                SignUpFragment.this.needInfos();
                return;
            }
        }
        mCallback.registerUserWithGoogle(accountInfos, googleSignInAccount)
                .then(new DoneCallback<FizzupError>() {
                    @Override
                    public void onDone(FizzupError error) {
                        // The host may resolve with an error object; onSuccess runs only when that
                        // value is null.
                        if(error == null) {
                            mCallback.onSuccess();
                        }
                    }
                })
                .fail(new FailCallback<FizzupError>() {
                    @Override
                    public void onFail(FizzupError error) {
                        FizzupErrorManager.handleFizzupError(SignUpFragment.this.getActivity(), asError(error));
                    }
                });
    }

    /**
     * Gets the account from the completed task; an ApiException logs its status code and shows the
     * Google error alert.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            googleSignInAccount = account;
            try {
                // Builds a fresh profile with email and name only when they are non-empty; no
                // birthday is ever set here, so a mandatory birthday always leads to needInfos.
                accountInfos = new JSONObject();
                if(!TextUtils.isEmpty(account.getEmail()))
                    accountInfos.put("email", account.getEmail());
                if(!TextUtils.isEmpty(account.getDisplayName()))
                    accountInfos.put("name", account.getDisplayName());
            }catch( JSONException e) {

            }

            // Runs only after a successful sign-in, with googleSignInAccount already set so
            // needInfos can choose Google later.
            registerUserWithGoogle();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            SystemUtils.customedAlertView(getActivity(), getString(R.string.common_oops), getString(R.string.FizzupErrorGoogleMessage), getString(R.string.common_ok));
        }
    }

    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnSignUpInteractionListener; any other activity gets a
        // ClassCastException naming it.
        if(getActivity() != null) {
            try {
                mCallback = (OnSignUpInteractionListener) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement OnSignUpInteractionListener");
            }
        }
    }

    /** The old FizzupError as the Error that FizzupErrorManager handles: the same type code. */
    private static com.torlano.utils.errorManagement.Error asError(FizzupError error) {
        // Null stays null; otherwise the new Error type is looked up by the type code of the
        // FizzupError.
        return error == null ? null : new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.valueOf(error.getType().code));
    }

    /**
     * Takes no arguments; all state is set up in onCreate and onCreateView.
     */
    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    /**
     * Implemented by the host activity and looked up in onAttach; the fragment does no network
     * signup itself.
     */
    public interface OnSignUpInteractionListener {

        /**
         * Keys such as "email", "birthday" and "name"; they choose the Graph fields, the required
         * form fields and which profile values are overwritten.
         */
        List<String> getMandatoryFields();

        /**
         * Each promise resolves or rejects with a FizzupError; the Google path treats a non-null
         * resolved value as not a success.
         */
        Promise<FizzupError, FizzupError, Void> registerUserWithFacebook(JSONObject infos, String accessToken);

        Promise<FizzupError, FizzupError, Void> registerUserWithGoogle(JSONObject accountInfos, GoogleSignInAccount googleSignInAccount);

        Promise<FizzupError, FizzupError, Void> basicSignUp(String username, String email, String password, String birthdate);

        /**
         * Ends the signup flow; every successful path here calls it, after any coach resource
         * wait.
         */
        void onSuccess();
    }


}
