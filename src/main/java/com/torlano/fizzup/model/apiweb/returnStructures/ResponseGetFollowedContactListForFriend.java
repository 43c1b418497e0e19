/*
 * Pairs an error with a list of Friend objects. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.user.Friend;

import java.util.List;

public class ResponseGetFollowedContactListForFriend {
    private FizzupError fizzupError;
    /**
     * The list reference is kept as passed, so caller-side changes show up here.
     */
    private List<Friend> friends;
    
    public ResponseGetFollowedContactListForFriend(FizzupError fizzupError, List<Friend> friends) {
        this.fizzupError = fizzupError;
        this.friends = friends;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<Friend> getFriends() {
        return friends;
    }
}
