/*
 * Opens the referral gift code status screen from the intent its start helper records, then works
 * the screen's Compose UI through its semantics tree. walk collects texts and clickable nodes, and
 * each click is made by invoking a node's OnClick action directly. The first test needs no API
 * server: it checks the shown code and labels, then the clipboard after the copy. The second
 * starts the server, triggers the reminder, and reads the request back from the member's store.
 * stopServer runs after both tests.
 */
package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.torlano.fizzup.R;
import com.torlano.fizzup.referral.GiftCodeDetail;
import com.torlano.fizzup.referral.PrintingsStatus;
import com.torlano.fizzup.referral.ReferralGiftCodeStatusActivity;
import com.torlano.fizzup.referral.ReferralStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import kotlin.jvm.functions.Function0;

/** A referral gift code's status screen (opened from its own intent); its copy icon puts the code on the clipboard; its reminder reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Test
    public void seeGiftCodeStatusAndCopyIt() {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralGiftCodeStatusActivity.Companion.start(launcher, new GiftCodeDetail("FRIEND-42", ReferralStatus.RECIPIENT_SUBSCRIBED, PrintingsStatus.AVAILABLE, null));
        ReferralGiftCodeStatusActivity screen = Robolectric.buildActivity(ReferralGiftCodeStatusActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Advancing the main looper 100 ms gives the Compose content time to settle before its
        // semantics tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewRootForTest root = composeRoot(screen.getWindow().getDecorView());
        assertNotNull(root);
        List<String> texts = new ArrayList<>();
        List<SemanticsNode> clickable = new ArrayList<>();
        walk(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts, clickable);
        // The collected texts serve as the failure message, so a miss prints everything that was
        // found.
        assertTrue(texts.toString(), texts.contains("FRIEND-42"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.common_premium)));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.referral_gift_code_available)));

        // The copy icon: the last clickable with no text in it (the first is the toolbar's back arrow)
        SemanticsNode copy = null;
        // The loop keeps overwriting copy, so it ends as the last clickable without text. The
        // index check below fails both when none was found (-1) and when the match is the first
        // node, the back arrow.
        for (SemanticsNode n : clickable) if (textsOf(n).isEmpty()) copy = n;
        assertTrue(clickable.indexOf(copy) > 0);
        @SuppressWarnings("unchecked")
        AccessibilityAction<Function0<Boolean>> click = (AccessibilityAction<Function0<Boolean>>) copy.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        // Running the queued main-thread work lets the copy reach the clipboard before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FRIEND-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void remindTheFriendOfASentReferral() throws Exception {
        startServer();
        signUp("referrer@example.org");
        int me = me();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // A sent referral carrying a subscription id; the reminder request stored on the server
        // must carry that same id.
        ReferralGiftCodeStatusActivity.Companion.start(launcher, new GiftCodeDetail("FRIEND-7", ReferralStatus.SENT, PrintingsStatus.NOT_AVAILABLE, "hub-sub-7"));
        ReferralGiftCodeStatusActivity screen = Robolectric.buildActivity(ReferralGiftCodeStatusActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The reminder action: the server is asked, the screen says it is sent
        SemanticsNode remind = null;
        List<SemanticsNode> clickable = new ArrayList<>();
        walk(composeRoot(screen.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>(), clickable);
        // Selects the clickable whose texts include the reminder label; if several match, the last
        // one wins.
        for (SemanticsNode n : clickable) if (textsOf(n).contains(screen.getString(R.string.referral_reminder))) remind = n;
        assertNotNull(remind);
        @SuppressWarnings("unchecked")
        AccessibilityAction<Function0<Boolean>> click = (AccessibilityAction<Function0<Boolean>>) remind.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        // The confirmation dialog shows only after the reminder request completes, so the test
        // polls until it is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(screen.getString(R.string.referral_reminder_sent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first entry of the member's referral_reminders must hold the subscription id passed
        // in the GiftCodeDetail.
        assertEquals("hub-sub-7", ApiServer.store(me).getAsJsonArray("referral_reminders").get(0).getAsJsonObject().get("hub_subscription_id").getAsString());
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }
}
