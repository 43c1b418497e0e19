/*
 * Holds the outcome of fetching program-completed notifications: an error value and the
 * notification list, both set once in the constructor, since the class has no setters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.notifications.concrete.ProgramCompletedNotification;

import java.util.List;

public class ResponseGetProgramCompletedNotifications {
    private FizzupError fizzupError;
    private List<ProgramCompletedNotification> listProgramCompletedNotifications;

    /**
     * The list is kept by reference, not copied, so later caller changes to it stay visible
     * through the getter.
     */
    public ResponseGetProgramCompletedNotifications(FizzupError fizzupError, List<ProgramCompletedNotification> listProgramCompletedNotifications) {
        this.fizzupError = fizzupError;
        this.listProgramCompletedNotifications = listProgramCompletedNotifications;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public List<ProgramCompletedNotification> getListProgramCompletedNotifications() {
        return listProgramCompletedNotifications;
    }
}
