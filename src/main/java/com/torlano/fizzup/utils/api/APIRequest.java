/*
 * Holds what APIBase built for one call: the connection, the full URL including its query string,
 * the HTTP method and the JSON body text, which is empty for GET. Callers read the connection from
 * here to perform the exchange.
 */
package com.torlano.fizzup.utils.api;

import java.net.HttpURLConnection;

public class APIRequest {
    private HttpURLConnection request;
    private String url;
    private String method;
    /**
     * For GET this is empty, because the parameters went into the URL instead.
     */
    private String body;

    public APIRequest(final HttpURLConnection aRequest, final String anUrl, final String anHttpMethod, final String aJsonBody) {
        this.request = aRequest;
        this.url = anUrl;
        this.method = anHttpMethod;
        this.body = aJsonBody;
    }

    public HttpURLConnection getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }
}
