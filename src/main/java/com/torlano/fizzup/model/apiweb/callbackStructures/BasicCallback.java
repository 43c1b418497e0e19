/*
 * Abstract callback whose single handler receives an Error on completion.
 */
package com.torlano.fizzup.model.apiweb.callbackStructures;

import com.torlano.utils.errorManagement.Error;

public abstract class BasicCallback
{
    public abstract void completionHandler(Error error);
}
