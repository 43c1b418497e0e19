/*
 * Runs the settings jobs against the ApiServer stub on a local port: account fields, a refused
 * e-mail, sound options, account deletion online and offline, and the birthday. Changes mostly go
 * in through callChangeListener on the preference found by key. The test then polls
 * ApiServer.members or ApplicationState with waitFor until the server copy or the app's member
 * shows the result. settle() spends about a second of looper turns between consecutive changes.
 * Members other than the phone's own are made by calling the stub's route handler directly, not
 * through any screen.
 */
package com.torlano.fizzup.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.SignInActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesFragment;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.MusicManager;
import com.torlano.fizzup.utils.ProgressHUD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The settings jobs, from the settings screen and the screens it opens, against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Also used by createAccount to fill the hand-built request's host.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        port = ApiServer.start(0);
        // Set before any activity is built, so the app's calls go to this stub.
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // The app state is a process-wide singleton: start each job logged out
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        // Runs after each test; deleteAccountWithoutConnectionSaysSo has already stopped the stub
        // itself by then.
        ApiServer.stop();
    }

    @Test
    public void changeAccountFieldsAndRefuseTakenUsername() throws Exception {
        // A second member named "Taken" exists on the server before this phone signs up.
        createAccount("taken@example.org", "Taken");
        int id = signUp("me@example.org");
        FizzupPreferencesFragment settings = openSettings();

        // callChangeListener runs the fragment's listener as if "2" were picked, without
        // persisting the preference value; the server then stores sex as the number 2.
        pref(settings, R.string.sex_setting_key).callChangeListener("2");
        waitFor(() -> ApiServer.members.get(id).get("sex").getAsInt() == 2);
        settle();
        // Weight goes in as the Integer 81 and is compared on the server as the float 81.
        pref(settings, R.string.weight_setting_key).callChangeListener(81);
        waitFor(() -> ApiServer.members.get(id).has("weight") && ApiServer.members.get(id).get("weight").getAsFloat() == 81f);
        settle();

        // For a taken name the listener returns false, refusing the change, and an alert opens;
        // first_name stays at its sign-up value "Alex".
        assertFalse(pref(settings, R.string.username_setting_key).callChangeListener("Taken"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Alex", ApiServer.members.get(id).get("first_name").getAsString());

        // A free name is accepted and lands in first_name, so the username setting writes that
        // field.
        pref(settings, R.string.username_setting_key).callChangeListener("Freshname");
        waitFor(() -> "Freshname".equals(ApiServer.members.get(id).get("first_name").getAsString()));
    }

    @Test
    public void refusedEmailIsDroppedAndLaterChangesAreSaved() throws Exception {
        createAccount("other@example.org", "Other");
        int id = signUp("mail@example.org");
        FizzupPreferencesFragment settings = openSettings();

        pref(settings, R.string.login_setting_key).callChangeListener("other@example.org");   // taken: the server refuses it
        // The app's member keeps the e-mail it signed up with once the server refuses the new one.
        waitFor(() -> "mail@example.org".equals(ApplicationState.sharedInstance().getAppMember().getEmail()));
        settle();
        pref(settings, R.string.weight_setting_key).callChangeListener(77);
        // A later weight change is still saved, while the server's e-mail stays the first one, so
        // the refused address was not sent again with it.
        waitFor(() -> ApiServer.members.get(id).has("weight") && ApiServer.members.get(id).get("weight").getAsFloat() == 77f);
        assertEquals("mail@example.org", ApiServer.members.get(id).get("email").getAsString());
    }

    @Test
    public void changeSoundOptionsAndMusicPack() throws Exception {
        int id = signUp("sound@example.org");
        FizzupPreferencesFragment settings = openSettings();

        pref(settings, R.string.voice_instructions_settings_key).callChangeListener(false);
        // Read back from AppSettings with no wait, so the voice, rock and bell options are stored
        // locally when the listener runs; only the countdown goes to the server.
        assertFalse(AppSettings.hasVoiceInstructions());
        pref(settings, R.string.music_rock_settings_key).callChangeListener(false);
        assertFalse(AppSettings.isMusicStyleEnabled(MusicManager.Playlist.ROCK));
        pref(settings, R.string.bells_settings_key).callChangeListener("2");
        // The bell value goes in as the string "2" and comes back as the int index 2.
        assertEquals(2, AppSettings.getBellSettingIndex());
        pref(settings, R.string.countdown_list_key).callChangeListener("10");
        waitFor(() -> ApiServer.members.get(id).has("countdown") && ApiServer.members.get(id).get("countdown").getAsInt() == 10);
    }

    @Test
    public void deleteAccount() throws Exception {
        int id = signUp("delete@example.org");
        FizzupPreferencesFragment settings = openSettings();

        pref(settings, R.string.delete_account_setting_key).performClick();
        // Idling shows the confirmation dialog, whose positive button starts the deletion.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server marks the member with pending_delete; the app then drops its own member and
        // starts GuideTour.
        waitFor(() -> ApiServer.members.get(id).has("pending_delete"));
        waitFor(() -> ApplicationState.sharedInstance().getAppMember() == null);
        Intent next = waitForNext(settings.requireActivity());
        assertEquals(GuideTour.class.getName(), next.getComponent().getClassName());
        // GuideTour is built from that intent so the dialogs still open at that point can be
        // checked.
        Robolectric.buildActivity(GuideTour.class, next).setup();
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());   // the "Loading…" of the logout is gone

        // The same e-mail and password no longer log in
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editTextEmail)).setText("delete@example.org");
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText("secret");
        // Signing in with the deleted account's e-mail ends in a non-HUD alert, and no member is
        // set.
        signIn.findViewById(R.id.button_signin).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressHUD) && ShadowDialog.getLatestDialog().isShowing());
        assertNull(ApplicationState.sharedInstance().getAppMember());
    }

    @Test
    public void chosenBirthdayIsInThePickerWhenSettingsOpenAgain() throws Exception {
        int id = signUp("birthday@example.org");
        FizzupPreferencesFragment settings = openSettings();

        // DatePicker months count from zero, so 4 here is May, hence "1990-05-17" on the server
        // and 4 read back below.
        birthdayPicker(settings).updateDate(1990, 4, 17);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // toString gives the JSON text of the value, so contains matches whatever follows the
        // date.
        waitFor(() -> ApiServer.members.get(id).get("date_of_birth").toString().contains("1990-05-17"));
        settle();

        // A new settings screen builds its picker from the saved member, so it must show the
        // chosen date.
        DatePicker picker = birthdayPicker(openSettings());
        assertEquals(1990, picker.getYear());
        assertEquals(4, picker.getMonth());
        assertEquals(17, picker.getDayOfMonth());
    }

    @Test
    public void deleteAccountWithoutConnectionSaysSo() throws Exception {
        signUp("offline@example.org");
        FizzupPreferencesFragment settings = openSettings();
        AuthentificationToken.cleanToken(ApplicationState.sharedInstance().getAppMember());   // the token has to be fetched again
        ApiServer.stop();                                                                      // and there is no connection

        pref(settings, R.string.delete_account_setting_key).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Waits for an alert other than the HUD; its message must be the could-not-connect text.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressHUD) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(settings.getString(R.string.FizzupErrorCouldNotConnectMessage),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Every HUD shown during the attempt is closed, and the member is kept because deletion
        // never reached the server.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressHUD) assertFalse(d.isShowing());
        assertNotNull(ApplicationState.sharedInstance().getAppMember());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the birthday's dialog from the settings; its date picker. */
    private static DatePicker birthdayPicker(FizzupPreferencesFragment settings) {
        pref(settings, R.string.birthday_setting_key).performClick();
        idle();
        // The picker is searched for in the dialog's whole view tree.
        return datePickerIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static DatePicker datePickerIn(View view) {
        // Depth-first; the first DatePicker in child order is returned, null if none.
        if (view instanceof DatePicker) return (DatePicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker picker = datePickerIn(((ViewGroup) view).getChildAt(i));
            if (picker != null) return picker;
        }
        return null;
    }


    private FizzupPreferencesFragment openSettings() {
        FizzupPreferencesActivity activity = Robolectric.buildActivity(FizzupPreferencesActivity.class).setup().get();
        idle();
        // Fails here if the activity put no fragment in settings_container.
        FizzupPreferencesFragment fragment = (FizzupPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertNotNull(fragment);
        return fragment;
    }

    private static Preference pref(FizzupPreferencesFragment settings, int keyRes) {
        Preference p = settings.findPreference(settings.getString(keyRes));
        // The failure message names the key string that found no preference.
        assertNotNull("no preference " + settings.getString(keyRes), p);
        return p;
    }

    /** The member of this phone, signed up by e-mail through the app's screens; its id. */
    private static int signUp(String email) throws Exception {
        // Leaves the signed-up member in ApplicationState; its id keys ApiServer.members.
        AccountTest.signUpByEmail(email);
        return ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    /** Another member, registered on the server from another phone. */
    private void createAccount(String email, String name) throws Exception {
        // A request built by hand with host and params is passed straight to the stub's subscribe
        // route, so the account exists without touching the app's state.
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1:" + port;
        r.params.addProperty("email", email);
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", name);
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
    }

    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent; the last one taken is returned.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        // Twenty-second wall-clock limit, idling and sleeping 20 ms between checks.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Lets the server's answer reach the app (the member is refreshed from it) before the next change. */
    private static void settle() {
        // Fifty rounds of an idle and a 20 ms sleep, about a second in all, with no condition to
        // end early.
        for (int i = 0; i < 50; i++) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idle() {
        // Runs the tasks due now on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
