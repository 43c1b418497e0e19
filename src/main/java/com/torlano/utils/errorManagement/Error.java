/*
 * Exception carrying an error category with a numeric code, a severity, a debug message, an
 * optional request URL, a free-form extras map and an optional nested Error. Request details given
 * to the constructors or setRequestInfo go into extras under the "Method", "Params" and "Response"
 * keys. getExpandedExtras then adds the code, the name, the URL and the nested error's own
 * expanded extras, and returns that same map. Type.valueOf(int) turns a numeric code back into a
 * category, falling back to FizzupErrorUnknown for codes with no constant.
 */
package com.torlano.utils.errorManagement;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Error extends Exception {
    /**
     * Constructors without a severity parameter use Error, and toString prints the constant name.
     */
    public static enum Severity {
        Debug,
        Info,
        Warning,
        Error,
        Fatal
    }

    // Several types share the same code; valueOf(int) returns the last one declared
    public static enum Type {
        @Deprecated
        FizzupNoError                                   (0),
        FizzupEmptyResponse                             (1),
        APIItemNotSaved                                 (2),
        APIOutputClassNotFound                          (3),
        FizzupErrorWrongParameters                      (4),
        FizzupErrorItemNotFound                         (6),
        APIMethodNotFound                               (7),
        APIItemNotDeleted                               (8),
        APIUserNotFound                                 (9),
        APIInvalidModel                                 (10),
        FizzupErrorWrongAuthenticationInformation       (11),
        FizzupErrorBadToken                             (13),
        APIAccessForbidden                              (14),
        APIInvalidParameters                            (15),
        FizzupErrorOutOfDateVersion                     (16),
        FizzupErrorItemAlreadyExists                    (17),
        FizzupUserError                                 (18),
        FizzupErrorSessionProgramRestarted              (19),
        FizzupErrorDatabaseIssue                        (23),
        FizzupErrorServerInMaintenance                  (24),
        FizzupErrorSessionUploadFailed                  (82),
        FizzupErrorNotEnoughMemory                      (90),
        FizzupErrorCodeDatabaseUpdateFailed             (93),
        FizzupErrorCodeDatabaseInsertFailed             (98),
        FizzupErrorKissMetricsNoTrackingSource          (101),
        FizzupErrorConnectionGoogleFit                  (130),
        FizzupErrorNullInAppInventory                   (1002),
        FizzupErrorNullSku                              (1003),
        FizzupErrorInPlayStoreConnection                (1004),
        FizzupErrorPurchaseSubscription                 (1005),
        FizzupGoogleGCMSecurityException                (1600),
        FizzupNullMember                                (2001),
        FizzupSkippedGraph                              (2002),
        APINoSuccessField                               (3000), // No "success" field in the response
        APINoErrorCode                                  (3001), // Success false in the response but no error code
        APINoDataInResponse                             (3002),
        FizzupErrorResponseIsNotJSON                    (3003),
        FizzupErrorServer                               (3005),
        FizzupErrorUnknown                              (4001),
        FizzupErrorCouldNotConnect                      (4002),
        FizzupErrorFacebook                             (4003),
        FizzupErrorUnableToGetToken                     (4004),
        FizzupErrorEmailDomain                          (4005),
        FizzupErrorEmailAlreadyExists                   (4006),
        FizzupErrorNoSessionLeft                        (4007),
        FizzupErrorLoginFailedWhileRegeneratingToken    (4008),
        FizzupErrorSmartDashboardContentMissing         (5200),
        FIZCoachingProgramsErrorFailedToFetchPrograms                    (5300),
        FIZCoachingProgramsErrorFailedToStart                            (5301),
        FIZCoachingProgramsErrorBlockSaveFailed                          (5302),
        FIZCoachingProgramsErrorResourcesFetchFailed                     (5303),
        FIZCoachingProgramsErrorResourcesProcessFailed                   (5304),
        FIZCoachingProgramsErrorFailedToFetchProgramsSuggestions         (5305),
        FIZDynamicAssetsDownloadError                   (5306),
        FizzupErrorProductNotSend                       (7777),
        FizzupGenericInAppError                         (8888),
        FizzupErrorInGoMode                             (9000),
        FizzupDeviceSpecificError                       (9100),
        /**
         * Shares code 5306 with FIZDynamicAssetsDownloadError, so the two compare equal under
         * equals(Type) and equals(int).
         */
        FizzupCoachingProgramsErrorFailedToSaveTimePickerPrefs         (5306),
        FizzupCoachingProgramsErrorNullTrainingManagerSession          (5307),
        FizzupGoogleSignInErrorNullAccount              (5308),
        FizzupStreamingError                            (5309);

        /**
         * Filled once by the static block when the enum initializes; the keys are the int codes
         * autoboxed to Integer.
         */
        private static final Map map = new HashMap<>();
        static {
            for (Error.Type item : Error.Type.values()) {
                // For code 5306, the second put replaces FIZDynamicAssetsDownloadError with
                // FizzupCoachingProgramsErrorFailedToSaveTimePickerPrefs.
                map.put(item.code, item);
            }
        }
        
        /**
         * Public and non-final; assigning it at runtime changes equals results but not the lookup
         * map built at class load.
         */
        public int code;
        
        Type(int anyInt) {
            this.code = anyInt;
        }
        
        /**
         * Compares only the numeric code, so a plain int can be tested without a valueOf lookup:
         * FizzupErrorBadToken.equals(13) is true.
         */
        public boolean equals(int anyInt) {
            return this.code == anyInt;
        }

        /**
         * Overloads rather than overrides Object.equals and matches by code, so distinct constants
         * that share a code are equal here.
         */
        public boolean equals(Error.Type anyType) {
            if (anyType == null) {
                // A null argument counts as no error, so only FizzupNoError matches it.
                return this == Error.Type.FizzupNoError;
            } else {
                return (this.code == anyType.code);
            }
        }

        public static Error.Type valueOf(int code) {
            Error.Type item = (Error.Type) map.get(code);
            // Undeclared codes such as 5 or 12 yield FizzupErrorUnknown instead of null, so the
            // result is never null.
            return (item == null) ? Error.Type.FizzupErrorUnknown : item;
        }
    }

    private Error.Type type;
    private Error.Severity level;
    /**
     * Created empty for each instance and mutated by setRequestInfo, setExtras and
     * getExpandedExtras; getExtras returns this same map, not a copy.
     */
    private HashMap<String,Object> extras = new HashMap<>();

    /**
     * Starts as an empty string, and getMessage returns it, so getMessage gives "" until
     * setDebugMessage replaces it.
     */
    private String debugMessage = "";
    private String requestUrl = null;
    private Error underlyingError = null;
    
    public Error() {
        super();
        this.type = Error.Type.FizzupErrorUnknown;
        this.level = Error.Severity.Error;
    }
    
    /**
     * Does not check errorType, so null or FizzupNoError are accepted here, unlike the
     * constructors that also take a severity.
     */
    public Error(Error.Type errorType) {
        super();
        this.type = errorType;
        this.level = Error.Severity.Error;
    }

    public Error(Error.Type errorType, Error.Severity severity) {
        super();

        // Rejects both null and FizzupNoError with IllegalArgumentException before any field is
        // set.
        if (errorType == null || errorType == Error.Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }

        this.type = errorType;
        this.level = severity;
    }

    public Error(Error.Type errorType, Error.Severity severity, Error underlying) {
        super();

        if (errorType == null || errorType == Error.Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }

        this.type = errorType;
        this.level = severity;
        this.underlyingError = underlying;
    }

    public Error(Error.Type errorType, Error underlyingError) {
        super();
        this.type = errorType;
        this.level = Error.Severity.Error;
        this.underlyingError = underlyingError;
    }

    public Error(Error.Type errorType, String requestUrl) {
        super();
        this.type = errorType;
        this.level = Error.Severity.Error;
        this.requestUrl = requestUrl;
    }

    /**
     * Validates the type, then stores the URL, method and params through setRequestInfo; no
     * Response entry is written.
     */
    public Error(Error.Type errorType,
                 String requestUrl,
                 String method,
                 HashMap<String, Object> params) {
        super();

        if (errorType == null || errorType == Error.Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }

        this.type = errorType;
        this.level = Error.Severity.Error;

        this.setRequestInfo(requestUrl, method, params);
    }

    /**
     * Like the four-argument request constructor, but it also records the response body, or the
     * placeholder "Empty response" when that body is null or empty.
     */
    public Error(Error.Type errorType,
                 String requestUrl,
                 String method,
                 HashMap<String, Object> params,
                 String responseJson) {
        super();

        if (errorType == null || errorType == Error.Type.FizzupNoError) {
            throw new IllegalArgumentException("FizzupNoError is not allowed as valid type");
        }

        this.type = errorType;
        this.level = Error.Severity.Error;

        this.setRequestInfo(requestUrl, method, params, responseJson);
    }

    /**
     * Wraps another Error under FizzupErrorUnknown; the wrapped error's details reach this error's
     * extras only when getExpandedExtras is called.
     */
    public Error(Error underlyingError) {
        super();
        this.type = Error.Type.FizzupErrorUnknown;
        this.level = Error.Severity.Error;
        this.underlyingError = underlyingError;
    }
    
    public String getDebugMessage() {
        return this.debugMessage;
    }
    
    public void setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
    }
    
    public String getRequestUrl() {
        return this.requestUrl;
    }

    public void setRequestInfo(String requestUrl,
                               String method,
                               HashMap<String, Object> params,
                               String responseJson) {
        // Stores the URL, method and params first, so the Response key is added alongside those
        // same entries.
        this.setRequestInfo(requestUrl, method, params);

        // TextUtils.isEmpty is true for both null and a zero-length string, so both cases get the
        // placeholder.
        if (!TextUtils.isEmpty(responseJson)) {
            this.extras.put("Response", responseJson);
        } else {
            this.extras.put("Response", "Empty response");
        }
    }

    public void setRequestInfo(String requestUrl,
                               String method,
                               HashMap<String, Object> params) {
        this.setRequestUrl(requestUrl);
        // HashMap allows null values, so a null method or params is stored as null; a second call
        // overwrites the previous keys.
        this.extras.put("Method", method);
        this.extras.put("Params", params);
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Error.Type getType() {
        return this.type;
    }

    public Error.Severity getLevel() {
        return this.level;
    }

    // Returns the extras after including error code, error name, API request, and underlying error
    public HashMap<String,Object> getExpandedExtras() {
        // Writes into the stored extras map itself, so afterwards getExtras also contains
        // ErrorCode and ErrorString; repeated calls overwrite the same keys.
        extras.put(Logger.ExtraKey.ErrorCode.getValue(), getType().code);
        extras.put(Logger.ExtraKey.ErrorString.getValue(), getType().name());

        // The URL is added only when it is neither null nor empty.
        if (!TextUtils.isEmpty(getRequestUrl())) {
            extras.put(Logger.ExtraKey.APIRequest.getValue(), getRequestUrl());
        }

        if (getUnderlyingError() != null) {
            // Recurses through the chain and stores each level as a string: with A wrapping B
            // wrapping C, C's map text sits inside B's, which sits inside A's.
            extras.put(Logger.ExtraKey.UnderlyingError.getValue(), getUnderlyingError().getExpandedExtras().toString());
        }

        return getExtras();
    }

    public HashMap<String,Object> getExtras() {
        return this.extras;
    }

    /**
     * Merges into the existing map instead of replacing it; keys in updatedDict overwrite matching
     * keys already there.
     */
    public void setExtras(HashMap<String,Object> updatedDict) {
        extras.putAll(updatedDict);
    }

    public Error getUnderlyingError() {
        return this.underlyingError;
    }

    /**
     * Getter for debugMessage
     */
    @Override
    public String getMessage() {
        // Returns the debug message instead of the Throwable message, which the no-argument
        // super() calls leave null.
        return this.debugMessage;
    }
    
    /**
     * Converts this error object to a printable string
     */
    @Override
    public String toString() {
        // HashMap keeps no fixed key order, so the printed order may vary; requestUrl is included
        // even when it is null.
        HashMap<String, String> list = new HashMap<>();
        list.put("level", this.level.toString());
        list.put("type", this.type.toString());
        list.put("debugMessage", this.debugMessage);
        list.put("requestUrl", this.requestUrl);
        list.put("extras", this.extras.toString());
        if (underlyingError != null) {
            // Nested errors print recursively through their own toString.
            list.put("underlyingError", this.underlyingError.toString());
        }
        return list.toString();
    }
}
