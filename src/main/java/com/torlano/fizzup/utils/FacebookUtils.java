/*
 * Sends app events to the Facebook SDK's AppEventsLogger: workout milestones, registration, level
 * reached, checkout, purchase and content views. Most helpers build a Bundle and go through
 * logEvent(String, double, Bundle), which picks the logger overload from the value and params;
 * logPurchasedEvent calls logPurchase itself.
 */
package com.torlano.fizzup.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.torlano.fizzup.billing.BillingRepository;
import com.torlano.fizzup.model.applicationState.FizzupApplication;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookUtils {

    public static void sendFirstWorkoutFinishedEvent(){
        logEvent("Workout Saved");
    }

    public static void sendFourthWorkoutFinishedEvent() {
        logEvent("Workout Saved 4");
    }

    /**
     * Passes a value of 0, so logEvent takes the params-only branch.
     */
    public static void logCompletedRegistrationEvent(LoginUtils.RegistrationMethod method) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method.toString());
        logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, 0, params);
    }

    public static void logAchievedLevelEvent(int level){
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.valueOf(level));
        logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, 0, params);
    }

    /**
     * The price goes in as valueToSum; a price of exactly 0 is dropped, because logEvent then uses
     * the params-only overload.
     */
    public static void logInitiatedCheckoutEvent(String skuDetails, BillingRepository.ContentType contentType, String country, double priceValue) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, skuDetails);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType.toString());
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        params.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, country);
        logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, priceValue, params);
    }

    /**
     * The value given as country is used as the currency; Currency.getInstance throws
     * IllegalArgumentException unless it is a valid ISO 4217 code, and then no event is sent.
     */
    public static void logPurchasedEvent(BillingRepository.ContentType contentType,
                                         String skuDetails, String country, double priceValue) {

        AppEventsLogger logger = AppEventsLogger.newLogger(FizzupApplication.getInstance().getApplicationContext());
        final Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType.toString());
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, skuDetails);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, country);
        logger.logPurchase(BigDecimal.valueOf(priceValue), Currency.getInstance(country), params);
    }

    public static void logViewedContentEvent(String contentType, String skuDetails, String country, double priceValue) {
        final Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, skuDetails);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, country);
        logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, priceValue, params);
    }

    public static void logEvent(String event) {
        logEvent(event, 0, null);
    }

    public static void logEvent(String event, double valueToSum, Bundle params) {
        // A new logger is made on each call from the application context, so callers need no
        // Context of their own.
        AppEventsLogger logger = AppEventsLogger.newLogger(FizzupApplication.getInstance().getApplicationContext());
        // A value is sent only together with params: with params null, valueToSum is dropped even
        // when non-zero; with a value of 0 the params-only call is used.
        if(valueToSum != 0 && params != null){
            logger.logEvent(event, valueToSum, params);
        }else if(params != null){
            logger.logEvent(event, params);
        }else {
            logger.logEvent(event);
        }
    }
}
