package com.torlano.fizzup.model.apiweb.callbackStructures;

/**
 * Callback receiving the response of an API call (typed by T; raw users get Object).
 */
abstract public class BasicCallbackObject<T>
{
	public abstract void completionHandler(T response);
}
