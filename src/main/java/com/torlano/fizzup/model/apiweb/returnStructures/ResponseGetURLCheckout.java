/*
 * Holds the outcome of requesting a checkout address: an error value and the URL string, both set
 * once in the constructor and read through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

public class ResponseGetURLCheckout {
    private FizzupError fizzupError;
    private String url;

    public ResponseGetURLCheckout(FizzupError fizzupError, String url) {
        this.fizzupError = fizzupError;
        this.url = url;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public String getUrl() {
        return url;
    }
}
