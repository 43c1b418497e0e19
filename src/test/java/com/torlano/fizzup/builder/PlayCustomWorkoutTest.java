package com.torlano.fizzup.builder;

import android.content.Intent;

import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.MyWorkoutsExercisesActivity;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.apiweb.calls.APISubscription;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.builder.WBWorkoutType;
import com.torlano.fizzup.model.core.user.Member;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: play a custom workout. A member without Pro meets the app's gate (a popup leading to the Pro
 * checkout); once the member has bought Pro, the workout's session comes from the server and the
 * player starts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCustomWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void playCustomWorkout() throws Exception {
        BuilderTestSupport.startServerWithMember();
        int id = BuilderTestSupport.createWorkout("Push", WBWorkoutType.Supported.strength, 2, 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyWorkoutsExercisesActivity.class)
                .putExtra(MyWorkoutsExercisesActivity.MEMBER_CUSTOM_WORKOUT_ID, id);

        assertFalse(Member.isLoggedInMemberPro());
        MyWorkoutsExercisesActivity screen = Robolectric.buildActivity(MyWorkoutsExercisesActivity.class, open).setup().get();
        screen.findViewById(R.id.myWorkoutsExercisesButton).performClick();
        BuilderTestSupport.waitFor("the Pro popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BuilderTestSupport.confirmLatestDialog();
        assertEquals(CheckoutFizzupProActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The test's own purchase, registered through the app's subscription call.
        String product = "com.torlano.fizzup.subscription.1year.c";
        JSONObject purchase = new JSONObject()
                .put("member_id", ApplicationState.sharedInstance().getAppMember().getIdentifier())
                .put("store_product_id", product)
                .put("receipt", new JSONObject().put("productId", product).put("purchaseToken", "token-1").put("orderId", "order-1").toString())
                .put("payment_mean", "android");
        APISubscription.putMemberSubscription(APIToken.getCurrentToken().getData(), purchase);
        assertTrue(Member.isLoggedInMemberPro());

        MyWorkoutsExercisesActivity proScreen = Robolectric.buildActivity(MyWorkoutsExercisesActivity.class, open).setup().get();
        proScreen.findViewById(R.id.myWorkoutsExercisesButton).performClick();
        // Every start is also logged as started for result, the checkout above too: wait for the player itself.
        Intent player = BuilderTestSupport.startedForResult(proScreen, GoActivity.class).intent;
        assertEquals("Push", player.getStringExtra("GoActivity.EXTRA_TITLE"));
        assertTrue(player.hasExtra("GoActivity.SESSION_ID"));
    }
}
