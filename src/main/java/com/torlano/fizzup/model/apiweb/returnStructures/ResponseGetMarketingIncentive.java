/*
 * Carries what is needed to decide on and show a marketing incentive: an error, a display flag, a
 * title, an image resource name, a description, two button titles, the first button's action and a
 * trigger name. All are set once in the constructor.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.utils.errorManagement.Error;

public class ResponseGetMarketingIncentive  {
    
    /**
     * Unlike the other response holders here, the error is typed as the general Error class, not
     * FizzupError, so callers read it as an Error.
     */
    private Error fizzupError;
    private boolean shouldDisplay;
    private String title;
    private String imageRessource;
    private String description;
    /**
     * Only the first button has an action string. The second button carries just a title, so any
     * action for it has to be decided by the caller.
     */
    private String button1title;
    private String button1action;
    private String button2title;
    private String triggerName;
    
    public ResponseGetMarketingIncentive(Error fizzupError, boolean shouldDisplay, String title, String imageRessource, String description, String button1title, String button1action, String button2title, String triggerName) {
        this.fizzupError = fizzupError;
        this.shouldDisplay = shouldDisplay;
        this.title = title;
        this.imageRessource = imageRessource;
        this.description = description;
        this.button1title = button1title;
        this.button1action = button1action;
        this.button2title = button2title;
        this.triggerName = triggerName;
    }
    
    public Error getFizzupError() {
        return fizzupError;
    }
    
    public boolean isShouldDisplay() {
        return shouldDisplay;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getImageRessource() {
        return imageRessource;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getButton1title() {
        return button1title;
    }
    
    public String getButton1action() {
        return button1action;
    }
    
    public String getButton2title() {
        return button2title;
    }
    
    public String getTriggerName() {
        return triggerName;
    }
}
