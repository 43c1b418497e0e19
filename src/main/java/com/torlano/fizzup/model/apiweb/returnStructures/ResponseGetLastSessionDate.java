/*
 * Pairs an error with a single Date. Both are fixed at construction and returned through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

import java.util.Date;

public class ResponseGetLastSessionDate {
    
    private FizzupError fizzupError;
    /**
     * The Date is kept by reference, so mutating it anywhere changes what getDate returns.
     */
    private Date date;
    
    public ResponseGetLastSessionDate(FizzupError fizzupError, Date date) {
        this.fizzupError = fizzupError;
        this.date = date;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public Date getDate() {
        return date;
    }
}
