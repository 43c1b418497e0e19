package com.torlano.fizzup.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the nutrition and blog tests share: the API server with a guest member (or a Pro one), a list's row, the next activity, and waiting. */
final class NutritionTestSupport {
    private NutritionTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's screens; returns home's intent. */
    static Intent startServerWithMember() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);   // the app state is process-wide: start logged out
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        return AccountTest.signUpAsGuest();
    }

    /**
     * The same with a Pro member: the checkout that the app opens after the sign-up, and the test's own purchase
     * recorded in the store's stand-in.
     */
    static void startServerWithProMember() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        CheckoutFizzupProActivity checkout = Robolectric.buildActivity(CheckoutFizzupProActivity.class, AccountTest.signUpAsGuestToCheckout()).setup().get();
        RecyclerView products = checkout.findViewById(R.id.buttons);
        waitFor("the store's products", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        BillingClient.recordPurchaseForTest("com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50");
        waitFor("the purchase", checkout::isFinishing);
    }

    static int memberId() {
        return ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    /** Starts the next activity with its intent parcelled, as across processes on a device. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Parcel p = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent next = Intent.CREATOR.createFromParcel(p);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row at this position of a list, scrolled to and laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view (ids: a path down) in the row at position, once bound and shown. */
    static View shown(RecyclerView list, int position, int... ids) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> find(list, position, ids) != null && find(list, position, ids).isShown());
        return find(list, position, ids);
    }

    static View find(RecyclerView list, int position, int... ids) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        View v = h == null ? null : h.itemView;
        for (int id : ids) v = v == null ? null : v.findViewById(id);
        return v;
    }

    /** Runs the main looper (letting background threads work) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }
}
