package com.torlano.fizzup.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.BridgeActivity;
import com.torlano.fizzup.controller.activity.GiftCodeActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.SignInActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The checkout jobs: the store answers unpaid; a purchase a test records makes the member Pro, and only him; a gift code. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CheckoutTest {
    /**
     * The server's port, chosen anew before each test.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // The app state is a process-wide singleton: start each job logged out
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        // Recorded purchases are cleared here, so the purchase a test records stays visible to all
        // of that test's later steps.
        BillingClient.clearPurchasesForTest();
        ApiServer.stop();
    }

    @Test
    public void checkoutShowsPricesAndStoreAnswersUnpaid() throws Exception {
        CheckoutFizzupProActivity checkout = checkoutAfterSignUp();
        View row = productRow(checkout);
        // Only checks that the bound week price is non-empty, not its value.
        assertFalse(((TextView) row.findViewById(R.id.weekPrice)).getText().toString().isEmpty());

        // Clicking the row with no purchase recorded: after 500 ms of looper time the checkout is
        // still open, and neither the app nor the server shows a subscription.
        row.performClick();
        idleFor(500);
        assertFalse(checkout.isFinishing());
        assertFalse(ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber());
        assertFalse(ApiServer.store(ApplicationState.sharedInstance().getAppMember().getIdentifier()).has("subscriptions"));
    }

    @Test
    public void recordedPurchaseIsSentAndMakesMemberPro() throws Exception {
        CheckoutFizzupProActivity checkout = checkoutAfterSignUp();
        // Called only to wait for the product list; the returned row is not used.
        productRow(checkout);

        // No row is clicked; recording the purchase is followed by the checkout finishing with
        // RESULT_OK.
        BillingClient.recordPurchaseForTest("com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50");
        waitFor(checkout::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertTrue(ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber());
        // Pro status is checked on the server's member record too, not only on the app's member.
        assertEquals("pro", ApiServer.members.get(ApplicationState.sharedInstance().getAppMember().getIdentifier()).get("pro_status").getAsString());
    }

    /** Home shows the new Pro member's welcome screen, whose back is off; after a configuration change its button still closes it. */
    @Test
    public void recordedPurchaseWelcomeClosesAfterRecreation() throws Exception {
        CheckoutFizzupProActivity checkout = checkoutAfterSignUp();
        // Home is built before the purchase, so the welcome screen's intent is read from home's
        // started list.
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        productRow(checkout);
        BillingClient.recordPurchaseForTest("com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50");
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent; only a BridgeActivity intent ends the wait, and
        // any other is dropped.
        waitFor(() -> (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null
                && BridgeActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // button is looked up on the new instance through get().
        ActivityController<BridgeActivity> bridge = Robolectric.buildActivity(BridgeActivity.class, next[0]).setup().recreate();
        bridge.get().findViewById(R.id.activity_bridge_button_bottom).performClick();
        assertTrue(bridge.get().isFinishing());
        bridge.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void purchaseOfOneMemberIsRefusedForAnother() throws Exception {
        // Both accounts are created and then logged out, so each can later log in by email with
        // the password checkoutAfterLogIn uses.
        AccountTest.signedUpThenLoggedOut("first@example.org");
        AccountTest.signedUpThenLoggedOut("second@example.org");
        CheckoutFizzupProActivity checkout = checkoutAfterLogIn("first@example.org");
        productRow(checkout);
        // The purchase is recorded while the first member is logged in.
        BillingClient.recordPurchaseForTest("com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50");
        waitFor(checkout::isFinishing);
        assertEquals("pro", serverMember("first@example.org").get("pro_status").getAsString());

        // He logs out in the settings; another member logs in on this device: the app sends the store's purchase for him
        AccountTest.logOutFromSettings();
        // The recorded purchase is still present, because it is cleared only after the test; the
        // second member's checkout must answer it with the did-not-subscribe alert.
        CheckoutFizzupProActivity second = checkoutAfterLogIn("second@example.org");
        // Waits for the latest dialog to be showing with exactly that message. String.valueOf
        // turns a null text into "null", which fails the comparison instead of throwing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && second.getString(R.string.android_alert_did_not_subscribe_message).equals(String.valueOf(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        assertFalse(ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber());
        // The server keeps the second member free.
        assertEquals("free", serverMember("second@example.org").get("pro_status").getAsString());
    }

    @Test
    public void redeemGiftCode() throws Exception {
        AccountTest.signUpAsGuest();
        GiftCodeActivity gift = Robolectric.buildActivity(GiftCodeActivity.class).setup().get();
        ((EditText) gift.findViewById(R.id.activity_gift_code_edit_text)).setText("WELCOME30");
        gift.findViewById(R.id.activity_gift_code_start_button).performClick();
        // Taken once; the wait below re-reads this object's fields on every poll.
        JsonObject member = ApiServer.members.get(ApplicationState.sharedInstance().getAppMember().getIdentifier());
        waitFor(() -> member.has("pro_status") && "pro".equals(member.get("pro_status").getAsString()));
        // The server store must also hold a key built from the redeemed code.
        assertTrue(ApiServer.store(member.get("id").getAsInt()).has("gift_code_WELCOME30"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new member signs up; the app opens its checkout, built here from that intent. */
    private static CheckoutFizzupProActivity checkoutAfterSignUp() {
        // signUpAsGuestToCheckout yields the intent the app started; setup() then runs the
        // checkout to resumed.
        return Robolectric.buildActivity(CheckoutFizzupProActivity.class, AccountTest.signUpAsGuestToCheckout()).setup().get();
    }

    /** A member with an account logs in on the sign-in screen; the app opens its checkout, built here from that intent. */
    private static CheckoutFizzupProActivity checkoutAfterLogIn(String email) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText("secret");
        signIn.findViewById(R.id.button_signin).performClick();
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent; only a checkout intent ends the wait.
        waitFor(() -> (next[0] = shadowOf(signIn).getNextStartedActivity()) != null
                && CheckoutFizzupProActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(CheckoutFizzupProActivity.class, next[0]).setup().get();
    }

    /** Waits for the store's products in the checkout list and binds the first row through the app's adapter. */
    private static View productRow(CheckoutFizzupProActivity checkout) {
        RecyclerView buttons = checkout.findViewById(R.id.buttons);
        // Both a missing adapter and an empty one keep the wait going.
        waitFor(() -> buttons.getAdapter() != null && buttons.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = buttons.getAdapter();
        // Row 0 is created with its own view type and bound straight through the adapter, so the
        // row exists without laying out the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(buttons, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static JsonObject serverMember(String email) {
        // Scans every server member; the first whose email matches exactly is returned, and no
        // match throws AssertionError.
        for (JsonObject m : ApiServer.members.values()) if (email.equals(m.get("email").getAsString())) return m;
        throw new AssertionError("no member " + email);
    }

    /**
     * Polls for up to 20 s. Each round advances the main looper's clock by 20 ms and sleeps 20 ms
     * of real time, and an interrupt becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idleFor(20);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by the given duration, running every task due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
