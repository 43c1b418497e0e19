// Stands in for the app's web API (subscription): registering a store purchase, which makes
// the member Pro for the product's period, and the address of the web checkout. A purchase is kept per
// member in ApiServer.store(member) under "subscriptions" (purchase token -> {product, order, date}).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.*;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutesSubscription {
    /** The period in a store product id, e.g. "...subscription.6months.c" or "...1year.winback". */
    static final Pattern PERIOD = Pattern.compile("\\.(\\d+)(week|month|months|year)s?(\\.|$)");

    public static void register() {
        ApiServer.route("PUT /Member_Subscription", RoutesSubscription::subscribe);
        ApiServer.route("GET /Subscription/GetCheckoutUrl", r -> {
            r.member();
            return new JsonPrimitive(r.baseUrl() + "/checkout" + (r.num("incentive", 0) == 1 ? "?incentive=1" : ""));
        });
    }

    /** Checks the store receipt against the product, then extends the member's Pro period by it. */
    static Object subscribe(Req r) throws ApiError {
        JsonObject m = r.member();
        if (r.has("member_id") && r.num("member_id", 0) != r.memberId()) throw new ApiError(4, "Wrong member");
        String product = r.need("store_product_id");
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(r.need("receipt")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(4, "Unreadable receipt");
        }
        String token = ApiServer.str(receipt, "purchaseToken");
        Matcher period = PERIOD.matcher(product);
        if (!product.equals(ApiServer.str(receipt, "productId")) || token == null || token.isEmpty() || !period.find())
            throw new ApiError(4, "The receipt does not match the product");
        // A store purchase is one member's: the device may send it again for another member who logs in there
        for (var e : ApiServer.stores.entrySet())
            if (e.getKey() != r.memberId() && e.getValue().has("subscriptions") && e.getValue().getAsJsonObject("subscriptions").has(token))
                throw new ApiError(14, "This purchase belongs to another member");
        JsonObject store = ApiServer.store(r.memberId());
        if (!store.has("subscriptions")) store.add("subscriptions", new JsonObject());
        JsonObject subscriptions = store.getAsJsonObject("subscriptions");
        boolean known = subscriptions.has(token);
        if (!known) {
            JsonObject s = new JsonObject();
            s.addProperty("product", product);
            s.addProperty("order", ApiServer.str(receipt, "orderId"));
            s.addProperty("date", ApiServer.now());
            subscriptions.add(token, s);
            int n = Integer.parseInt(period.group(1));
            LocalDate from = LocalDate.now();
            if (m.has("is_fizzup_until") && !m.get("is_fizzup_until").isJsonNull()) {
                LocalDate until = LocalDate.parse(m.get("is_fizzup_until").getAsString().substring(0, 10));
                if (until.isAfter(from)) from = until;
            }
            LocalDate until = period.group(2).startsWith("week") ? from.plusWeeks(n)
                    : period.group(2).startsWith("year") ? from.plusYears(n) : from.plusMonths(n);
            m.addProperty("is_fizzup_until", until + " 23:59:59");
            m.addProperty("pro_status", "pro");
            m.addProperty("current_subscription_marketplace", r.has("payment_mean") ? r.str("payment_mean") : "android");
            if (m.has("features_access")) m.getAsJsonObject("features_access").addProperty("nutrition", 1);
        }
        JsonObject o = new JsonObject();
        o.add("is_fizzup_until", m.get("is_fizzup_until"));
        o.addProperty("already_exists", known ? 1 : 0);
        o.add("features_access", m.has("features_access") ? m.get("features_access") : new JsonObject());
        return o;
    }
}
