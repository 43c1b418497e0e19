/*
 * Carries the result of a request for available training focuses: an error and a list of
 * TrainingFocus objects, both fixed at construction.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;

import java.util.List;

public class ResponseGetAvailableTrainingFocus {
    private FizzupError fizzupError;
    /**
     * The list reference is stored as passed, so changes made through the caller's reference show
     * up here.
     */
    private List<TrainingFocus> availableTrainingFocus;
    
    public ResponseGetAvailableTrainingFocus(FizzupError fizzupError, List<TrainingFocus> availableTrainingFocus) {
        this.fizzupError = fizzupError;
        this.availableTrainingFocus = availableTrainingFocus;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public List<TrainingFocus> getAvailableTrainingFocus() {
        return availableTrainingFocus;
    }
}
