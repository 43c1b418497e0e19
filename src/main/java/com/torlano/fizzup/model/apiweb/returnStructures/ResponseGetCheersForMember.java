/*
 * Pairs an error with a list of Friend objects. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.user.Friend;

import java.util.List;

public class ResponseGetCheersForMember {
    private FizzupError fizzupError;
    /**
     * The list reference is kept as passed, so caller-side changes are visible here.
     */
    private List<Friend> fanboys;
    
    public ResponseGetCheersForMember(FizzupError fizzupError, List<Friend> fanboys) {
        this.fizzupError = fizzupError;
        this.fanboys = fanboys;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<Friend> getFanboys() {
        return fanboys;
    }
}
