package com.torlano.fizzup.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlano.fizzup.social.SocialTestSupport.composeRoot;
import static com.torlano.fizzup.social.SocialTestSupport.textsOf;
import static com.torlano.fizzup.social.SocialTestSupport.walk;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Part 11: a referral gift code's status screen (opened from its own intent); its copy icon puts the code on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Test
    public void seeGiftCodeStatusAndCopyIt() {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralGiftCodeStatusActivity.Companion.start(launcher, new GiftCodeDetail("FRIEND-42", ReferralStatus.RECIPIENT_SUBSCRIBED, PrintingsStatus.AVAILABLE, null));
        ReferralGiftCodeStatusActivity screen = Robolectric.buildActivity(ReferralGiftCodeStatusActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewRootForTest root = composeRoot(screen.getWindow().getDecorView());
        assertNotNull(root);
        List<String> texts = new ArrayList<>();
        List<SemanticsNode> clickable = new ArrayList<>();
        walk(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts, clickable);
        assertTrue(texts.toString(), texts.contains("FRIEND-42"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.common_premium)));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.referral_gift_code_available)));

        // The copy icon: the last clickable with no text in it (the first is the toolbar's back arrow)
        SemanticsNode copy = null;
        for (SemanticsNode n : clickable) if (textsOf(n).isEmpty()) copy = n;
        assertTrue(clickable.indexOf(copy) > 0);
        @SuppressWarnings("unchecked")
        AccessibilityAction<Function0<Boolean>> click = (AccessibilityAction<Function0<Boolean>>) copy.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FRIEND-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
