package com.torlano.fizzup.utils.view;

import android.view.View;

/**
 * Holds one step of a tutorial tour: its text, whether a view is animated and for how long.
 */
public class TutoTourStep {

    private String stringRessource;
    private boolean hasToAnimView;
    private View viewToAnim;
    private int duration;

    /**
     * viewToAnim is kept as a reference, so a step keeps the view alive for as long as the step
     * exists.
     */
    public TutoTourStep(String stringRessource, boolean hasToAnimView, View viewToAnim, int duration){
        this.stringRessource = stringRessource;
        this.hasToAnimView = hasToAnimView;
        this.viewToAnim = viewToAnim;
        this.duration = duration;
    }
    /**
     * @return the stringRessource
     */
    public String getStringRessource() {
        return stringRessource;
    }

    /**
     * @param stringRessource the stringRessource to set
     */
    public void setStringRessource(String stringRessource) {
        this.stringRessource = stringRessource;
    }

    /**
     * @return the hasToAnimView
     */
    public boolean isHasToAnimView() {
        return hasToAnimView;
    }

    /**
     * @param hasToAnimView the hasToAnimView to set
     */
    public void setHasToAnimView(boolean hasToAnimView) {
        this.hasToAnimView = hasToAnimView;
    }

    /**
     * @return the viewToAnim
     */
    public View getViewToAnim() {
        return viewToAnim;
    }

    /**
     * @param viewToAnim the viewToAnim to set
     */
    public void setViewToAnim(View viewToAnim) {
        this.viewToAnim = viewToAnim;
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
