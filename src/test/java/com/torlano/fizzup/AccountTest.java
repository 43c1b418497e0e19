package com.torlano.fizzup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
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
import com.torlano.fizzup.home.CoachConversationTest;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.view.OnboardingButtonsLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // the catalogue's configuration turns guest sign-up on; this job signs up by e-mail
        ApiServer.catalog.getAsJsonObject("configuration").getAsJsonObject("features").addProperty("guest_register", false);
        ImmersiveSignUpLoadingActivity loading = questionnaireFromGuideTour();
        loading.findViewById(R.id.continueButton).performClick();
        ImmersiveSignUpSimpleRegisterActivity register = registerByEmail(next(loading), "new@example.org");

        Intent graph = waitForNext(register);
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        JsonObject account = serverMember("new@example.org");
        assertEquals(1, account.get("sex").getAsInt());
        assertEquals("Alex", account.get("first_name").getAsString());
        for (String answer : new String[]{"training_objective_slug", "morpho", "body_parts", "weight", "target_weight", "age"})
            assertTrue(answer, account.has(answer));
        assertEquals("new@example.org", ApplicationState.sharedInstance().getAppMember().getEmail());

        // The register conversation: "Not today" leads to its end, which closes it; then checkout, then home
        GraphActivity conversation = Robolectric.buildActivity(GraphActivity.class, graph).setup().get();
        OnboardingButtonsLayout answers = conversation.findViewById(R.id.layoutOnboardingButtons);
        CoachConversationTest.await(() -> answers.getNbButtons() == 2);
        answers.getChildAt(1).findViewById(R.id.button_dashboard_button).performClick();
        CoachConversationTest.await(conversation::isFinishing);
        shadowOf(register).receiveResult(graph, shadowOf(conversation).getResultCode(), shadowOf(conversation).getResultIntent());
        Intent checkoutIntent = next(register);
        assertEquals(CheckoutFizzupProActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        CheckoutFizzupProActivity checkout = Robolectric.buildActivity(CheckoutFizzupProActivity.class, checkoutIntent).setup().get();
        checkout.findViewById(R.id.checkoutCloseButton).performClick();
        shadowOf(register).receiveResult(checkoutIntent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        assertEquals(HomeTabActivity.class.getName(), next(register).getComponent().getClassName());
    }

    @Test
    public void logInByEmailAndPassword() throws Exception {
        createAccount("member@example.org", "secret");
        GuideTour tour = Robolectric.buildActivity(GuideTour.class).setup().get();
        tour.findViewById(R.id.tv_already_member).performClick();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next(tour)).setup().get();

        logIn(signIn, "", "secret");
        logIn(signIn, "not-an-email", "secret");
        assertNull(shadowOf(signIn).getNextStartedActivity());

        logIn(signIn, "member@example.org", "wrong");
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 2); // the invalid e-mail alert, the HUD, then the wrong-password alert
        assertNull(ApplicationState.sharedInstance().getAppMember());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        logIn(signIn, "member@example.org", "secret");
        assertEquals(CheckoutFizzupProActivity.class.getName(), waitForNext(signIn).getComponent().getClassName());
        assertEquals("member@example.org", ApplicationState.sharedInstance().getAppMember().getEmail());
    }

    @Test
    public void forgotPassword() throws Exception {
        createAccount("forgot@example.org", "secret");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.button_forgot_password).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText1)).setText("forgot@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ApiServer.store(serverMember("forgot@example.org").get("id").getAsInt()).has("password_reset_requested"));
    }

    @Test
    public void continueAsGuestThenCreateAccount() {
        AppSettings.setConfigGuestMode(true);
        ImmersiveSignUpLoadingActivity loading = questionnaireFromGuideTour();
        loading.findViewById(R.id.continueButton).performClick();
        // home is started first, then checkout above it; the latest started comes out first
        assertEquals(CheckoutFizzupProActivity.class.getName(), waitForNext(loading).getComponent().getClassName());
        assertEquals(HomeTabActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        Member guest = ApplicationState.sharedInstance().getAppMember();
        assertTrue(guest.isGuest());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ImmersiveSignUpSimpleRegisterActivity.show(home, true, null);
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
        createAccount("social@example.org", "secret");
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

        ApplicationState.sharedInstance().setAppMember(null);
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
    public void forcedLogoutShowsSignInWithItsReason() throws Exception {
        createAccount("forced@example.org", "secret");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        logIn(signIn, "forced@example.org", "secret");
        waitForNext(signIn);
        int id = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        // the password is changed on another device, and the server ends the member's sessions
        ApiServer.Req change = new ApiServer.Req();
        change.host = "127.0.0.1:" + port;
        change.token = ApiServer.newToken(id, "other device");
        change.params.addProperty("password", "changed");
        ApiServer.ROUTES.get("POST /Member/Update").handle(change);
        ApiServer.tokens.values().removeIf(t -> t.memberId == id);

        // home's calls can't renew the token: the member is logged out to the guide tour, which hands on why
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        Intent tour = waitForStart(home, GuideTour.class);
        assertNull(ApplicationState.sharedInstance().getAppMember());
        GuideTour guide = Robolectric.buildActivity(GuideTour.class, tour).setup().get();
        Robolectric.buildActivity(SignInActivity.class, waitForStart(guide, SignInActivity.class)).setup();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.FizzupErrorLoginFailedWhileRegeneratingTokenMessage),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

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

    /** An account made on the server as its sign-up route makes it. */
    private void createAccount(String email, String password) throws Exception {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1:" + port;
        r.params.addProperty("email", email);
        r.params.addProperty("password", password);
        r.params.addProperty("first_name", "Sam");
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
    }

    private static JsonObject serverMember(String email) {
        for (JsonObject m : ApiServer.members.values()) if (email.equals(m.get("email").getAsString())) return m;
        throw new AssertionError("no member " + email);
    }

    private static Intent next(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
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
