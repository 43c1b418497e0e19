/*
 * A request is built from the URL, method and body, with the token key added as a URL parameter,
 * and is then sent on a blocking HttpURLConnection. The reply text and status are checked by
 * APIParsingCommon and wrapped, with any error, into a FizzupAPIResponse. Each call also records
 * its error type in FizzupAPIConstants.FizzupErrorLast, a static shared by every caller. getToken
 * runs APIToken.getCurrentToken on a background task and turns its answer into a promise.
 */
package com.torlano.fizzup.model.apiweb.base;

import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingCommon;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.api.APIBase;
import com.torlano.fizzup.utils.api.APIRequest;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONObject;

/**
 * Sends the app's API requests (built by APIBase) and reads their answers; hands out the current
 * token. The token travels in the URL as "xauth".
 */
public class FizzupAPIBase {

    /** Blocking: call it off the main thread. */
    public static FizzupAPIResponse sendAPIRequestToURL(String url, String method, Map<String, ?> params, AuthentificationToken token) {
        // A null token sends no key, and then no xauth parameter is added to the URL.
        return sendAPIRequestToURL(url, method, params, token != null ? token.getKey() : null);
    }

    public static FizzupAPIResponse sendAPIRequestToURL(String url, String method, Map<String, ?> params, String tokenKey) {
        FizzupAPIResponse response = send(url, method, params, tokenKey);
        // Every call overwrites the shared last-error type, matched by its code, so it reflects
        // only the most recent request.
        FizzupAPIConstants.FizzupErrorLast = FizzupError.Type.valueOf(response.getFizzupError().code);
        return response;
    }

    private static FizzupAPIResponse send(String url, String method, Map<String, ?> params, String tokenKey) {
        // The body is a new map, with null becoming empty, so the caller's own map is not the one
        // passed on.
        HashMap<String, Object> body = params != null ? new HashMap<String, Object>(params) : new HashMap<String, Object>();
        try {
            APIRequest req = getURLEncodedRequestForURL(url, method, body, tokenKey != null ? getBasicParamsInURLWithToken(tokenKey) : null);
            HttpURLConnection conn = req.getRequest();
            int status;
            String text;
            try {
                conn.connect();
                status = conn.getResponseCode();
                // Statuses of 400 and above are read from the error stream, so the server's error
                // body still reaches the parser; a missing stream leaves text null.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                text = in != null ? SystemUtils.convertStreamToString(in) : null;
            } finally {
                // Disconnecting in finally releases the connection even when reading throws.
                conn.disconnect();
            }
            // A 2xx reply with a null or blank body becomes FizzupEmptyResponse instead of being
            // parsed; a non-2xx status goes on to the parser even when its body is empty.
            if (status >= 200 && status < 300 && (text == null || text.trim().isEmpty())) {
                return new FizzupAPIResponse(new Error(Error.Type.FizzupEmptyResponse, url), null);
            }
            FizzupErrorContainer errorContainer = new FizzupErrorContainer();
            // The parser gets the text, status and request and leaves any error it finds in the
            // container; that error is stored next to the parsed JSON.
            JSONObject json = APIParsingCommon.checkForErrorsInResponse(text, status, errorContainer, req);
            return new FizzupAPIResponse(errorContainer.getError(), json);
        } catch (IOException e) {
            // Any IOException, whether from building the request, connecting or reading, gives
            // FizzupErrorCouldNotConnect with the URL and no JSON.
            return new FizzupAPIResponse(new Error(Error.Type.FizzupErrorCouldNotConnect, url), null);
        }
    }

    public static APIRequest getURLEncodedRequestForURL(String url, String method, HashMap<String, Object> params) throws IOException {
        return getURLEncodedRequestForURL(url, method, params, null);
    }

    /** Paths are joined to the base URL with or without "/": a doubled "/" (refused by some servers) is made single. */
    public static APIRequest getURLEncodedRequestForURL(String url, String method, HashMap<String, Object> params, HashMap<String, Object> urlParams) throws IOException {
        // Runs of "/" that do not follow ":" collapse to one, so "base//Member" becomes
        // "base/Member" while the "//" after "https:" is kept; a null URL stays null and null
        // params become an empty map.
        return APIBase.getURLEncodedRequestForURL(url != null ? url.replaceAll("(?<!:)/{2,}", "/") : null, method, params != null ? params : new HashMap<String, Object>(), urlParams, null);
    }

    public static HashMap<String, Object> getBasicParamsInURLWithToken(String key) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("xauth", key);
        return params;
    }

    /**
     * Resolves on the main thread with the member token (or the generic one when nobody is logged
     * in), fetched or renewed off the main thread; rejects when no token can be had.
     */
    public static Promise<AuthentificationToken, Void, Void> getToken() {
        // The deferred settles once, in onPostExecute: it is resolved with the token data, or
        // rejected with null when the response or its data is null.
        final DeferredObject<AuthentificationToken, Void, Void> deferred = new DeferredObject<>();
        new CoroutinesAsyncTask<Void, Void, APIResponse<AuthentificationToken>>() {
            @Override
            public APIResponse<AuthentificationToken> doInBackground(Void... voids) {
                return APIToken.getCurrentToken();
            }

            @Override
            public void onPostExecute(APIResponse<AuthentificationToken> response) {
                if (response != null && response.getData() != null) {
                    deferred.resolve(response.getData());
                } else {
                    deferred.reject(null);
                }
            }
        }.execute();
        return deferred.promise();
    }
}
