/*
 * An exception that carries a numeric error type, a severity, a debug message, an optional request
 * URL and a free-form extras map, and may wrap another FizzupError. The nested Type enum maps int
 * codes to constants through a static map built when the class loads, and valueOf(int) uses it to
 * turn a raw code back into a constant. Most constructors default the severity to Error, and only
 * some reject a null or FizzupNoError type. Request details and logging keys all go into the one
 * extras map. getExpandedExtras writes into that map in place, so after it runs, getExtras also
 * shows the added keys.
 */
package com.torlano.fizzup.model.apiweb.errorManagement;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * error management class for FizzUp app application
 */

public class FizzupError extends Exception {

    /**
     * Type of the FizzUp error
     */
    public enum Type {

        // Common Errors 0 - 2000

        @Deprecated
        FizzupNoError(0),
        FizzupEmptyResponse(1),
        APIItemNotSaved(2), //When adding/updating an item with the API, it was not saved
        APIOutputClassNotFound(3),
        FizzupErrorWrongParameters(4),
        FizzupErrorItemNotFound(6),
        APIMethodNotFound(7),
        APIItemNotDeleted(8),
        APIUserNotFound(9),
        APIInvalidModel(10),
        FizzupErrorWrongAuthenticationInformation(11),
        FizzupErrorBadToken(13),
        APIAccessForbidden(14),
        APIInvalidParameters(15),
        FizzupErrorOutOfDateVersion(16),
        FizzupErrorItemAlreadyExists(17),
        FizzupUserError(18),
        FizzupErrorSessionProgramRestarted(19),
        FizzupErrorServerInMaintenance(24),
        FizzupErrorSessionUploadFailed(82),
        FizzupErrorNotEnoughMemory(90),
        FizzupErrorCodeDatabaseUpdateFailed(93),
        FizzupErrorCodeDatabaseInsertFailed(98),
        FizzupErrorKissMetricsNoTrackingSource(101),
        FizzupErrorConnectionGoogleFit(130),

        // IAP Related Errors 1000 - 1050
        FizzupErrorNullInAppInventory(1002),
        FizzupErrorNullSku(1003),
        FizzupErrorInPlayStoreConnection(1004),
        FizzupErrorPurchaseSubscription(1005),
        
        // Google related errors
        FizzupGoogleGCMSecurityException(1600),

        // Internal Errors 2000 - 3000
        FizzupNullMember(2001),
        FizzupSkippedGraph(2002),

        // Unknown API Errors
        APINoSuccessField(3000),
        APINoErrorCode(3001),
        APINoDataInResponse(3002),
        FizzupErrorResponseIsNotJSON(3003),
        FizzupErrorServer(3005),

        // User Info Related Errors 4000 - 5000
        FizzupErrorUnknown(4001),
        FizzupErrorCouldNotConnect(4002),
        FizzupErrorFacebook(4003),
        FizzupErrorUnableToGetToken(4004),
        FizzupErrorEmailDomain(4005),
        FizzupErrorEmailAlreadyExists(4006),
        FizzupErrorNoSessionLeft(4007),
        FizzupErrorLoginFailedWhileRegeneratingToken(4008),

        // Training Related Errors 5000 - 6000
        FizzupErrorSmartDashboardContentMissing(5200),

        // FIZ AVI errors
        FIZCoachingProgramsErrorFailedToFetchPrograms(5300),
        FIZCoachingProgramsErrorFailedToStart(5301),
        FIZCoachingProgramsErrorBlockSaveFailed(5302),
        FIZCoachingProgramsErrorResourcesFetchFailed(5303),
        FIZCoachingProgramsErrorResourcesProcessFailed(5304),
        FIZCoachingProgramsErrorFailedToFetchProgramsSuggestions(5305),
        FIZDynamicAssetsDownloadError(5306),
        FizzupErrorProductNotSend(7777),

        // Misc errors
        FizzupGenericInAppError(8888),
        FizzupErrorInGoMode(9000),
        FizzupDeviceSpecificError(9100),
        FizzupCoachingProgramsErrorFailedToSaveTimePickerPrefs(5306);

        //Type-code caching
        private static final Map map = new HashMap();

        static {
            // Filled once, in declaration order, so a later constant with the same code replaces
            // an earlier one. For example, 5306 is used by both FIZDynamicAssetsDownloadError and
            // FizzupCoachingProgramsErrorFailedToSaveTimePickerPrefs, and the map keeps the
            // latter.
            for (Type classType : Type.values()) {
                map.put(classType.code, classType);
            }
        }

        /**
         * The numeric code that the lookup map is keyed on and that both equals overloads compare.
         */
        public int code;

        Type(int code) {
            this.code = code;
        }

        /**
         * Compares by number only. For example, FizzupErrorBadToken.equals(13) is true.
         */
        public boolean equals(int code) {
            return this.code == code;
        }

        public boolean equals(Type type) {
            // A null argument counts as a match only for FizzupNoError.
            if (type == null) return this == FizzupNoError;
            // Non-null constants match when their codes match, so the two constants that share
            // 5306 are equal here even though == tells them apart.
            return this.code == type.code;
        }

        public static Type valueOf(int code) {
            // The int is boxed to Integer for the raw map lookup, and the cast restores the type.
            Type type = (Type) map.get(code);
            // Unassigned codes fall back to FizzupErrorUnknown (4001) rather than null. For
            // example, valueOf(5) returns it because no constant uses 5.
            return type == null ? FizzupErrorUnknown : type;
        }
    }

    public Type getType() {
        return type;
    }

    public Severity getLevel() {
        return level;
    }

    /**
     * Type of the error
     */
    private final Type type;
    private final Severity level;

    /**
     * error message
     */
    private String debugMessage = "";

    /**
     * optional extras
     */
    private HashMap<String, Object> extras = new HashMap<>();

    private String requestUrl = null;

    private final FizzupError underlyingError;

    /**
     * Constructors
     */

    public FizzupError() {
        // Defaults are the unknown type, Error severity and no wrapped error.
        this.type = Type.FizzupErrorUnknown;
        this.level = Severity.Error;
        underlyingError = null;
    }

    public FizzupError(FizzupError e) {
        // The wrapper takes the unknown type of its own, and the wrapped error's details show
        // through getExpandedExtras and toString.
        this.type = Type.FizzupErrorUnknown;
        this.level = Severity.Error;
        underlyingError = e;
    }

    /**
     * Custom errors constructors
     */
    public FizzupError(Type type) {
        // Unlike the constructors that take a severity or request details, this one, the (Type,
        // FizzupError) one and the (Type, String) one do no check on null or FizzupNoError.
        this.type = type;
        this.level = Severity.Error;
        underlyingError = null;
    }

    public FizzupError(Type type, Severity level, FizzupError e) {
        // Rejected before any field is set. The severity argument itself is stored as given, even
        // if null.
        if (type == null || type == Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }
        this.type = type;
        this.level = level;
        underlyingError = e;
    }

    public FizzupError(Type type, Severity level) {
        if (type == null || type == Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }
        this.type = type;
        this.level = level;
        underlyingError = null;
    }

    public FizzupError (Type type, FizzupError e){
        this.type = type;
        this.level = Severity.Error;
        underlyingError = e;
    }

    public FizzupError(Type type, String urlString) {
        this.type = type;
        this.level = Severity.Error;
        // Only the URL is stored here. Method and params stay out of extras, unlike with
        // setRequestInfo.
        requestUrl = urlString;
        underlyingError = null;
    }

    /**
     * Utility constructors
     */
    public FizzupError(Type type, String url, String method, HashMap<String, Object> params) {
        if (type == null || type == Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }
        this.type = type;
        this.level = Severity.Error;
        underlyingError = null;
        // Runs after the final fields are assigned. It fills requestUrl and the Method and Params
        // extras.
        this.setRequestInfo(url, method, params);
    }

    public FizzupError(Type type, String url, String method, HashMap<String, Object> params, String response) {
        if (type == null || type == Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }
        this.type = type;
        this.level = Severity.Error;
        underlyingError = null;
        this.setRequestInfo(url, method, params, response);
    }

    /**
     * Message getter/setter
     */
    public String getDebugMessage() {
        return this.debugMessage;
    }

    public void setDebugMessage(String message) {
        this.debugMessage = message;
    }

    /**
     * API Request getter/setter
     */
    public String getRequestUrl() {
        return this.requestUrl;
    }

    public void setRequestInfo (String url, String method, HashMap<String, Object> additionalInfo, String result) {
        // The three-argument form runs first, so Response lands in the same extras map next to
        // Method and Params.
        setRequestInfo(url, method, additionalInfo);
        // TextUtils.isEmpty is true for both null and "", so either case stores the placeholder
        // text and the Response key is always present.
        if(!TextUtils.isEmpty(result)){
            extras.put("Response", result);
        } else {
            extras.put("Response", "Empty response");
        }
    }

    public void setRequestInfo (String url, String method, HashMap<String, Object> additionalInfo) {
        setRequestUrl(url);
        // put overwrites, so a later call replaces the earlier Method and Params entries. Null
        // values are kept, since HashMap allows them.
        extras.put("Method", method);
        extras.put("Params", additionalInfo);
    }

    public void setRequestUrl(String request) {
        this.requestUrl = request;
    }

    /**
     * Extras getter/setter
     */
    public HashMap<String, Object> getExpandedExtras() {
        // Writes into the shared extras map, not a copy. Each call adds these keys for good, and
        // repeated calls just overwrite them.
        extras.put(FizzupLogger.ExtraKey.ErrorCode.getValue(), getType().code);
        extras.put(FizzupLogger.ExtraKey.ErrorString.getValue(), getType().name());
        // The APIRequest key is added only when a non-empty URL was set.
        if (!TextUtils.isEmpty(this.getRequestUrl())) {
            extras.put(FizzupLogger.ExtraKey.APIRequest.getValue(), this.getRequestUrl());
        }
        if (this.getUnderlyingError() != null) {
            // Recurses down the chain: the wrapped error expands its own extras, including any
            // error it wraps, and the result is stored here as a single string.
            extras.put(FizzupLogger.ExtraKey.UnderlyingError.getValue(), this.getUnderlyingError().getExpandedExtras().toString());
        }
        return getExtras();
    }

    public HashMap<String, Object> getExtras() {
        return this.extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        // Merges rather than replaces. Existing keys absent from the argument are kept, and keys
        // present in both take the argument's value.
        this.extras.putAll(extras);
    }

    public FizzupError getUnderlyingError() {
        return this.underlyingError;
    }

    @Override
    public String getMessage() {
        // Exception's message becomes the debug message, which starts as "" and can be set to null
        // through setDebugMessage.
        return this.debugMessage;
    }

    @Override
    public String toString() {
        // The fields go into a HashMap and are printed in its iteration order, not in insertion
        // order. A wrapped error is printed recursively through its own toString.
        HashMap<String, String> map = new HashMap<>();
        map.put("level", level.toString());
        map.put("type", type.toString());
        map.put("debugMessage", debugMessage);
        map.put("requestUrl", requestUrl);
        map.put("extras", extras.toString());
        if (underlyingError != null)
            map.put("underlyingError", underlyingError.toString());
        return map.toString();
    }

    public enum Severity {
        Debug, Info, Warning, Error, Fatal
    }

}
