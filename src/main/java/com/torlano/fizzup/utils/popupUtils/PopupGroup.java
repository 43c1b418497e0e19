/*
 * Groups several popups under two rules that PopupHandlerActivity applies: a cap on how many of
 * them may be flagged, and an option to block every later group once one of them is flagged.
 */
package com.torlano.fizzup.utils.popupUtils;

import java.util.List;

public class PopupGroup {

    private List<PopupInterface> popupList;
    /**
     * A value of zero or less means the group has no cap.
     */
    private int maxDisplayOfGroup;
    /**
     * When this is true and any popup in the group is flagged, canDisplayOneMorePopup refuses
     * every popup in later groups.
     */
    private boolean forbidNextGroupIfDisplayed;

    public PopupGroup(List<PopupInterface> popups, int maxDisplay, boolean toolDisplay) {
        popupList = popups;
        maxDisplayOfGroup = maxDisplay;
        forbidNextGroupIfDisplayed = toolDisplay;
    }


    public List<PopupInterface> getPopupList() {
        return popupList;
    }

    public void setPopupList(List<PopupInterface> popupList) {
        this.popupList = popupList;
    }

    public int getMaxDisplayOfGroup() {
        return maxDisplayOfGroup;
    }

    public void setMaxDisplayOfGroup(int maxDisplayOfGroup) {
        this.maxDisplayOfGroup = maxDisplayOfGroup;
    }

    public boolean getForbidNextGroupIfDisplayed() {
        return forbidNextGroupIfDisplayed;
    }

    public void setForbidNextGroupIfDisplayed(boolean forbidNextGroupIfDisplayed) {
        this.forbidNextGroupIfDisplayed = forbidNextGroupIfDisplayed;
    }
}
