/*
 * Holds the outcome of fetching sport objectives: an error value and the list of objectives, both
 * set once in the constructor and exposed only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.trainingModels.SportObjective;

import java.util.List;

public class ResponseGetSportObjectives {
    private FizzupError fizzupError;
    private List<SportObjective>objectives;

    public ResponseGetSportObjectives(FizzupError fizzupError, List<SportObjective> objectives) {
        this.fizzupError = fizzupError;
        this.objectives = objectives;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public List<SportObjective> getObjectives() {
        return objectives;
    }
}
