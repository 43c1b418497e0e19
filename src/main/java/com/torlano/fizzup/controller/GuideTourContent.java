/*
 * Immutable data holder for one guide-tour page: a background reference, a title, a subtitle and a
 * Screen kind that tells a start page from the others. It is Serializable, so it can be passed
 * inside intents or bundles.
 */
package com.torlano.fizzup.controller;

import java.io.Serializable;

public class GuideTourContent implements Serializable {
    public static final int START = 0;
    public static final int END = 2;

    public enum Screen {
        START, OTHER
    }

    int background;
    String title;
    String subTitle;
    Screen type;

    public GuideTourContent(int background, Screen type, String title, String subTitle) {
        super();
        this.background = background;
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
    }

    public int getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Screen getType() {
        return type;
    }
}
