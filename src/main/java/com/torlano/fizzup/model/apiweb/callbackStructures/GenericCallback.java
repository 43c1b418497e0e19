/*
 * Abstract callback whose single handler receives a value of type T.
 */
package com.torlano.fizzup.model.apiweb.callbackStructures;

public abstract class GenericCallback<T>
{
    public abstract void completionHandler(T value);
}
