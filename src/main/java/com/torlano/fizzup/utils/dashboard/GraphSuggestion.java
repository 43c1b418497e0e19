/*
 * GraphSuggestion carries one dashboard suggestion, either a session or a program, together with
 * public chat card texts. Which fields hold data depends on the constructor. The session
 * constructor fills the texts, link, block id and session object. The program constructor fills
 * the program identifier, colors, suggestion count and training objective, and blanks the
 * session-only strings. The title-and-size constructor sets only those two fields.
 */
package com.torlano.fizzup.utils.dashboard;

import java.io.Serializable;

public class GraphSuggestion implements Serializable {

    /**
     * Public key names for suggestion data; none of them is read inside this class.
     */
    public static final String R_TypeKey = "type";
    public static final String R_PictureUrlKey = "picture_url";
    public static final String R_TitleKey = "title";
    public static final String R_DoneKey = "done";
    public static final String R_DurationKey = "duration";
    public static final String R_IsFreeKey = "is_free";
    public static final String R_BlockIdKey = "block_id";
    public static final String R_SurtitleKey = "surtitle";
    public static final String R_ContentKey = "content";
    public static final String R_PrimaryButtonTitleKey = "primary_button_title";
    public static final String R_SecondaryButtonTitleKey = "secondary_button_title";
    /**
     * more_label and more_link have no matching field in this class.
     */
    public static final String R_MoreLabelKey = "more_label";
    public static final String R_MoreLinkKey = "more_link";
    public static final String R_TrainingObjectiveIDKey = "training_objective_id";

    private String type;
    private String picture_url;
    private String title;
    private boolean done;
    private String duration;
    private boolean free;
    /**
     * Set only by the session constructor or setSession; the program constructor sets it to null
     * explicitly.
     */
    private Object session;
    private String link;
    private String blockID;

    /**
     * prog_identifier, nbOfSuggestion and both colors have no setters, so they stay 0 unless a
     * constructor fills them. The program constructor sets all four, and the title-and-size
     * constructor sets only nbOfSuggestion.
     */
    private int prog_identifier;
    private String surtitle;
    private String content;
    private String primary_button_text;
    private String secondary_button_text;
    private int nbOfSuggestion;
    private int primaryColor;
    private int secondaryColor;

    /**
     * A long set by the program constructor or setTrainingObjectiveID; 0 otherwise.
     */
    private long trainingObjectiveID;

    public int getNbOfSuggestion() {
        return nbOfSuggestion;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) { this.type = type; }
    public void setPicture_url(String url) { this.picture_url = url; }
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean b) {
        this.done = b;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Object getSession() {
        return session;
    }

    public void setSession(Object session) {
        this.session = session;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture_url() {
        return this.picture_url;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBlockID() {
        return this.blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    //Public Chat card

    public int getProgramIdentifier() {
        // Returns 0 for suggestions built with the session constructor, which never assigns
        // prog_identifier.
        return this.prog_identifier;
    }

    public String getSurtitle() {
        return this.surtitle;
    }

    public String getContent() {
        return this.content;
    }

    public String getPrimaryButtonText() {
        return this.primary_button_text;
    }

    public String getSecondaryButtonText() {
        return this.secondary_button_text;
    }

    /**
     * Colors are the plain ints passed to the program constructor; other constructors leave them
     * at 0.
     */
    public int getPrimaryColor() {return this.primaryColor;}
    public int getSecondaryColor() {return this.secondaryColor;}

    public long getTrainingObjectiveID() {
        return trainingObjectiveID;
    }

    public void setTrainingObjectiveID(long id) {
        this.trainingObjectiveID = id;
    }

    // Session constructor
    public GraphSuggestion(String type, String url, String title, boolean done, String duration, boolean free, Object session, String link, String blockID, String surtitle, String content, String primary_button_text, String secondary_button_text) {
        // Stores each argument unchanged, with url going to picture_url. Null arguments stay null,
        // unlike the program constructor, which puts empty strings in these fields.
        this.type = type;
        this.picture_url = url;
        this.title = title;
        this.done = done;
        this.duration = duration;
        this.free = free;
        this.session = session;
        this.link = link;
        this.blockID = blockID;
        this.surtitle = surtitle;
        this.content = content;
        this.primary_button_text = primary_button_text;
        this.secondary_button_text = secondary_button_text;
    }

    // Program constructor
    public GraphSuggestion(String type, String url, String title, int prog_identifier, boolean free, String surtitle, int nbSuggestion, int primaryColor, int secondaryColor, long trainingObjectiveID
    ) {
        // The argument order differs from the session constructor: prog_identifier comes before
        // free, and nbSuggestion comes before the two colors.
        this.type = type;
        this.picture_url = url;
        this.title = title;
        this.free = free;
        this.prog_identifier = prog_identifier;
        this.surtitle = surtitle;
        this.nbOfSuggestion = nbSuggestion;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.trainingObjectiveID = trainingObjectiveID;
        //Initialization with blank parameters
        this.session = null;
        // Empty strings rather than null, so getters such as getLink or getDuration return "" for
        // a program. done is false and session is null.
        this.link = "";
        this.done = false;
        this.duration = "";
        this.content = "";
        this.blockID = "";
        this.primary_button_text = "";
        this.secondary_button_text = "";
    }

    /**
     * Only title and nbOfSuggestion are set. type, picture_url and the other strings stay null,
     * the flags stay false, and the numbers stay 0.
     */
    public GraphSuggestion(String title, int size) {
        this.title = title;
        this.nbOfSuggestion = size;
    }
}
