/*
 * Wraps the result of a web API call as an optional Error plus optional typed data, and either may
 * be null. The deprecated constructors and getter translate to and from the older Error.Type
 * codes, where FizzupNoError stands for having no Error object at all.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.utils.errorManagement.Error;

public class APIResponse<T> {

    private Error error;
    private T data;

    public APIResponse(Error error) {
        this.error = error;
        this.data = null;
    }

    public APIResponse(T data) {
        this.error = null;
        this.data = data;
    }

    public APIResponse(Error error, T data) {
        this.error = error;
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    @Deprecated
    public APIResponse(Error.Type errortype) {
        // FizzupNoError is stored as a null error, so getError() returns null and getFizzupError()
        // maps it back to FizzupNoError on success.
        this.error = errortype != Error.Type.FizzupNoError ? new Error(errortype) : null;
        this.data = null;
    }

    @Deprecated
    public APIResponse(Error.Type errortype, T data) {
        this.error = errortype != Error.Type.FizzupNoError ? new Error(errortype) : null;
        this.data = data;
    }

    @Deprecated
    public Error.Type getFizzupError() {
        return error != null ? error.getType() : Error.Type.FizzupNoError;
    }

}
