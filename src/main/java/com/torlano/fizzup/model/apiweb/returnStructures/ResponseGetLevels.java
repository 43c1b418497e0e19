/*
 * Pairs an error with a list of Level objects. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.trainingInstances.Level;

import java.util.List;

public class ResponseGetLevels {
    private FizzupError fizzupError;
    /**
     * The list reference is stored as passed, so caller-side changes show up here.
     */
    private List<Level> levels;
    
    public ResponseGetLevels(FizzupError fizzupError, List<Level> levels) {
        this.fizzupError = fizzupError;
        this.levels = levels;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<Level> getLevels() {
        return levels;
    }
}
