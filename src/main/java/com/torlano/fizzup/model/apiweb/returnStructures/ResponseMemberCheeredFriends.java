/*
 * Holds the outcome of cheering friends: an error value and the friends listed for notification
 * via Facebook, both fixed at construction.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.user.Friend;

import java.util.List;

public class ResponseMemberCheeredFriends {
    private FizzupError fizzupError;
    /**
     * Stored and returned by reference; the constructor does not copy the list.
     */
    private List<Friend> toNotifyViaFacebook;

    public ResponseMemberCheeredFriends(FizzupError fizzupError, List<Friend> toNotifyViaFacebook) {
        this.fizzupError = fizzupError;
        this.toNotifyViaFacebook = toNotifyViaFacebook;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public List<Friend> getToNotifyViaFacebook() {
        return toNotifyViaFacebook;
    }
}
