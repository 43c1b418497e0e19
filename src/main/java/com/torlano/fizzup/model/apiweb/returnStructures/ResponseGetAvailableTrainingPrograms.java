/*
 * Carries the result of a request for available training programs: an error and a list of
 * TrainingProgram objects, both fixed at construction.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;

import java.util.List;

public class ResponseGetAvailableTrainingPrograms {
    private FizzupError fizzupError;
    /**
     * The list reference is stored as passed, so changes made through the caller's reference are
     * visible through the getter.
     */
    private List<TrainingProgram> availableTrainingPrograms;
    
    public ResponseGetAvailableTrainingPrograms(FizzupError fizzupError, List<TrainingProgram> availableTrainingPrograms) {
        this.fizzupError = fizzupError;
        this.availableTrainingPrograms = availableTrainingPrograms;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<TrainingProgram> getAvailableTrainingPrograms() {
        return availableTrainingPrograms;
    }
}
