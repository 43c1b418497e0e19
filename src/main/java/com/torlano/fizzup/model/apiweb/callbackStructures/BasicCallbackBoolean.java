/*
 * Abstract callback whose single handler receives a boolean result on completion.
 */
package com.torlano.fizzup.model.apiweb.callbackStructures;

public abstract class BasicCallbackBoolean
{
    public abstract void completionHandler(boolean result);
}
