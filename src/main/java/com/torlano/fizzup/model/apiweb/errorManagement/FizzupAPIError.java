/*
 * Pairs an app-level FizzupError with the numeric error code reported by the web API. Both values
 * are set once in the constructor and have no setters.
 */
package com.torlano.fizzup.model.apiweb.errorManagement;

public class FizzupAPIError {
    private FizzupError fizzupError;
    
    private int apiErrorCode;
    
    public FizzupAPIError(FizzupError fizzupError, int apiErrorCode) {
        this.fizzupError = fizzupError;
        this.apiErrorCode = apiErrorCode;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public int getApiErrorCode() {
        return apiErrorCode;
    }
}
