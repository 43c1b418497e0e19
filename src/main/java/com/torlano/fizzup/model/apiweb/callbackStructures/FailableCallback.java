/*
 * Callback with separate success and failure handlers, plus static helpers that send a result and
 * error pair to the matching handler.
 */
package com.torlano.fizzup.model.apiweb.callbackStructures;

import com.torlano.utils.errorManagement.Error;

public abstract class FailableCallback
{
    public abstract void onSuccess(Object object);
    public abstract void onFailure(Error error);

    /**
     * A null callback is ignored. A null error, or one typed FizzupNoError, counts as success and
     * passes the object on. Any other error goes to onFailure.
     */
    public static void genericHandleCallback(Object object, Error error, FailableCallback callback)
    {
        if(callback == null)
        {
            return;
        }

        if(error == null || error.getType() == Error.Type.FizzupNoError)
        {
            callback.onSuccess(object);
        }
        else
        {
            callback.onFailure(error);
        }
    }

    @Deprecated
    public static void genericHandleCallback(Object object, Error.Type error, FailableCallback callback)
    {
        if(callback == null)
        {
            return;
        }

        if(error == null || error == Error.Type.FizzupNoError)
        {
            callback.onSuccess(object);
        }
        else
        {
            // Wraps the bare type in a new Error, so onFailure gets the same argument type as in
            // the other overload.
            callback.onFailure(new Error(error));
        }
    }
}
