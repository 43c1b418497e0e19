/*
 * Maps a meditation track between its JSON form and the Meditation table, and derives two things
 * about it that the player uses. Gson fills the annotated fields, the remaining flags, block id
 * and post-session texts come through setters, and getAll rebuilds every field from the table's
 * columns. A few column names differ from the field names, so getAll names each column explicitly.
 * getFilePath turns fileName into a local audio path, and isValidPostSession decides whether the
 * post-session screen has enough text to show.
 */
package com.torlano.fizzup.model.core.meditation;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlano.fizzup.model.database.FizzupDatabase;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A meditation track (table Meditation). Gson fills the exposed fields from the track list;
 * APIParsingMeditation sets the flags, the block id and the post-session texts itself.
 */
public class Meditation implements Serializable {

    /**
     * Name of the table that getAll reads.
     */
    public static final String TableName = "Meditation";

    /**
     * Read back in getAll from the column _id, not from a column named id.
     */
    @Expose
    @SerializedName("id")
    private int identifier;
    @Expose
    @SerializedName("meditation_id")
    private int meditationId;
    /**
     * Boxed like duration, fileSize and status, so a missing JSON value or a SQL NULL stays null
     * instead of turning into 0.
     */
    @Expose
    @SerializedName("session_no")
    private Integer sessionNo;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("duration")
    private Integer duration;
    @Expose
    @SerializedName("audio_file_size")
    private Integer fileSize;
    /**
     * May hold a path or URL; getFilePath keeps only the text after its last slash as the local
     * file name.
     */
    @Expose
    @SerializedName("audio_file_name")
    private String fileName;
    @Expose
    @SerializedName("image_tablet_landscape")
    private String imageTabletLandscape;
    @Expose
    @SerializedName("image_tablet_portrait")
    private String imageTabletPortrait;
    @Expose
    @SerializedName("image_mobile")
    private String imageMobile;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("last_session_date")
    private String lastSessionDate;

    /**
     * Stored as integers in the table; getAll turns any non-zero value into true.
     */
    private boolean free;
    private boolean hasAccess;
    private boolean isNew;
    /**
     * A plain int, so a NULL block_id reads back as 0 in getAll.
     */
    private int blockId;
    private String postSessionTitle;
    private String postSessionContent;
    private String postSessionContentExtra;
    private String postSessionTrigger;
    private String postSessionType;
    private String postSessionButton;
    /**
     * getAll reads these three from PostSessionCoverPortrait, PostSessionCoverTabPortrait and
     * PostSessionCoverTabLand, so the field names do not match the column names.
     */
    private String postSessionCoverMobile;
    private String postSessionCoverTab;
    private String postSessionCoverTabLand;

    /**
     * Every stored meditation, in table order.
     */
    public static List<Meditation> getAll() {
        List<Meditation> list = new ArrayList<>();
        // Every column is looked up by name with getColumnIndexOrThrow, so a missing column throws
        // IllegalArgumentException rather than reading a wrong value.
        Cursor c = FizzupDatabase.getInstance().getSQLiteDatabase().query("SELECT * FROM " + TableName);
        while (c.moveToNext()) {
            Meditation m = new Meditation();
            m.identifier = c.getInt(c.getColumnIndexOrThrow("_id"));
            m.meditationId = c.getInt(c.getColumnIndexOrThrow("meditation_id"));
            // The nullable Integer fields go through integer() so that a SQL NULL is kept as null.
            m.sessionNo = integer(c, "session_no");
            m.title = c.getString(c.getColumnIndexOrThrow("title"));
            m.duration = integer(c, "duration");
            m.fileSize = integer(c, "audio_file_size");
            m.fileName = c.getString(c.getColumnIndexOrThrow("audio_file_name"));
            // Booleans are stored as integers; any non-zero value reads as true.
            m.free = c.getInt(c.getColumnIndexOrThrow("free")) != 0;
            m.imageTabletLandscape = c.getString(c.getColumnIndexOrThrow("image_tablet_landscape"));
            m.imageTabletPortrait = c.getString(c.getColumnIndexOrThrow("image_tablet_portrait"));
            m.imageMobile = c.getString(c.getColumnIndexOrThrow("image_mobile"));
            m.description = c.getString(c.getColumnIndexOrThrow("description"));
            m.status = integer(c, "status");
            m.hasAccess = c.getInt(c.getColumnIndexOrThrow("has_access")) != 0;
            m.isNew = c.getInt(c.getColumnIndexOrThrow("new")) != 0;
            // The post-session columns use capitalised names, unlike the rest of the table.
            m.postSessionTitle = c.getString(c.getColumnIndexOrThrow("PostSessionTitle"));
            m.postSessionContent = c.getString(c.getColumnIndexOrThrow("PostSessionContent"));
            m.postSessionContentExtra = c.getString(c.getColumnIndexOrThrow("PostSessionContentExtra"));
            m.postSessionTrigger = c.getString(c.getColumnIndexOrThrow("PostSessionTrigger"));
            m.postSessionType = c.getString(c.getColumnIndexOrThrow("PostSessionType"));
            m.postSessionButton = c.getString(c.getColumnIndexOrThrow("PostSessionButton"));
            m.postSessionCoverMobile = c.getString(c.getColumnIndexOrThrow("PostSessionCoverPortrait"));
            m.postSessionCoverTab = c.getString(c.getColumnIndexOrThrow("PostSessionCoverTabPortrait"));
            m.postSessionCoverTabLand = c.getString(c.getColumnIndexOrThrow("PostSessionCoverTabLand"));
            m.blockId = c.getInt(c.getColumnIndexOrThrow("block_id"));
            m.lastSessionDate = c.getString(c.getColumnIndexOrThrow("last_session_date"));
            list.add(m);
        }
        // The cursor is closed once the loop has read every row.
        c.close();
        return list;
    }

    /**
     * Returns null for a SQL NULL, because Cursor.getInt alone would give 0, which could not be
     * told apart from a real 0. For example, a track with no session number keeps sessionNo null.
     */
    private static Integer integer(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getInt(index);
    }

    /**
     * Where the audio file of this meditation is kept once downloaded: the last segment of its URL
     * in the app's "meditation" folder.
     */
    public String getFilePath(Context context) {
        // With fileName "tracks/calm/morning.mp3", lastIndexOf finds the last slash and the name
        // is "morning.mp3". With no slash, lastIndexOf gives -1, so +1 keeps the whole name. With
        // no fileName at all, identifier 42 gives "42.mp3".
        String name = fileName == null ? identifier + ".mp3" : fileName.substring(fileName.lastIndexOf('/') + 1);
        // The folder is the subdirectory meditation of Context.getFilesDir; this only builds the
        // path and neither creates the folder nor checks that the file exists.
        return new File(new File(context.getFilesDir(), "meditation"), name).getAbsolutePath();
    }

    /**
     * A post-session screen is shown only when the server sent its title and text.
     */
    public boolean isValidPostSession() {
        // TextUtils.isEmpty is true for both null and "", so either one hides the screen; the
        // other post-session fields are not checked.
        return !TextUtils.isEmpty(postSessionTitle) && !TextUtils.isEmpty(postSessionContent);
    }

    public int getIdentifier() { return identifier; }
    public void setIdentifier(int identifier) { this.identifier = identifier; }
    public int getMeditationId() { return meditationId; }
    public void setMeditationId(int meditationId) { this.meditationId = meditationId; }
    public Integer getSessionNo() { return sessionNo; }
    public void setSessionNo(Integer sessionNo) { this.sessionNo = sessionNo; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Integer getFileSize() { return fileSize; }
    public void setFileSize(Integer fileSize) { this.fileSize = fileSize; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public boolean isFree() { return free; }
    public void setFree(boolean free) { this.free = free; }
    public String getImageTabletLandscape() { return imageTabletLandscape; }
    public void setImageTabletLandscape(String image) { this.imageTabletLandscape = image; }
    public String getImageTabletPortrait() { return imageTabletPortrait; }
    public void setImageTabletPortrait(String image) { this.imageTabletPortrait = image; }
    public String getImageMobile() { return imageMobile; }
    public void setImageMobile(String image) { this.imageMobile = image; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public boolean getHasAccess() { return hasAccess; }
    public void setHasAccess(boolean hasAccess) { this.hasAccess = hasAccess; }
    public boolean getIsNew() { return isNew; }
    public void setIsNew(boolean isNew) { this.isNew = isNew; }
    public String getPostSessionTitle() { return postSessionTitle; }
    public void setPostSessionTitle(String s) { this.postSessionTitle = s; }
    public String getPostSessionContent() { return postSessionContent; }
    public void setPostSessionContent(String s) { this.postSessionContent = s; }
    public String getPostSessionContentExtra() { return postSessionContentExtra; }
    public void setPostSessionContentExtra(String s) { this.postSessionContentExtra = s; }
    public String getPostSessionTrigger() { return postSessionTrigger; }
    public void setPostSessionTrigger(String s) { this.postSessionTrigger = s; }
    public String getPostSessionType() { return postSessionType; }
    public void setPostSessionType(String s) { this.postSessionType = s; }
    public String getPostSessionButton() { return postSessionButton; }
    public void setPostSessionButton(String s) { this.postSessionButton = s; }
    public String getPostSessionCoverMobile() { return postSessionCoverMobile; }
    public void setPostSessionCoverMobile(String s) { this.postSessionCoverMobile = s; }
    public String getPostSessionCoverTab() { return postSessionCoverTab; }
    public void setPostSessionCoverTab(String s) { this.postSessionCoverTab = s; }
    public String getPostSessionCoverTabLand() { return postSessionCoverTabLand; }
    public void setPostSessionCoverTabLand(String s) { this.postSessionCoverTabLand = s; }
    /**
     * blockId has no JSON annotation; it is set through this setter or read from block_id in
     * getAll.
     */
    public int getBlockId() { return blockId; }
    public void setBlockId(int blockId) { this.blockId = blockId; }
    public String getLastSessionDate() { return lastSessionDate; }
    public void setLastSessionDate(String lastSessionDate) { this.lastSessionDate = lastSessionDate; }
}
