/*
 * Pairs an error with a list of Friend objects. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.user.Friend;

import java.util.List;

public class ResponseGetCheerableFriends {
    private FizzupError fizzupError;
    /**
     * The list reference is kept as passed, so changes made through the caller's reference show up
     * here.
     */
    private List<Friend> cheerableFriends;
    
    public ResponseGetCheerableFriends(FizzupError fizzupError, List<Friend> cheerableFriends) {
        this.fizzupError = fizzupError;
        this.cheerableFriends = cheerableFriends;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<Friend> getCheerableFriends() {
        return cheerableFriends;
    }
}
