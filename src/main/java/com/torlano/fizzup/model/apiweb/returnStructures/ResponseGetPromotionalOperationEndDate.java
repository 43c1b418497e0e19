/*
 * Holds the outcome of asking for a promotional operation's end date: an error value and a Date,
 * both set once in the constructor and exposed only through getters.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

import java.util.Date;

public class ResponseGetPromotionalOperationEndDate {
    private FizzupError fizzupError;
    private Date endDate;

    public ResponseGetPromotionalOperationEndDate(FizzupError fizzupError, Date endDate) {
        this.fizzupError = fizzupError;
        this.endDate = endDate;
    }

    public FizzupError getFizzupError() {
        return fizzupError;
    }

    public Date getEndDate() {
        return endDate;
    }
}
