package com.torlano.fizzup.model.apiweb.callbackStructures;

/**
 * Callback receiving an untyped response from an API call.
 */
abstract public class BasicCallbackObject
{
	public abstract void completionHandler(Object response);
}
