/*
 * Holds the outcome of inviting members by Facebook IDs: an error value and a list of strings
 * naming the failed invites, both fixed at construction with no setters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

import java.util.List;

public class ResponseMemberInviteWithFacebookIDs {
    private FizzupError fizzupError;
    private List<String> failedInvites;

    public ResponseMemberInviteWithFacebookIDs(FizzupError fizzupError, List<String> failedInvites) {
        this.fizzupError = fizzupError;
        this.failedInvites = failedInvites;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public List<String> getFailedInvites() {
        return failedInvites;
    }
}
