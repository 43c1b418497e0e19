/*
 * Holds the outcome of a member search: an error value and the list of friends found, both set
 * once in the constructor and read through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.user.Friend;

import java.util.List;

public class ResponseSearchMembers {
    private FizzupError fizzupError;
    private List<Friend> membersFound;
    public ResponseSearchMembers(FizzupError fizzupError, List<Friend>membersFound)
    {
        this.fizzupError = fizzupError;
        this.membersFound = membersFound;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public List<Friend> getMembersFound() {
        return membersFound;
    }
}
