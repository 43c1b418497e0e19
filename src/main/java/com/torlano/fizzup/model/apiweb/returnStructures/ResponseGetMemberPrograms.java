/*
 * Pairs an error with a list of MemberProgram objects. Both are set once in the constructor and
 * exposed only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.trainingInstances.MemberProgram;

import java.util.List;

public class ResponseGetMemberPrograms {
    private FizzupError fizzupError;
    /**
     * The list reference is stored as passed, so changes made through the caller's reference are
     * visible here.
     */
    private List<MemberProgram> memberPrograms;
    
    public ResponseGetMemberPrograms(FizzupError fizzupError, List<MemberProgram> memberPrograms) {
        this.fizzupError = fizzupError;
        this.memberPrograms = memberPrograms;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<MemberProgram> getMemberPrograms() {
        return memberPrograms;
    }
}
