// Stands in for Google Play Billing (com.android.billingclient:billing 3.x). There is no store here: the
// client answers as for a member who has paid nothing. Product details come from the small catalogue
// below; launchBillingFlow buys nothing. A purchase exists only once a test records it with
// recordPurchaseForTest; the app never calls that method.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    /** Product id, subscription period, price in micros (EUR). */
    private static final Object[][] CATALOGUE = {
        {"com.fizzup.androidfizzup.v1.subscription.1week", "P1W", 2_990_000L},
        {"com.fizzup.androidfizzup.v1.subscription.1month.a", "P1M", 9_990_000L},
        {"com.fizzup.androidfizzup.v2.subscription.1month.a", "P1M", 9_990_000L},
        {"com.fizzup.androidfizzup.v2.subscription.1month.b", "P1M", 12_990_000L},
        {"com.fizzup.androidfizzup.v2.subscription.1month.c", "P1M", 9_990_000L},
        {"com.fizzup.androidfizzup.v1.subscription.6months.a", "P6M", 39_990_000L},
        {"com.fizzup.androidfizzup.v3.subscription.6months.c", "P6M", 39_990_000L},
        {"com.fizzup.androidfizzup.v1.subscription.1year.a.incentive.50", "P1Y", 59_990_000L},
        {"com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50", "P1Y", 59_990_000L},
        {"com.fizzup.androidfizzup.v1.subscription.1year.incentive.70", "P1Y", 35_990_000L},
        {"com.fizzup.androidfizzup.v3.subscription.1year.incentive.50.7day.freetrial", "P1Y", 59_990_000L},
        {"com.fizzup.androidfizzup.subscription.1year.winback", "P1Y", 23_990_000L},
    };

    private static final List<Purchase> PURCHASES = new ArrayList<>();
    /** The newest connected client of each listener, told about purchases that a test records. */
    private static final Map<PurchasesUpdatedListener, BillingClient> CONNECTED = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; in Play Billing, build throws when no context was given.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    /** Test-only: records a purchase of the product, as if the store had completed a purchase flow. */
    public static void recordPurchaseForTest(String sku) {
        Purchase purchase;
        try {
            int n = PURCHASES.size() + 1;
            purchase = new Purchase(new JSONObject().put("orderId", "GPA.TEST-" + n).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "test-token-" + n).toString(), "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (PURCHASES) {
            PURCHASES.add(purchase);
        }
        for (BillingClient client : new ArrayList<>(CONNECTED.values())) {
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            client.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
        }
    }

    /** Test-only: forgets the purchases that tests recorded, so that the next test starts with an unpaid store. */
    public static void clearPurchasesForTest() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    public boolean isReady() { return ready; }

    /**
     * Becomes ready at once, before the OK answer is posted; Play Billing becomes ready only after
     * binding to the Play Store service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        CONNECTED.put(listener, this);
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        if (CONNECTED.get(listener) == this) CONNECTED.remove(listener);
    }

    /**
     * Answers from the fixed catalogue instead of the store, and only for subscriptions: an INAPP
     * query gets an empty list with OK.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        if (SkuType.SUBS.equals(params.getSkuType())) {
            for (Object[] row : CATALOGUE) {
                if (params.getSkusList().contains((String) row[0])) details.add(details(row));
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Answers OK with the recorded purchases even when startConnection has not run; Play Billing
     * answers SERVICE_DISCONNECTED when the client is not ready. An INAPP query always gets an
     * empty list here.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (PURCHASES) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""),
                SkuType.SUBS.equals(skuType) ? new ArrayList<>(PURCHASES) : new ArrayList<>());
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        boolean known = false;
        synchronized (PURCHASES) {
            for (Purchase p : PURCHASES) known |= p.getPurchaseToken().equals(params.getPurchaseToken());
        }
        BillingResult r = known ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        post(() -> ackListener.onAcknowledgePurchaseResponse(r));
    }

    /** There is no store to pay in: the flow ends at once, unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult r = result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        post(() -> listener.onPurchasesUpdated(r, null));
        return r;
    }

    private void post(Runnable r) { main.post(r); }

    private static BillingResult result(int code, String message) { return new BillingResult(code, message); }

    private static SkuDetails details(Object[] row) {
        long micros = (Long) row[2];
        try {
            return new SkuDetails(new JSONObject().put("productId", row[0]).put("type", SkuType.SUBS)
                .put("title", "FizzUp Pro (" + row[1] + ")").put("description", "FizzUp Pro " + row[1])
                .put("price", String.format(java.util.Locale.US, "€%.2f", micros / 1e6))
                .put("price_amount_micros", micros).put("price_currency_code", "EUR")
                .put("subscriptionPeriod", row[1]).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        public Builder enablePendingPurchases() { pendingPurchases = true; return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
