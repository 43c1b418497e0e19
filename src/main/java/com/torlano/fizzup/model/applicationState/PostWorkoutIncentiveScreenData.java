/*
 * Keeps one process-wide set of texts for the post-workout incentive screen in a single static
 * instance. setData fills every field, the static getters read them back, and resetData empties
 * them all. shouldDisplay decides from the title alone whether the screen has content.
 */
package com.torlano.fizzup.model.applicationState;

public class PostWorkoutIncentiveScreenData {
    /**
     * Created eagerly when the class loads; every static accessor reads or writes this one object.
     */
    private static PostWorkoutIncentiveScreenData singleton = new PostWorkoutIncentiveScreenData();

    private String title = "";
    private String imageRessource = "";
    private String description = "";
    private String button1title = "";
    private String button1action = "";
    private String button2title = "";
    private String triggerName = "";


    private PostWorkoutIncentiveScreenData() {}

    /**
     * True only for a non-null, non-empty title; after resetData the title is "" and this returns
     * false, and a null title passed to setData also gives false.
     */
    public static boolean shouldDisplay() {
        return singleton.title != null &&  !singleton.title.equalsIgnoreCase("");
    }


    public static String getTitle() {
        return singleton.title;
    }

    public static String getDescription() {
        return singleton.description;
    }

    public static String getImageRessource() {
        return singleton.imageRessource;
    }

    public static String getButton1Title() { return singleton.button1title; }

    public static String getButton1Action() {
        return singleton.button1action;
    }

    public static String getButton2Title() { return singleton.button2title; }

    public static String getTriggerName() { return singleton.triggerName; }

    public static PostWorkoutIncentiveScreenData sharedInstance() {
        return singleton;
    }

    public static void setData(String title, String imageRessource, String description, String button1title, String button1action, String button2title, String triggerName) {
        singleton.title = title;
        singleton.imageRessource = imageRessource;
        singleton.description = description;
        singleton.button1title = button1title;
        singleton.button1action = button1action;
        singleton.button2title = button2title;
        singleton.triggerName = triggerName;
    }

    public static void resetData() {
        PostWorkoutIncentiveScreenData.setData("", "", "", "", "", "", "");
    }
}
