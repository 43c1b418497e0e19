/*
 * Keeps one shared connection to the Play Billing service and turns its callbacks into LiveData
 * for screens and for backend checking of subscriptions. startDataSourceConnections builds the
 * client and connects, and a successful onBillingSetupFinished then loads subscription product
 * details into subsSkuDetailsMap and reads the subscriptions already owned. Owned or newly bought
 * purchases go through processPurchases, which acknowledges them and posts them on
 * checkPurchaseLiveData. checkPurchase sends a purchase to the server and posts either the
 * verified product id or an error message id. launchBillingFlow starts a purchase, replacing an
 * owned subscription when a verified product id is known, and onPurchasesUpdated handles the
 * outcome.
 */
package com.torlano.fizzup.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity.SubscriptionPricing
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity.SubscriptionPricing.*
import com.torlano.fizzup.model.analytics.FizzupAppsFlyer
import com.torlano.fizzup.model.apiweb.calls.APISubscription
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.FacebookUtils
import com.torlano.fizzup.utils.LogUtils
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/***** Class Definition *****/

/**
 * Handles all the interactions with Play Store (via Billing library) and maintains connection to it through BillingClient.
 * Exposes LiveData to the Presentation layer.
 * */
class BillingRepository private constructor(private val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /***** Companion Object *****/

    companion object {
        private const val LOG_TAG = "BillingRepository"

        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the first null test skips the lock once the instance exists, and
         * the second, inside synchronized, stops two threads that both saw null from each building
         * a repository. The application passed on later calls is ignored.
         */
        fun getInstance(application: Application): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
    }

    /***** Class Variables *****/

    internal lateinit var playStoreBillingClient: BillingClient

    /* List of Sku Details (Sku Id, price, ...) from the last query */
    private var allSkus: List<SkuDetails>? = null

    /* Cached SkuDetailsList [Subscriptions] [querySkuDetailsAsync/BillingClient.querySkuDetailsAsync] */
    val subsSkuDetailsMap: MutableLiveData<HashMap<SubscriptionPricing, List<AugmentedSkuDetails>>> by lazy(
        SubsSkuDetailsMapInitializer)

    /* Product ID of the last purchase verified by the backend */
    val productIDLiveData: MutableLiveData<String> by lazy(ProductIDLiveDataInitializer)

    /* Error message posted when the backend check of a purchase fails */
    val errorCodeLiveData: MutableLiveData<Int> by lazy(ErrorCodeLiveDataInitializer)

    /* Purchases to be checked by the backend */
    val checkPurchaseLiveData = MutableLiveData<Purchase>()

    /**
     * Set to true when setup fails or the product query fails or returns nothing, and to false
     * after a successful setup or a successful product load; billingFetchRetry is the matching
     * retry entry point.
     */
    val billingFetchErrorLiveData: MutableLiveData<Boolean> by lazy(BillingFetchErrorLiveDataInitializer)

    /* Called whenever user connection to In App Billing is lost */
    override fun onBillingServiceDisconnected() {
        LogUtils.logDebug(LOG_TAG, "onBillingServiceDisconnected")

        // Reconnects at once; connectToPlayBillingService only starts a connection when the client
        // reports it is not ready.
        connectToPlayBillingService()
    }

    /**
     * BillingClientStateListener implementation, to handle the results when our app
     * successfully establish (or fail to establish) a connection to the
     * GooglePlayBilling Service.
     * - if onBillingSetupFinished() received BillingResponse.OK -> launches query to
     * retrieve all purchases made and their related SKU details that are already paid for
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Posted for every setup result, so any code other than OK, including USER_CANCELED and
        // BILLING_UNAVAILABLE, marks the fetch as failed.
        billingFetchErrorLiveData.postValue(billingResult.responseCode != BillingClient.BillingResponseCode.OK)

        LogUtils.logDebug(LOG_TAG, "onBillingSetupFinished ${billingResult.responseCode}")

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LogUtils.logDebug(LOG_TAG, "onBillingSetupFinished successfully")
                // Both queries need a ready client, which is why they start here rather than in
                // startDataSourceConnections, where the connection is still pending.
                querySkuDetailsAsync(BillingClient.SkuType.SUBS, FizzupSku.SUBS_SKUS)
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                LogUtils.logDebug(LOG_TAG, "onBillingSetupFinished user canceled")
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                LogUtils.logDebug(LOG_TAG, billingResult.debugMessage)
            }
            else -> {
                LogUtils.logDebug(LOG_TAG, billingResult.debugMessage)
                // Only codes other than OK, USER_CANCELED and BILLING_UNAVAILABLE reach the error
                // reporter; those two are only logged.
                Logger.INSTANCE.reportError(
                    Error(Error.Type.FizzupErrorInPlayStoreConnection),
                    "Code ${billingResult.responseCode}, ${billingResult.debugMessage}"
                )
            }
        }
    }

    /**
     * Starts the connection to the billing service if the client is not ready.
     * Returns whether a connection was started.
     */
    private fun connectToPlayBillingService(): Boolean {
        LogUtils.logDebug(LOG_TAG, "connectToPlayBillingService")
        // Avoids a second startConnection on a client that is already connected; the result of
        // startConnection arrives later in onBillingSetupFinished.
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this@BillingRepository)
            return true
        }
        return false
    }

    /**
     * Retrieves the cached subscription purchases of the current user and processes them.
     */
    fun queryPurchasesAsync() {
        LogUtils.logDebug(LOG_TAG, "queryPurchasesAsync called")
        // Collected into a set because processPurchases takes a Set; a null purchasesList leaves
        // it empty.
        val purchasesResult = HashSet<Purchase>()
        // queryPurchases returns the library's cached subscription purchases directly, without a
        // callback, so the list is read on the calling thread.
        val result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
        result.purchasesList?.apply { purchasesResult.addAll(this) }
        LogUtils.logDebug(LOG_TAG, "queryPurchasesAsync SUBS results: ${result.purchasesList?.size}")
        // With nothing owned the wait HUD is closed here; otherwise processPurchases closes it.
        if (purchasesResult.isEmpty()) HUDUtils.dismissHUD()
        else processPurchases(purchasesResult)
    }

    /**
     * Called from onPurchasesUpdated and queryPurchasesAsync using coroutines.
     * Acknowledges the purchased items and posts them to be checked by the backend.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        // Runs on the IO dispatcher in a new scope with its own Job, not tied to any lifecycle,
        // and the caller gets the Job back without waiting.
        LogUtils.logDebug(LOG_TAG, "processPurchases called")
        LogUtils.logDebug(LOG_TAG, "processPurchases newBatch content $purchasesResult")

        purchasesResult.forEach {
            // Only PURCHASED entries are acknowledged and sent on for checking; PENDING ones are
            // only logged and any other state is skipped.
            when (it.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // The acknowledgement is asynchronous and is not awaited before posting.
                    // postValue hands the value to the main thread, and when several are posted
                    // before it runs, observers get only the last.
                    acknowledgeNonConsumablePurchasesAsync(it)
                    checkPurchaseLiveData.postValue(it)
                }
                Purchase.PurchaseState.PENDING -> {
                    LogUtils.logDebug(LOG_TAG, "Received a pending purchase of SKU: ${it.sku}")
                }
                else -> {

                }
            }
            // Runs once for each purchase in the batch, inside the loop.
            HUDUtils.dismissHUD()
        }
    }

    /**
     * Acknowledges the given purchase.
     */
    private fun acknowledgeNonConsumablePurchasesAsync(nonConsumable: Purchase) {
        // The acknowledgement is keyed by the purchase token; its result goes to
        // NonConsumableAcknowledgeResponseListener.
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(nonConsumable.purchaseToken).build()
        playStoreBillingClient.acknowledgePurchase(
            params,
            NonConsumableAcknowledgeResponseListener
        )
    }

    /**
     * Reconnects if needed and then repeats both queries. They are issued right after a new
     * connection is started, without waiting for onBillingSetupFinished, which runs both queries
     * again when setup succeeds.
     */
    fun billingFetchRetry() {
        if (!isConnected()) startDataSourceConnections()
        querySkuDetailsAsync(BillingClient.SkuType.SUBS, FizzupSku.SUBS_SKUS)
        queryPurchasesAsync()
    }

    /**
     * Initialize BillingClient and starts the Connection to it.
     */
    fun startDataSourceConnections() {
        LogUtils.logDebug(LOG_TAG, "startDataSourceConnections")
        // Each call builds a new client and stores it in playStoreBillingClient in place of the
        // previous one; the old client is not ended here.
        instantiateAndConnectToPlayBillingService()
    }

    /**
     * Call this method once you are done with this playStoreBillingClient service
     */
    fun endDataSourceConnections() {
        // Must follow startDataSourceConnections, since reading the lateinit client before it is
        // set throws.
        playStoreBillingClient.endConnection()
        LogUtils.logDebug(LOG_TAG, "endDataSourceConnections")
    }

    /**
     * Initialize Billing Client through PurchaseUpdatedListener
     */
    private fun instantiateAndConnectToPlayBillingService() {
        // setListener(this) routes purchase results to onPurchasesUpdated; enablePendingPurchases
        // lets the library deliver PENDING purchases, which processPurchases only logs.
        playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases().setListener(this).build()
        connectToPlayBillingService()
    }

    /**
     * In order to make purchases, you need the SkuDetails for the item you are offering
     * Calls querySkuDetailsAsync to obtain a list of SkuDetails,
     * cached in subsSkuDetailsMap and allSkus
     */
    private fun querySkuDetailsAsync(
        @BillingClient.SkuType skuType: String,
        skuList: List<String>
    ) {
        // One request covers every given id of the given type; the callback runs once with the
        // details the store found.
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        LogUtils.logDebug(LOG_TAG, "querySkuDetailsAsync for $skuType")

        playStoreBillingClient.querySkuDetailsAsync(
            params
        ) { billingResult, skuDetailsList ->
            LogUtils.logDebug(LOG_TAG, "querySkuDetailsAsync ${billingResult.responseCode} $skuDetailsList")
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A successful response with no products counts as a fetch failure and leaves
                    // subsSkuDetailsMap unchanged.
                    if (skuDetailsList.isNullOrEmpty()) {
                        Logger.INSTANCE.reportError(
                            Error(Error.Type.FizzupErrorPurchaseSubscription),
                            "querySkuDetailsAsync",
                            hashMapOf("skuDetailsList" to skuDetailsList.toString())
                        )
                        billingFetchErrorLiveData.postValue(true)
                    } else {
                        val newSubsSkuDetailsMap =
                            hashMapOf<SubscriptionPricing, List<AugmentedSkuDetails>>()
                        // For each pricing plan, the store details are wrapped as FIZSkuDetails
                        // and matched by product id against the plan's reference id and against
                        // its own id list.
                        FizzupSku.PREMIUM_STATUS_SKUS.forEach { entry ->

                            val prices = skuDetailsList.map { FIZSkuDetails(it.originalJson) }

                            // Null when the store did not return the reference id, in which case
                            // AugmentedSkuDetails gets a null reference. For example,
                            // SubscriptionPricingSUY80 lists only the winback id but uses the
                            // yearly incentive-50 id as its reference, so the reference need not
                            // be in the plan's own list.
                            val referenceSku = prices.firstOrNull { sku ->
                                sku.sku == entry.value.refSkuId
                            }

                            // mapNotNull keeps the plan's order and drops ids the store did not
                            // return, reporting each one: a plan of three ids with one missing
                            // maps to a two-item list and one report.
                            newSubsSkuDetailsMap[entry.key] = entry.value.storeProductListId.mapNotNull {
                                val sd = prices.firstOrNull { sku -> sku.sku == it }
                                if( sd != null ) {
                                    AugmentedSkuDetails(sd, referenceSku)
                                } else {
                                    Logger.INSTANCE.reportError(
                                        Error(Error.Type.FizzupErrorNullSku),
                                        "Cannot find store product details",
                                        hashMapOf(
                                            "Product" to it,
                                            "Details" to prices.toString()
                                        )
                                    )
                                    null
                                }
                            }
                        }

                        // Replaces the whole map in a single set, so observers never see a
                        // half-built map; this uses setValue, which LiveData accepts only on the
                        // main thread.
                        subsSkuDetailsMap.value = newSubsSkuDetailsMap

                        billingFetchErrorLiveData.postValue(false)
                    }
                }
                else -> {
                    LogUtils.logDebug(LOG_TAG, billingResult.debugMessage)
                    billingFetchErrorLiveData.postValue(true)
                }
            }

            // Assigned on every outcome, so after an error or an empty result allSkus is null or
            // empty, and checkPurchase then finds no price and sends no purchase analytics.
            allSkus = skuDetailsList
        }
    }

    /* Launching the billing flow. Launching the UI to make a purchase */
    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // Unwraps the store SkuDetails held inside the AugmentedSkuDetails.
        launchBillingFlow(activity, augmentedSkuDetails.sku)
    }

    /* Launching the billing flow. Launching the UI to make a purchase */
    private fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        // setSkuDetails chooses the product to buy; the later builder calls only add the details
        // of the plan being replaced.
        val builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
        /* Updating a subscription: Changing from monthly to quarterly billing or vice-versa: Querying for the old purchase */
        productIDLiveData.value?.also {
            // A non-null productIDLiveData means a subscription was verified by the backend. Its
            // product id and the token of the first PURCHASED entry in the cached list become the
            // old subscription to replace.
            val purchaseResult = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
            purchaseResult.purchasesList?.apply {
                // Without an owned PURCHASED entry the request stays a plain new purchase, even
                // when a product id is known.
                if (isNotEmpty() && find { it.purchaseState == Purchase.PurchaseState.PURCHASED } != null) {
                    builder.setOldSku(
                        it,
                        find { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }!!.purchaseToken
                    )
                    // IMMEDIATE_WITHOUT_PRORATION switches plans at once without prorating the
                    // price of the old one.
                    builder.setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                }
            }
        }
        // Store prices are in micros: 4,990,000 micros divided by 1,000,000.0 gives 4.99.
        val price = skuDetails.priceAmountMicros / 1000000.0
        FacebookUtils.logInitiatedCheckoutEvent(
            skuDetails.sku,
            ContentType.subscription,
            skuDetails.priceCurrencyCode,
            price
        )
        FizzupAppsFlyer.initiatePurchaseEvent(
            skuDetails.sku,
            "subscription",
            skuDetails.priceCurrencyCode,
            price.toString()
        )

        // This only opens the store UI; the outcome arrives later in onPurchasesUpdated.
        playStoreBillingClient.launchBillingFlow(activity, builder.build())

        // The wait HUD stays up until onPurchasesUpdated, processPurchases or queryPurchasesAsync
        // dismisses it.
        HUDUtils.showHUD(activity, activity.getString(R.string.HUDMessagePleaseWait), 0)
    }

    /**
     * Called by the billing library when purchases are updated by the user or by the Play Store,
     * e.g. after launchBillingFlow
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult, null_allowedPurchases: List<Purchase>?
    ) {
        LogUtils.logDebug(LOG_TAG, "onPurchasesUpdated ${billingResult.responseCode}")

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                /* Send System Credential + IAB receipt to the server for processing on Server */
                if (null_allowedPurchases != null) {
                    // A null list with an OK code is ignored.
                    processPurchases(null_allowedPurchases.toSet())
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // The ongoing purchase flow was cancelled
                HUDUtils.dismissHUD()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Reconnect to the billing service
                connectToPlayBillingService()
                HUDUtils.dismissHUD()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Case account already has subscription
                LogUtils.logDebug(LOG_TAG, billingResult.debugMessage)
                // Re-reads owned subscriptions so the existing one goes through processPurchases
                // and the backend check.
                queryPurchasesAsync()
                HUDUtils.dismissHUD()
            }
            else -> {
                // Handle any other error codes.
                LogUtils.logDebug(LOG_TAG, billingResult.debugMessage)
                // Every other code is reported as a subscription purchase error.
                Logger.INSTANCE.reportError(
                    Error(Error.Type.FizzupErrorPurchaseSubscription),
                    "Code ${billingResult.responseCode}, ${billingResult.debugMessage}"
                )
                HUDUtils.dismissHUD()
            }
        }
    }

    fun isConnected(): Boolean {
        // Returns false before startDataSourceConnections instead of throwing on the uninitialized
        // lateinit client.
        return if (!this::playStoreBillingClient.isInitialized) {
            false
        } else {
            playStoreBillingClient.isReady
        }
    }

    /**
     * Clears cached product details and the last error, then ends the connection. The client is no
     * longer ready afterwards, so billingFetchRetry builds a new one. productIDLiveData is kept,
     * and the setValue calls need the main thread.
     */
    fun resetCachedSubscriptions() {
        subsSkuDetailsMap.value = null
        errorCodeLiveData.value = null

        allSkus = null
        if (isConnected()) {
            playStoreBillingClient.endConnection()
        }
    }

    fun checkPurchase(purchaseObject: Any, token: AuthentificationToken) {
        // If the object is not a Purchase or there is no member, the method returns with no
        // request, no HUD change and no error post.
        val purchase = purchaseObject as? Purchase ?: return

        val appMember = ApplicationState.sharedInstance().appMember ?: return

        val params = JSONObject().apply {
            put("member_id", appMember.identifier)
            put("store_product_id", purchase.sku)
            put("receipt", purchase.originalJson)
            put("signature", purchase.signature)
            put("payment_mean", "android")
        }
        // Sends the member id, the product id and the receipt JSON with its signature; the call
        // returns its result directly, with no callback.
        val result = APISubscription.putMemberSubscription(token, params)

        val error = result.error
        // Compared to false below, so analytics fire only when data is exactly false; null or true
        // skips them.
        val isAlreadyVerified = result.data

        if (error == null) {

            HUDUtils.dismissHUD()

            // Observers get the verified product id, which launchBillingFlow later uses as the old
            // subscription to replace.
            productIDLiveData.postValue(purchase.sku)
            // The screens that lock Pro content listen for this to unlock it.
            FizzupNotifications.sendNotification(FizzupApplication.getInstance(), "BecameFizzupProNotificationName")

            // Needs allSkus from a successful product query; if the product is not found there, no
            // analytics are sent.
            allSkus?.firstOrNull { it.sku == purchase.sku }?.apply {
                val price = priceAmountMicros / 1000000.0
                // Only send it once
                if (!AppSettings.isAlreadyPurchaseTracking(purchase.orderId) && isAlreadyVerified == false) {
                    FizzupAppsFlyer.purchaseEvent(
                        "subscription",
                        purchase.sku,
                        priceCurrencyCode,
                        price.toString()
                    )
                    FacebookUtils.logPurchasedEvent(
                        ContentType.subscription,
                        purchase.sku,
                        priceCurrencyCode,
                        price
                    )
                    // Recorded per order id, so a later check of the same order sends no second
                    // event.
                    AppSettings.setAlreadyPurchaseTracking(purchase.orderId)
                }
            }
        } else {
            HUDUtils.dismissHUD()
            // Connection failures are not sent to the error reporter, but they still post the
            // error message below.
            if (error.type != Error.Type.FizzupErrorCouldNotConnect) {
                Logger.INSTANCE.reportError(
                    error,
                    "Google: Payment error",
                    hashMapOf("Payload" to params.toString())
                )
            }
            // Posts a string resource id, not text; observers resolve it.
            errorCodeLiveData.postValue(R.string.android_alert_did_not_subscribe_message)
        }
    }

    /***** Enum Class Definition *****/

    enum class ContentType {
        /**
         * Content type passed to the Facebook analytics events.
         */
        subscription, support
    }

    /**
     * Store product ids for subscriptions, and the pricing plans that group them.
     */
    object FizzupSku {
        /**
         * Both sides of the comparison are fixed literals, so the second prefix is the one used.
         */
        private val subscriptionPrefix =
            if ("PROD" == "PREPROD") "com.fizzup.androidfizzup.dev" else "com.fizzup.androidfizzup"

        private val PREMIUM_WEEKLY = "${subscriptionPrefix}.v1.subscription.1week"

        private val PREMIUM_MONTHLY_V2_C = "${subscriptionPrefix}.v2.subscription.1month.c"
        private val PREMIUM_MONTHLY_V1_A = "${subscriptionPrefix}.v1.subscription.1month.a"
        private val PREMIUM_MONTHLY_V2_A = "${subscriptionPrefix}.v2.subscription.1month.a"

        private val PREMIUM_MONTHLY_V2_B = "${subscriptionPrefix}.v2.subscription.1month.b"
        private val PREMIUM_SEMESTERLY_V3_C = "${subscriptionPrefix}.v3.subscription.6months.c"
        private val PREMIUM_SEMESTERLY_V1_A = "${subscriptionPrefix}.v1.subscription.6months.a"
        private val PREMIUM_YEARLY_V1_A_INCENTIVE_50 = "${subscriptionPrefix}.v1.subscription.1year.a.incentive.50"

        /**
         * Each id is the prefix plus a suffix. Only this one and PREMIUM_YEARLY_WINBACK_80 are
         * public; the rest are read only through the lists below.
         */
        val PREMIUM_YEARLY_V3_C_INCENTIVE_50 = "${subscriptionPrefix}.v3.subscription.1year.c.incentive.50"

        private val PREMIUM_YEARLY_V1_INCENTIVE_70 = "${subscriptionPrefix}.v1.subscription.1year.incentive.70"
        private val PREMIUM_YEARLY_V3_INCENTIVE_50_TRIAL = "${subscriptionPrefix}.v3.subscription.1year.incentive.50.7day.freetrial"
        val PREMIUM_YEARLY_WINBACK_80 = "${subscriptionPrefix}.subscription.1year.winback"
        /**
         * The full id list requested by querySkuDetailsAsync. Every id used in the plans below
         * appears here, so none is left out of the query.
         */
        val SUBS_SKUS =
            listOf(   /* Subscription *SUB */
                PREMIUM_WEEKLY,
                PREMIUM_MONTHLY_V2_C, PREMIUM_MONTHLY_V2_B, PREMIUM_MONTHLY_V2_A,
                PREMIUM_MONTHLY_V1_A,
                PREMIUM_SEMESTERLY_V3_C,
                PREMIUM_SEMESTERLY_V1_A,
                PREMIUM_YEARLY_V3_C_INCENTIVE_50,
                PREMIUM_YEARLY_V1_INCENTIVE_70,
                PREMIUM_YEARLY_V3_INCENTIVE_50_TRIAL,
                PREMIUM_YEARLY_V1_A_INCENTIVE_50,
                PREMIUM_YEARLY_WINBACK_80
            )
        /**
         * The subject is a fixed literal, so the else map is the one built. Each plan pairs its
         * offered ids with a reference id, read in querySkuDetailsAsync as storeProductListId and
         * refSkuId. SubscriptionPricingIY50, IY70, UY50 and IY50T all use PREMIUM_MONTHLY_V2_C as
         * their reference without listing it.
         */
        val PREMIUM_STATUS_SKUS = when ("PROD") {
            "PREPROD" -> hashMapOf(
                SubscriptionPricingY50 to Pricing(listOf(
                    PREMIUM_MONTHLY_V2_C,
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50,
                    PREMIUM_SEMESTERLY_V3_C
                ), PREMIUM_MONTHLY_V2_C),
                SubscriptionPricingY50BM37 to Pricing(listOf(
                    PREMIUM_MONTHLY_V1_A,
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50,
                    PREMIUM_SEMESTERLY_V3_C
                ), PREMIUM_MONTHLY_V1_A),
                SubscriptionPricingSUY80 to Pricing(listOf(
                    PREMIUM_YEARLY_WINBACK_80
                ), PREMIUM_YEARLY_V3_C_INCENTIVE_50))
            else -> hashMapOf(
                SubscriptionPricingY50OLD to Pricing(listOf(
                    PREMIUM_MONTHLY_V2_A,
                    PREMIUM_YEARLY_V1_A_INCENTIVE_50,
                    PREMIUM_SEMESTERLY_V1_A
                ),
                PREMIUM_MONTHLY_V2_A),
                SubscriptionPricingY50 to Pricing(listOf(
                    PREMIUM_MONTHLY_V2_C,
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50,
                    PREMIUM_SEMESTERLY_V3_C
                ),
                PREMIUM_MONTHLY_V2_C),
                SubscriptionPricingY50B to Pricing(listOf(
                    PREMIUM_MONTHLY_V2_B,
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50
                ),
                PREMIUM_MONTHLY_V2_B),
                SubscriptionPricingIY50 to Pricing(listOf(
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50
                ),
                PREMIUM_MONTHLY_V2_C),
                SubscriptionPricingIY70 to Pricing(listOf(
                    PREMIUM_YEARLY_V1_INCENTIVE_70
                ),
                PREMIUM_MONTHLY_V2_C),
                SubscriptionPricingUY50 to Pricing(listOf(
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50
                ),
                PREMIUM_MONTHLY_V2_C),
                SubscriptionPricingIY50T to Pricing(listOf(
                    PREMIUM_YEARLY_V3_INCENTIVE_50_TRIAL
                ),
                PREMIUM_MONTHLY_V2_C),
                SubscriptionPricingSY50 to Pricing(listOf(
                    PREMIUM_WEEKLY,
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50,
                    PREMIUM_MONTHLY_V2_C
                ), PREMIUM_WEEKLY),
                SubscriptionPricingSUY80 to Pricing(listOf(
                    PREMIUM_YEARLY_WINBACK_80
                ), PREMIUM_YEARLY_V3_C_INCENTIVE_50),
                SubscriptionPricingY50BM37 to Pricing(listOf(
                    PREMIUM_MONTHLY_V1_A,
                    PREMIUM_YEARLY_V3_C_INCENTIVE_50,
                    PREMIUM_SEMESTERLY_V3_C
                ),
                PREMIUM_MONTHLY_V1_A)
            )
        }
    }
}
