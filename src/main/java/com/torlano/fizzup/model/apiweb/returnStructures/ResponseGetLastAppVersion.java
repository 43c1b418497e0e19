/*
 * Holds an error together with an app version, given both as an int and as a string, a flag saying
 * whether updating is mandatory, and a change log. All are set once in the constructor.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

public class ResponseGetLastAppVersion {
    
    private FizzupError fizzupError;
    /**
     * The numeric and string forms of the version are stored separately. Nothing here keeps them
     * consistent, so callers that compare versions and callers that display them may read
     * different fields.
     */
    private int versionNumber;
    private String versionString;
    private boolean isUpdateMandatory;
    private String changeLog;
    
    public ResponseGetLastAppVersion(FizzupError fizzupError, int versionNumber, String versionString, boolean isUpdateMandatory, String changeLog) {
        this.fizzupError = fizzupError;
        this.versionNumber = versionNumber;
        this.versionString = versionString;
        this.isUpdateMandatory = isUpdateMandatory;
        this.changeLog = changeLog;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public int getVersionNumber() {
        return versionNumber;
    }
    
    public String getVersionString() {
        return versionString;
    }
    
    public boolean isUpdateMandatory() {
        return isUpdateMandatory;
    }
    
    public String getChangeLog() {
        return changeLog;
    }
}
