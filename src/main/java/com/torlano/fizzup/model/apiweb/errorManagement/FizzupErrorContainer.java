/*
 * Holds one Error for a caller, with null meaning no error; the deprecated Error.Type members
 * convert to and from that form, so FizzupNoError is stored as null and read back from it.
 */
package com.torlano.fizzup.model.apiweb.errorManagement;

import com.torlano.utils.errorManagement.Error;

public class FizzupErrorContainer
{
    /**
     * Filled by APIParsingCommon.checkForErrorsInResponse, which overwrites it on every call.
     */
    private Error error;

    public FizzupErrorContainer() {}

    public FizzupErrorContainer(Error error)
    {
        this.error = error;
    }

    public void setError(Error error)
    {
        this.error = error;
    }

    public Error getError() {
        return this.error;
    }

    @Deprecated
    public Error.Type getErrorType() {
        return this.error != null ? this.error.getType() : Error.Type.FizzupNoError;
    }
    @Deprecated
    public FizzupErrorContainer(Error.Type type) {
        setError(type);
    }
    @Deprecated
    public void setError(Error.Type type) {
        if (type == Error.Type.FizzupNoError) {
            this.error = null;
        } else {
            this.error = new Error(type);
        }
    }


}
