/*
 * Plain data holder for a version record, with string constants that name each field's key. Every
 * field is exposed to Gson under the matching constant, so a Gson instance set to skip non-exposed
 * fields still reads and writes all nine, and the class can also go through Java serialization.
 * Callers fill it through the setters or by Gson deserialization and read it back through the
 * getters, which return the stored values unchanged.
 */
package com.torlano.fizzup.model.core.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable {
    public static final String TableName = "Version";
    public static final String IdentifierColumnName = "id";
    public static final String NumberColumnName = "number";
    public static final String IsMandatoryColumnName = "mandatory";
    public static final String StringColumnName = "string";
    public static final String ChangelogColumnName = "changelog";
    public static final String ActionColumnName = "action";
    public static final String LinkColumnName = "link";
    public static final String TitleColumnName = "title";
    public static final String DescriptionColumnName = "description";
    /**
     * When the id key is absent from the parsed JSON, Gson leaves this at the int default of 0,
     * and the String fields below stay null.
     */
    @Expose
    @SerializedName(IdentifierColumnName)
    private int identifier;
    @Expose
    @SerializedName(NumberColumnName)
    private int number;
    @Expose
    @SerializedName(IsMandatoryColumnName)
    private boolean isMandatory;
    @Expose
    @SerializedName(StringColumnName)
    private String string;
    @Expose
    @SerializedName(ChangelogColumnName)
    private String changeLog;
    @Expose
    @SerializedName(ActionColumnName)
    private String action;
    @Expose
    @SerializedName(LinkColumnName)
    private String link;
    @Expose
    @SerializedName(TitleColumnName)
    private String title;
    @Expose
    @SerializedName(DescriptionColumnName)
    private String description;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public int getNumber() {
        return number;
    }

    public String getString() {
        return string;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getAction() {
        return action;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() { return description; }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Writes the isMandatory field; the bean-style setter name drops the is prefix.
     */
    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public void setString(String string) {
        this.string = string;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) { this.description = description; }
}
