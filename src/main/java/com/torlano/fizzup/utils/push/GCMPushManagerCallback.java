/*
 * Receives a push registration's outcome: the id, or failure.
 */
package com.torlano.fizzup.utils.push;

public interface GCMPushManagerCallback {
    void registrationSuccess(String regId);
    void registrationFailure();
}
