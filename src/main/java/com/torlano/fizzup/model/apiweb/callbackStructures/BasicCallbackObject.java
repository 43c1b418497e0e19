package com.torlano.fizzup.model.apiweb.callbackStructures;

/**
 * Callback receiving the response of an API call (typed by T; raw users get Object).
 */
abstract public class BasicCallbackObject<T>
{
	/** Context of the screen the callback follows (BridgeActivity sets it while it lives). */
	protected android.content.Context context;

	public abstract void completionHandler(T response);

	public void setContext(android.content.Context context) {
		this.context = context;
	}
}
