/*
 * Builds an HTTP connection for an API call and returns it wrapped in an APIRequest. URL
 * parameters always go into the query string. For GET the body map is appended there as well; for
 * every other method it is serialized to JSON and written to the connection before returning. Each
 * request carries Basic authorization when given, plus date, timezone and marketplace headers and
 * ten-second timeouts.
 */
package com.torlano.fizzup.utils.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.torlano.fizzup.BuildConfig;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.utils.DateUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class APIBase {

    /**
     * Returns null when the URL or method is null, and propagates any IOException from opening the
     * connection or writing the body.
     */
    public static APIRequest getURLEncodedRequestForURL(final String urlString, final String method, final HashMap<String, Object> body, final HashMap<String, Object> urlParams, String authorization) throws IOException {
        String fullUrlString;
        if (urlString == null || method == null) {
            return null;
        }

        // URL parameters are added first, so for GET the body map joins with "&". For example, "x"
        // with urlParams {a:1} and a GET body {b:2} becomes "x?a=1&b=2"; the order of keys within
        // one map follows HashMap iteration.
        fullUrlString = addParamsToURL(urlParams, new String(urlString));
        if (method.equals("GET")) {
            fullUrlString = addParamsToURL(body, fullUrlString);
        }

        // Firebase Performance wraps the connection so the call is measured; the caller still
        // receives an HttpURLConnection.
        HttpURLConnection request = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(fullUrlString).openConnection());

        if (authorization != null) {
            // NO_WRAP keeps the Base64 text free of line breaks, which would otherwise break the
            // header value.
            String basicAuthentification = "Basic " + Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
            request.setRequestProperty("Authorization", basicAuthentification);
        }

        request.setRequestProperty("Date", DateUtils.getTimeForHttpHeader());
        request.setRequestProperty("Timezone", TimeZone.getDefault().getID());
        request.setRequestProperty("x-fzzp-marketplace",  BuildConfig.HUAWEI ? "huawei" : "android");
        request.setRequestMethod(method);
        request.setReadTimeout(10000);
        request.setConnectTimeout(10000);
        request.setDoInput(true);

        // For GET the body stays empty here, and that empty string is what APIRequest records.
        String jsonBody = "";

        if (!method.equals("GET")) {

            jsonBody = StringUtils.mapToJson(body).toString();
            byte[] outputInBytes = jsonBody.getBytes(StandardCharsets.UTF_8);

            request.setRequestProperty("Content-Type", "application/json");
            // The fixed length is the UTF-8 byte count, not the character count: "é" is one
            // character but two bytes, and the declared length must equal the bytes written.
            request.setFixedLengthStreamingMode(outputInBytes.length);
            request.setDoOutput(true);
            try (OutputStream os = request.getOutputStream()) {
                os.write(outputInBytes);
            } catch (IOException e) {
                // The connection is closed before rethrowing, so a failed write does not return a
                // half-sent request.
                request.disconnect();
                throw e;
            }

        }

        return new APIRequest(request, fullUrlString, method, jsonBody);
    }

    /**
     * A null URL gives null, while null or empty params leave the URL unchanged. Otherwise the
     * parameters are appended after "?", or after "&" if the URL already has a query.
     */
    public static String addParamsToURL(final HashMap<String, Object> params, final String urlString) {
        String newUrlString = urlString;

        if (newUrlString == null) {
            return null;
        }

        if (params == null) {
            return newUrlString;
        }

        if (params.keySet().size() == 0) {
            return newUrlString;
        }

        String delimit = "?";
        if (newUrlString.contains("?")) {
            delimit = "&";
        }

        newUrlString += delimit + urlEncodedNotationOfParams(params);
        return newUrlString;
    }

    /**
     * Each key and value is percent-encoded with Uri.encode. A List value produces one
     * "key[]=item" pair per item, with the brackets left unencoded. Null values, whether in a list
     * or not, are sent as the text NULL. For example, {ids:[1,null]} becomes "ids[]=1&ids[]=NULL".
     */
    private static String urlEncodedNotationOfParams(final HashMap<String, Object> params) {
        if (params == null) {
            return "";
        }

        String paramsString;
        List<String> paramsArray = new ArrayList<String>();

        for (String key : params.keySet()) {
            if (params.get(key) instanceof List) {
                for (Object anItem : ((List) params.get(key))) {
                    String value = "NULL";
                    if (anItem != null) {
                        value = anItem.toString();
                    }
                    String str = Uri.encode(key) + "[]=" + Uri.encode(value);
                    paramsArray.add(str);
                }
            } else {
                String value = "NULL";
                if (params.get(key) != null) {
                    value = params.get(key).toString();
                }
                String str = Uri.encode(key) + "=" + Uri.encode(value);
                paramsArray.add(str);
            }
        }
        paramsString = TextUtils.join("&", paramsArray);
        return paramsString;
    }
}
