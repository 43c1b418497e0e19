/*
 * Realm record of one member's run through a coaching program, holding completion, progress,
 * totals and share image links, plus links to its cycles and program. It can be built from a JSON
 * object or filled through setters. The static helpers find the current run by the member id held
 * in ApplicationState, either as a managed object in a caller's Realm or as a detached copy.
 * removeCurrent clears the isCurrent flag inside a transaction.
 */
package com.torlano.fizzup.model.programs;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberCoachingProgram extends RealmObject implements Serializable {

    @PrimaryKey @Expose private long identifier;
    @Expose private String end_date;
    @Expose private int status;
    private RealmList<MemberCoachingProgramCycle> cycles;
    @Expose private int completion;
    /**
     * Boxed so the field can be null; the getters turn null into 0.
     */
    @Expose private Float avg_progression;
    @Expose private Float health_progression;
    @Expose private int total_calories;
    @Expose private int total_duration;
    @Expose private CoachingProgram program;
    @Expose private boolean isCurrent;
    @Expose private String facebook_picture_url;
    @Expose private String facebook_share_url;
    @Expose private String instagram_picture_url;
    @Expose private String report_background_url;

    public MemberCoachingProgram() {}

    /**
     * Reads each key with the opt* getters, so a missing key yields 0, false or an empty string
     * instead of throwing. Cycles and program are left unset.
     */
    public MemberCoachingProgram(JSONObject jsonObject) {
        identifier = jsonObject.optLong("identifier");
        completion = jsonObject.optInt("completion");
        // optDouble gives NaN for a missing key, so the field becomes NaN, not null, and
        // getAvg_progression then returns NaN rather than 0; the same holds for
        // health_progression.
        avg_progression = (float) jsonObject.optDouble("avg_progression");
        total_calories = jsonObject.optInt("total_calories");
        total_duration = jsonObject.optInt("total_duration");
        isCurrent = jsonObject.optBoolean("isCurrent");
        health_progression = (float) jsonObject.optDouble("health_progression");
        facebook_picture_url = jsonObject.optString("facebook_picture_url");
        facebook_share_url = jsonObject.optString("facebook_share_url");
        instagram_picture_url = jsonObject.optString("instagram_picture_url");
        report_background_url = jsonObject.optString("report_background_url");
        end_date = jsonObject.optString("end_date");
        status = jsonObject.optInt("status");
    }

    public long getIdentifier() {
        return identifier;
    }
    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }
    public String getEnd_date() {
        return end_date;
    }
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public RealmList<MemberCoachingProgramCycle> getCycles() {
        return cycles;
    }
    public void setCycles(RealmList<MemberCoachingProgramCycle> cycles) {
        this.cycles = cycles;
    }
    public int getCompletion() {
        return completion;
    }
    public void setCompletion(int completion) {
        this.completion = completion;
    }
    /**
     * Returns 0 when avg_progression is null, as on an object built with the no-arg constructor.
     */
    public float getAvg_progression() {
        return avg_progression != null ? avg_progression : 0f;
    }
    public void setAvg_progression(float avg_progression) {
        this.avg_progression = avg_progression;
    }
    public int getTotal_calories() {
        return total_calories;
    }
    public void setTotal_calories(int total_calories) {
        this.total_calories = total_calories;
    }
    public int getTotal_duration() {
        return total_duration;
    }
    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }
    public CoachingProgram getProgram() {
        return program;
    }
    public void setProgram(CoachingProgram program) {
        this.program = program;
    }
    public boolean isCurrent() {
        return isCurrent;
    }
    public void setCurrent(boolean current) {
        isCurrent = current;
    }
    public String getFacebook_picture_url() {
        return facebook_picture_url;
    }
    public void setFacebook_picture_url(String facebook_picture_url) {
        this.facebook_picture_url = facebook_picture_url;
    }
    public String getFacebook_share_url() {
        return facebook_share_url;
    }
    public void setFacebook_share_url(String facebook_share_url) {
        this.facebook_share_url = facebook_share_url;
    }
    public String getInstagram_picture_url() {
        return instagram_picture_url;
    }
    public void setInstagram_picture_url(String instagram_picture_url) {
        this.instagram_picture_url = instagram_picture_url;
    }
    public String getReport_background_url() {
        return report_background_url;
    }
    public void setReport_background_url(String report_background_url) {
        this.report_background_url = report_background_url;
    }
    /**
     * Returns 0 when health_progression is null.
     */
    public float getHealth_progression() {
        return health_progression != null ? health_progression : 0f;
    }
    public void setHealth_progression(float health_progression) {
        this.health_progression = health_progression;
    }

    /**
     * Reads and writes the same end_date field as getEnd_date and setEnd_date.
     */
    public String getEndDate() {
        return end_date;
    }
    public void setEndDate(String endDate) {
        end_date = endDate;
    }

    /**
     * Opens the default Realm, looks up the current run and copies it out before closing, because
     * a managed object can't be read once its Realm is closed. Returns null when there is no
     * member or no match.
     */
    public static MemberCoachingProgram getCurrent() {
        Realm realm = Realm.getDefaultInstance();
        MemberCoachingProgram program = MemberCoachingProgram.getCurrent(realm);
        if (program != null)
            program = realm.copyFromRealm(program);
        realm.close();
        return program;
    }

    /**
     * Matches identifier against the member's memberCoachingProgramId rather than the isCurrent
     * flag. The result stays tied to the given Realm and its thread. Returns null when no app
     * member is set.
     */
    public static MemberCoachingProgram getCurrent(Realm realm) {
        if (ApplicationState.sharedInstance().getAppMember() != null) {
            return realm.where(MemberCoachingProgram.class).equalTo("identifier", ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId()).findFirst();
        }
        else
            return null;
    }

    /**
     * Returns a live result over every stored run, usable only while the given Realm is open.
     */
    public static RealmResults<MemberCoachingProgram> getAll(Realm realm) {
        return realm.where(MemberCoachingProgram.class).findAll();
    }

    /**
     * Looks up by isCurrent, not by the member's program id, and clears the flag on only the first
     * match. With no flagged row, nothing changes.
     */
    public static void removeCurrent() {
        RealmUtils.executeTransaction(realm -> {
            MemberCoachingProgram program = realm.where(MemberCoachingProgram.class).equalTo("isCurrent", true).findFirst();
            if (program != null) {
                program.setCurrent(false);
            }
        });
    }
}
