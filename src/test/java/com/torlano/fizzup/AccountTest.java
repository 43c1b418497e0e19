package com.torlano.fizzup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.torlano.fizzup.controller.activity.GraphActivity;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.SignInActivity;
import com.torlano.fizzup.controller.activity.SignInFacebookLoginCallback;
import com.torlano.fizzup.controller.activity.SignInFacebookRequestCallback;
import com.torlano.fizzup.controller.activity.immersive_signup.Content;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpActivity;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpLoadingActivity;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesFragment;
import com.torlano.fizzup.home.CoachConversationTest;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.programs.ProgramsTest;
import com.torlano.fizzup.utils.Configuration;
import com.torlano.fizzup.utils.GoogleUtils;
import com.torlano.fizzup.view.OnboardingButtonsLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The account jobs: sign up, log in, forgot password, guest, Facebook / Google, from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private int port;

    @Before
    public void startServer() throws Exception {
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // The app state is a process-wide singleton: start each job logged out
        ApplicationState.sharedInstance().setAppMember(null);
        // The free storage of a phone, as the start command gives it (else GuideTour shows its low-storage alert)
        StartApp.giveFreeStorage();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void signUpByEmailAfterQuestionnaire() throws Exception {
        assertEquals(HomeTabActivity.class.getName(), signUpByEmail("new@example.org").getComponent().getClassName());
        JsonObject account = serverMember("new@example.org");
        assertEquals(1, account.get("sex").getAsInt());
        assertEquals("Alex", account.get("first_name").getAsString());
        for (String answer : new String[]{"training_objective_slug", "morpho", "body_parts", "weight", "target_weight", "age"})
            assertTrue(answer, account.has(answer));
        assertEquals("new@example.org", ApplicationState.sharedInstance().getAppMember().getEmail());
    }

    @Test
    public void logInByEmailAndPassword() throws Exception {
        signedUpThenLoggedOut("member@example.org");
        GuideTour tour = Robolectric.buildActivity(GuideTour.class).setup().get();
        tour.findViewById(R.id.tv_already_member).performClick();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next(tour)).setup().get();

        int dialogs = ShadowDialog.getShownDialogs().size();
        logIn(signIn, "", "secret");
        logIn(signIn, "not-an-email", "secret");
        assertNull(shadowOf(signIn).getNextStartedActivity());

        logIn(signIn, "member@example.org", "wrong");
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs + 2); // the invalid e-mail alert, the HUD, then the wrong-password alert
        assertNull(ApplicationState.sharedInstance().getAppMember());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        logIn(signIn, "member@example.org", "secret");
        assertEquals(CheckoutFizzupProActivity.class.getName(), waitForNext(signIn).getComponent().getClassName());
        assertEquals("member@example.org", ApplicationState.sharedInstance().getAppMember().getEmail());
    }

    @Test
    public void logInAgainAfterLogoutReachesHome() throws Exception {
        // A new install: no program category is cached yet when home's programs tab first shows.
        ActivityController<HomeTabActivity> first = Robolectric.buildActivity(HomeTabActivity.class, signUpByEmail("again@example.org")).setup();
        logOutFromSettings();
        first.pause().stop().destroy();   // the log-out clears the task: Android destroys home
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        logIn(signIn, "again@example.org", "secret");
        closeCheckout(signIn, waitForStart(signIn, CheckoutFizzupProActivity.class));
        HomeTabActivity home = ProgramsTest.programsTab(waitForStart(signIn, HomeTabActivity.class));
        // The catalogue syncs again: its programs show on the tab.
        assertEquals(ProgramPresentationActivity.class.getName(), ProgramsTest.tapPoster(home, "Full Body").getComponent().getClassName());
    }

    @Test
    public void forgotPassword() throws Exception {
        signedUpThenLoggedOut("forgot@example.org");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.button_forgot_password).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText1)).setText("forgot@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ApiServer.store(serverMember("forgot@example.org").get("id").getAsInt()).has("password_reset_requested"));
    }

    @Test
    public void continueAsGuestThenCreateAccount() {
        Intent homeIntent = signUpAsGuest();
        assertEquals(HomeTabActivity.class.getName(), homeIntent.getComponent().getClassName());
        Member guest = ApplicationState.sharedInstance().getAppMember();

        // The social tab of a guest offers to create the account
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, homeIntent).setup().get();
        idle();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_social);
        String create = home.getString(R.string.settings_create_account);
        Button[] button = new Button[1];
        waitFor(() -> (button[0] = find(home.findViewById(R.id.profileRecycler), Button.class, create)) != null);
        while (shadowOf(home).getNextStartedActivity() != null) { }   // home's own screens
        button[0].performClick();
        registerByEmail(next(home), "guest@example.org");
        waitFor(() -> ApplicationState.sharedInstance().getAppMember() != null
                && "guest@example.org".equals(ApplicationState.sharedInstance().getAppMember().getEmail()));
        // The account is the guest's: its id and what it entered
        JsonObject account = serverMember("guest@example.org");
        assertEquals(guest.getIdentifier(), account.get("id").getAsInt());
        assertEquals("Alex", account.get("first_name").getAsString());
        for (String answer : new String[]{"weight", "training_hardwares", "training_objective_slug"})
            assertTrue(answer, account.has(answer));
    }

    @Test
    public void facebookAndGoogleSignInFromToken() throws Exception {
        signedUpThenLoggedOut("social@example.org");
        // As Android does, a screen the manifest does not declare can't be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.signUpFacebookButton).performClick();
        assertEquals(FacebookActivity.class.getName(), next(signIn).getComponent().getClassName());
        AccessToken token = new AccessToken("fb-token-1", "app", "fb-user-1", null, null, null, null, null, null, null);
        JSONObject me = new JSONObject().put("id", "fb-user-1").put("email", "social@example.org");
        new SignInFacebookRequestCallback(new SignInFacebookLoginCallback(signIn),
                new LoginResult(token, null, Collections.emptySet(), Collections.emptySet())).onCompleted(me, null);
        assertEquals(CheckoutFizzupProActivity.class.getName(), waitForNext(signIn).getComponent().getClassName());
        assertEquals("fb-token-1", serverMember("social@example.org").get("facebook_id").getAsString());

        logOutFromSettings();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-user-1", "g-id-token", "social@example.org", "Sam",
                "Sam", "Doe", null, Long.MAX_VALUE, "g-user-1", Collections.emptySet());
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        SignInActivity google = Robolectric.buildActivity(SignInActivity.class).setup().get();
        google.findViewById(R.id.platformServiceSignInLayout).performClick();
        Intent signInHub = next(google);
        assertEquals(SignInHubActivity.class.getName(), signInHub.getComponent().getClassName());
        shadowOf(google).receiveResult(signInHub, Activity.RESULT_OK, result);
        waitFor(() -> ApplicationState.sharedInstance().getAppMember() != null);
        assertEquals("social@example.org", ApplicationState.sharedInstance().getAppMember().getEmail());
    }

    @Test
    public void googleSignInWithoutConnectionEnds() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-user-2", "g-id-token", "nonet@example.org", "Sam",
                "Sam", "Doe", null, Long.MAX_VALUE, "g-user-2", Collections.emptySet());
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        SignInActivity google = Robolectric.buildActivity(SignInActivity.class).setup().get();
        AuthentificationToken.cleanGenericToken();   // no API token yet
        ApiServer.stop();                            // and no connection
        int dialogs = ShadowDialog.getShownDialogs().size();

        google.findViewById(R.id.platformServiceSignInLayout).performClick();
        shadowOf(google).receiveResult(next(google), Activity.RESULT_OK, result);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(google.getString(R.string.signin_social_no_account_alert_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(ApplicationState.sharedInstance().getAppMember());

        com.torlano.utils.errorManagement.Error[] answer = {null};
        GoogleUtils.loginGoogle(account, new BasicCallback() {
            @Override public void completionHandler(com.torlano.utils.errorManagement.Error error) { answer[0] = error; }
        });
        waitFor(() -> answer[0] != null);
    }

    @Test
    public void forcedLogoutShowsSignInWithItsReason() throws Exception {
        Intent homeIntent = signUpByEmail("forced@example.org");
        int id = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        // the password is changed on another device, and the server ends the member's sessions
        ApiServer.Req change = new ApiServer.Req();
        change.host = "127.0.0.1:" + port;
        change.token = ApiServer.newToken(id, "other device");
        change.params.addProperty("password", "changed");
        ApiServer.ROUTES.get("POST /Member/Update").handle(change);
        ApiServer.tokens.values().removeIf(t -> t.memberId == id);

        // home's calls can't renew the token: the member is logged out to the guide tour, which hands on why
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, homeIntent).setup().get();
        Intent tour = waitForStart(home, GuideTour.class);
        assertNull(ApplicationState.sharedInstance().getAppMember());
        GuideTour guide = Robolectric.buildActivity(GuideTour.class, tour).setup().get();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, waitForStart(guide, SignInActivity.class)).setup().get();
        // the sign-in screen's own alert: home's calls answered meanwhile may still alert on home, which the cleared task ends
        Dialog alert = ShadowDialog.getShownDialogs().stream().filter(d -> builtOn(d) == signIn).reduce((a, b) -> b).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.FizzupErrorLoginFailedWhileRegeneratingTokenMessage),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // with the new password the member logs in again, and can log out again
        logIn(signIn, "forced@example.org", "changed");
        waitFor(() -> ApplicationState.sharedInstance().getAppMember() != null);
        logOutFromSettings();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A new member, as the app makes one: from the launcher, the questionnaire, then "continue" as a guest (the
     * server's configuration, read at start, allows it). The API server must be running; returns the home
     * screen's intent (the checkout the app opens above it is passed by).
     */
    public static Intent signUpAsGuest() {
        return guestSignUp()[1];
    }

    /** The same sign-up as a guest; returns the intent of the checkout that the app opens above home. */
    public static Intent signUpAsGuestToCheckout() {
        return guestSignUp()[0];
    }

    private static Intent[] guestSignUp() {
        StartApp.giveFreeStorage();
        ImmersiveSignUpLoadingActivity loading = questionnaireFromGuideTour();
        waitFor(Configuration::hasGuestMode);
        loading.findViewById(R.id.continueButton).performClick();
        // home is started first, then checkout above it; the latest started comes out first
        Intent checkout = waitForNext(loading);
        assertEquals(CheckoutFizzupProActivity.class.getName(), checkout.getComponent().getClassName());
        Intent home = shadowOf(loading).getNextStartedActivity();
        assertTrue(ApplicationState.sharedInstance().getAppMember().isGuest());
        return new Intent[]{checkout, home};
    }

    /**
     * A new member with an account (password "secret"), as the app makes one: from the launcher, the questionnaire,
     * the register screen (the server's configuration turns guest sign-up off), the register conversation ("Not
     * today"), then the checkout closed. The API server must be running; returns the home screen's intent.
     */
    public static Intent signUpByEmail(String email) throws InterruptedException {
        StartApp.giveFreeStorage();
        ApiServer.catalog.getAsJsonObject("configuration").getAsJsonObject("features").addProperty("guest_register", false);
        ImmersiveSignUpLoadingActivity loading = questionnaireFromGuideTour();
        waitFor(() -> !Configuration.hasGuestMode());
        loading.findViewById(R.id.continueButton).performClick();
        ImmersiveSignUpSimpleRegisterActivity register = registerByEmail(next(loading), email);

        Intent graph = waitForNext(register);
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        ActivityController<GraphActivity> screen = Robolectric.buildActivity(GraphActivity.class, graph).setup();
        GraphActivity conversation = screen.get();
        OnboardingButtonsLayout answers = conversation.findViewById(R.id.layoutOnboardingButtons);
        CoachConversationTest.await(() -> answers.getNbButtons() == 2);
        answers.getChildAt(1).findViewById(R.id.button_dashboard_button).performClick();
        CoachConversationTest.await(conversation::isFinishing);
        screen.pause().stop().destroy();   // as Android ends a finished screen: its views leave the window
        shadowOf(register).receiveResult(graph, shadowOf(conversation).getResultCode(), shadowOf(conversation).getResultIntent());
        Intent checkoutIntent = next(register);
        assertEquals(CheckoutFizzupProActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        closeCheckout(register, checkoutIntent);
        return next(register);
    }

    /** Closes the checkout that intent opens and hands its result back to the screen that started it. */
    private static void closeCheckout(Activity from, Intent checkoutIntent) {
        CheckoutFizzupProActivity checkout = Robolectric.buildActivity(CheckoutFizzupProActivity.class, checkoutIntent).setup().get();
        checkout.findViewById(R.id.checkoutCloseButton).performClick();
        shadowOf(from).receiveResult(checkoutIntent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
    }

    /** From the launcher: a sign-up button, then every step of the questionnaire; returns the loading screen. */
    private static ImmersiveSignUpLoadingActivity questionnaireFromGuideTour() {
        GuideTour tour = Robolectric.buildActivity(GuideTour.class).setup().get();
        tour.findViewById(R.id.bt_sign_up_man).performClick();
        ImmersiveSignUpActivity questions = Robolectric.buildActivity(ImmersiveSignUpActivity.class, next(tour)).setup().get();
        answerQuestionnaire(questions);
        ImmersiveSignUpLoadingActivity loading = Robolectric.buildActivity(ImmersiveSignUpLoadingActivity.class, next(questions)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return loading;
    }

    /** Answers every step of the questionnaire through its screens: the first choice, a body part, a name, the pickers' values. */
    private static void answerQuestionnaire(ImmersiveSignUpActivity questions) {
        for (Content step = questions.getModel().getTransaction().getValue().getContent(); step != null;
             step = questions.getModel().getTransaction().getValue() == null ? null : questions.getModel().getTransaction().getValue().getContent()) {
            idle();
            if (step instanceof Content.Button) questions.getModel().click(0);
            if (step instanceof Content.BodyMap) questions.findViewById(R.id.oneBtn).performClick();
            if (step instanceof Content.TextInput) ((EditText) questions.findViewById(R.id.immersiveTextInput)).setText("Alex");
            idle();
            questions.findViewById(R.id.continueButton).performClick();
            if (questions.isFinishing()) break;
        }
    }

    /** On the register screen: e-mail, then a password; returns the screen once the sign-up is sent. */
    private static ImmersiveSignUpSimpleRegisterActivity registerByEmail(Intent intent, String email) {
        ImmersiveSignUpSimpleRegisterActivity register = Robolectric.buildActivity(ImmersiveSignUpSimpleRegisterActivity.class, intent).setup().get();
        idle();
        register.findViewById(R.id.simpleRegisterButtonSignup).performClick();
        idle();
        ((EditText) register.findViewById(R.id.registerEmailEditText)).setText(email);
        register.findViewById(R.id.continueButton).performClick();
        idle();
        ((EditText) register.findViewById(R.id.registerPasswordEditText)).setText("secret");
        idle();
        register.findViewById(R.id.continueButton).performClick();
        return register;
    }

    private static void logIn(SignInActivity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText(password);
        signIn.findViewById(R.id.button_signin).performClick();
        idle();
    }

    /** A member who signed up by e-mail on this phone, then logged out. */
    public static void signedUpThenLoggedOut(String email) throws InterruptedException {
        signUpByEmail(email);
        logOutFromSettings();
    }

    /** The settings' log-out, confirmed. */
    public static void logOutFromSettings() {
        FizzupPreferencesActivity screen = Robolectric.buildActivity(FizzupPreferencesActivity.class).setup().get();
        idle();
        FizzupPreferencesFragment settings = (FizzupPreferencesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        settings.findPreference(settings.getString(R.string.disconnect_setting_key)).performClick();
        idle();
        androidx.appcompat.app.AlertDialog confirm = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof androidx.appcompat.app.AlertDialog alert) confirm = alert;
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ApplicationState.sharedInstance().getAppMember() == null);
        waitForStart(screen, GuideTour.class);
    }

    /** The view of that type showing that text, in a list laid out on a phone's screen. */
    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (view instanceof RecyclerView list) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
        }
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup g && i < g.getChildCount(); i++) {
            T found = find(g.getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject serverMember(String email) {
        for (JsonObject m : ApiServer.members.values()) if (email.equals(m.get("email").getAsString())) return m;
        throw new AssertionError("no member " + email);
    }

    private static Intent next(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity a dialog was built on. */
    private static Context builtOn(Dialog dialog) {
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next start of that screen, past the others the app starts meanwhile (home's own screens). */
    private static Intent waitForStart(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
