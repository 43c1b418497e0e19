/*
 * Holds an error, a display count, a can-display flag and an end date for a checkout incentive
 * pop-up.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

import java.util.Date;

public class ResponseGetCanDisplayPopUpCheckoutIncentive {
    
    /**
     * Unlike the constructor-only holders, every field here has a setter. Code holding an instance
     * can therefore change these values after construction, and other holders of the same instance
     * see the change.
     */
    private int nbDisplay;
    private FizzupError fizzupError;
    private boolean canDisplay;
    /**
     * The Date reference is stored and returned as is, so mutating it through any holder changes
     * what every getter call sees.
     */
    private Date endDate;
    
    public ResponseGetCanDisplayPopUpCheckoutIncentive(FizzupError fizzupError, int nbDisplay, boolean canDisplay, Date endDate) {
        this.fizzupError = fizzupError;
        this.nbDisplay = nbDisplay;
        this.canDisplay = canDisplay;
        this.endDate = endDate;
    }
    
    public int getNbDisplay() {
        return nbDisplay;
    }
    
    public void setNbDisplay(int nbDisplay) {
        this.nbDisplay = nbDisplay;
    }
    
    public FizzupError getFizzupError() {
        return fizzupError;
    }
    
    public void setFizzupError(FizzupError fizzupError) {
        this.fizzupError = fizzupError;
    }
    
    public boolean isCanDisplay() {
        return canDisplay;
    }
    
    public void setCanDisplay(boolean canDisplay) {
        this.canDisplay = canDisplay;
    }
    
    public Date getEndDate() {
        return endDate;
    }
    
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
