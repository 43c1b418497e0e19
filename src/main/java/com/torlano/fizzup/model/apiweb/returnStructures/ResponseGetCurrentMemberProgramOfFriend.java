/*
 * Pairs an error with a single MemberProgram. Both are set only through the constructor and read
 * back through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.trainingInstances.MemberProgram;

public class ResponseGetCurrentMemberProgramOfFriend {
    private FizzupError fizzupError;
    /**
     * Holds one program object, not a list, so the caller receives the same instance that was
     * passed in.
     */
    private MemberProgram memberProgram;
    
    public ResponseGetCurrentMemberProgramOfFriend(FizzupError fizzupError, MemberProgram memberProgram) {
        this.fizzupError = fizzupError;
        this.memberProgram = memberProgram;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public MemberProgram getMemberProgram() {
        return memberProgram;
    }
}
