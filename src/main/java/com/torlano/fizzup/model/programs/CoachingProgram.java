/*
 * Persists one coaching program as a Realm object whose fields, apart from
 * orderDashboardRecommended and categories, are marked @Expose for Gson. It adds display
 * fallbacks, access rules and static Realm queries over all stored programs. A program counts as
 * started when member_coaching_program_id is above zero, and an orderDashboardRecommended of -1
 * means it is not recommended. After a sync, resetUnsyncedRecommendedOrder clears the order of
 * every program that was not flagged synced, so getRecommendedPrograms returns only started
 * programs that kept an order. CoachingProgramDiff lets a RecyclerView match rows by identifier
 * and compare their content through equals.
 */
package com.torlano.fizzup.model.programs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.realm.SyncableRealmObject;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Promise;

public class CoachingProgram extends RealmObject implements SyncableRealmObject {

    @PrimaryKey
    @Expose
    private int identifier;

    @Expose
    private String name;

    @Expose
    private String subtitle;

    @Expose
    private String version;

    @Expose
    private String type;

    @Expose
    private String badge;

    @Expose
    private String picture_cover;

    @Expose
    private String picture_poster;

    @Expose
    private String coach_resources_url;

    @Expose
    private String checkout_resources_url;

    @Expose
    private String objective;

    @Expose
    private boolean is_free;

    @Expose
    private String page;

    @Expose
    private String picture_daily_workout_url;

    /**
     * Boxed so it can be null when absent; the String setter parses into it.
     */
    @Expose
    private Integer fizzup_id;

    @Expose
    private boolean is_new;

    /**
     * Set by the sync code for each program that arrived in the latest sync;
     * resetUnsyncedRecommendedOrder reads this flag and then clears it.
     */
    @Expose
    private boolean synced;

    @Expose
    private String workout_title;

    @Expose
    private String workout_duration;

    /**
     * Zero means the member has not started this program; isCurrent compares this value with the
     * loaded member's current program id.
     */
    @Expose
    private long member_coaching_program_id;

    @Expose
    private Integer completion;

    @Expose
    private String workout_poster;

    @Expose
    private String next_workout_date_planned;

    @Expose
    private String next_workout_datetime_available;

    /**
     * The four colour fields are boxed so null can mean "not sent"; each getter then substitutes a
     * fixed default.
     */
    @Expose
    private Integer primary_color;

    @Expose
    private Integer secondary_color;

    @Expose
    private Integer text_primary_color;

    @Expose
    private Integer text_secondary_color;

    @Expose
    private int order;

    @Expose
    @Deprecated
    private boolean is_suspended;

    @Expose
    private String fizzup_name;

    private int orderDashboardRecommended;

    private RealmList<CoachingProgramCategory> categories;

    public CoachingProgram() {
        // New instances start out of the recommended list until a sync assigns them an order.
        setOrderDashboardRecommended(-1);
    }

    // region getters and setters
    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPictureCover() {
        return picture_cover;
    }

    public void setPictureCover(String picture_cover) {
        this.picture_cover = picture_cover;
    }

    public String getPicturePoster() {
        return picture_poster;
    }

    public void setPicturePoster(String picture_poster) {
        this.picture_poster = picture_poster;
    }

    public String getBadge() {
        return badge;
    }
    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getCoachResourcesUrl() { return coach_resources_url; }
    public void setCoachResourcesUrl(String coach_resources_url) { this.coach_resources_url = coach_resources_url; }

    public String getCheckoutResourcesUrl() { return checkout_resources_url; }
    public void setCheckoutResourcesUrl(String checkout_resources_url) { this.checkout_resources_url = checkout_resources_url; }

    public int getPrimary_color() {
        // A null colour falls back to the literal here, so equals treats a null colour and an
        // explicit default as the same.
        return primary_color != null ? primary_color : Color.parseColor("#0957FF");
    }

    public void setPrimary_color(int primary_color) {
        this.primary_color = primary_color;
    }

    public int getSecondary_color() {
        return secondary_color != null ? secondary_color : Color.parseColor("#3DB9FE");
    }

    public void setSecondary_color(int secondary_color) {
        this.secondary_color = secondary_color;
    }

    public int getText_primary_color() {
        return text_primary_color != null ? text_primary_color : Color.WHITE;
    }

    public void setText_primary_color(int text_primary_color) {
        this.text_primary_color = text_primary_color;
    }

    public int getText_secondary_color() {
        return text_secondary_color != null ? text_secondary_color : Color.WHITE;
    }

    public void setText_secondary_color(int text_secondary_color) {
        this.text_secondary_color = text_secondary_color;
    }

    public boolean isFree() {
        return is_free;
    }

    public void setFree(boolean free) {
        is_free = free;
    }

    public String getPictureDailyWorkoutUrl() {
        return picture_daily_workout_url;
    }


    public RealmList<CoachingProgramCategory> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<CoachingProgramCategory> categories) {
        this.categories = categories;
    }

    private int getNullSafeInteger(Integer value) {
        return value == null ? 0 : value;
    }

    // endregion getters and setters

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public String getObjective() {
        return objective;
    }

    public String getFizzup_name() {
        // Both null and "" give "-", so the caller always gets text to display.
        return TextUtils.isEmpty(fizzup_name) ? "-" : fizzup_name;
    }

    public Promise downloadCoachingProgramResources() {
        // The coach id comes from coach_resources_url through getCoachId, so both downloads depend
        // on that URL being set.
        return ResourcesResolver.downloadCoachingProgramResources(getCoachId(), getCoachResourcesUrl());
    }

    public Promise downloadCheckoutResources() {
        return ResourcesResolver.sharedInstance().downloadCheckoutResources(getCoachId(), getCheckoutResourcesUrl());
    }

    public int getCoachId() {
        return CoachingProgramUtils.getCoachId(coach_resources_url);
    }

    public static boolean hasResources(Context context, int coachId)
    {
        // The coach id is appended directly after PATH_COACH_IMAGES with no separator; only the
        // folder's existence is checked, not what it contains.
        String coachFolderPath = context.getFilesDir() + File.separator + ResourcesResolver.PATH_COACH_IMAGES + coachId;
        File coachFolder = new File(coachFolderPath);

        return coachFolder.exists();
    }

    // region Synced Realm Object
    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }
    // endregion Synced Realm Object

    public Integer getFizzup_id() {
        return fizzup_id;
    }

    public void setFizzup_id(String fizzup_id) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so callers
        // must pass digits such as "42".
        this.fizzup_id = Integer.valueOf(fizzup_id);
    }

    public void setFizzup_id(Integer fizzup_id) {
        this.fizzup_id = fizzup_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelectable()
    {
        // Three ways in: premium access, a trial that can still start, or a free program while the
        // free trial period has not passed; for example, a free program after that period needs
        // one of the first two.
        return Member.hasAccessPremiumFeatures() || Member.canStartTrial() ||
                (this.isFree() && !Member.hasPassedFreeTrialPeriod());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // A managed Realm object is a generated proxy subclass, so a managed and an unmanaged copy
        // of the same program compare unequal here.
        if (this.getClass() != o.getClass()) {
            return false;
        }

        // Only name, subtitle, cover picture, the two effective main colours and the free flag
        // count; identifier, progress and workout fields are ignored, which decides when
        // CoachingProgramDiff sees a row as changed.
        CoachingProgram test = (CoachingProgram)o;
        if (!SystemUtils.compare(this.name, test.getName())) {
            return false;
        }
        if (!SystemUtils.compare(this.subtitle, test.getSubtitle())) {
            return false;
        }
        if (!SystemUtils.compare(this.picture_cover, test.getPictureCover())) {
            return false;
        }
        if (this.getPrimary_color() != test.getPrimary_color()) {
            return false;
        }
        if (this.getSecondary_color() != test.getSecondary_color()) {
            return false;
        }
        if (this.is_free != test.isFree()) {
            return false;
        }

        return true;
    }

    public boolean isNew()
    {
        return is_new;
    }

    public boolean isSuspended() {
        return member_coaching_program_id != 0;
    }

    public Integer getCompletion()
    {
        return completion;
    }

    public boolean isCurrentOrSuspended() {
        return isCurrent() || isSuspended();
    }

    public String getWorkout_title() {
        return workout_title;
    }

    public void setWorkout_title(String workout_title) {
        this.workout_title = workout_title;
    }

    public String getWorkout_duration() {
        return workout_duration;
    }

    public void setWorkout_duration(String workout_duration) {
        this.workout_duration = workout_duration;
    }

    public long getMember_coaching_program_id() {
        return member_coaching_program_id;
    }

    public void setMember_coaching_program_id(long member_coaching_program_id) {
        this.member_coaching_program_id = member_coaching_program_id;
    }

    public String getWorkout_poster() {
        return workout_poster;
    }

    public void setWorkout_poster(String workout_poster) {
        this.workout_poster = workout_poster;
    }

    public String getNext_workout_date_planned() {
        return next_workout_date_planned;
    }

    public void setNext_workout_date_planned(String next_workout_date_planned) {
        this.next_workout_date_planned = next_workout_date_planned;
    }

    public String getNext_workout_datetime_available() {
        return next_workout_datetime_available;
    }

    public void setNext_workout_datetime_available(String next_workout_datetime_available) {
        this.next_workout_datetime_available = next_workout_datetime_available;
    }

    public int getOrderDashboardRecommended() {
        return orderDashboardRecommended;
    }

    public void setOrderDashboardRecommended(int orderDashboardRecommended) {
        this.orderDashboardRecommended = orderDashboardRecommended;
    }

    public static void resetUnsyncedRecommendedOrder(Realm realm, ArrayList<SyncableRealmObject> syncedObjects)
    {
        // An empty sync result leaves every stored order untouched instead of clearing them all.
        if(syncedObjects.isEmpty()) return;

        // The caller must be inside a Realm write transaction, because the setters below change
        // managed objects.
        RealmResults<CoachingProgram> localPrograms = realm.where(CoachingProgram.class)
                .equalTo("synced", false)
                .findAll();

        // This must run before the flags are cleared below; if the programs just synced had
        // synced=false first, their fresh orders would be reset too.
        for(CoachingProgram program : localPrograms) {
            program.setOrderDashboardRecommended(-1);
        }

        // Clearing the flags leaves every object unsynced, ready for the next round to mark only
        // what it receives.
        for(SyncableRealmObject program : syncedObjects) {
            program.setSynced(false);
        }
    }

    public static RealmResults<CoachingProgram> getRecommendedPrograms(Realm realm)
    {
        // Requires both a recommended order and a started program, sorted by ascending order; a
        // program with order 2 comes before one with order 5.
        return realm.where(CoachingProgram.class)
                .notEqualTo("orderDashboardRecommended", -1)
                .greaterThan("member_coaching_program_id", 0)
                .sort("orderDashboardRecommended")
                .findAll();
    }

    public static long countStartedPrograms(Realm realm)
    {
        // Counts each stored program with a positive member program id, whatever its recommended
        // order.
        return realm.where(CoachingProgram.class)
                .greaterThan("member_coaching_program_id", 0)
                .count();
    }

    public boolean isCurrent()
    {
        // False when no member is loaded, and for a program nobody has started (id 0).
        return (member_coaching_program_id != 0 && ApplicationState.sharedInstance().getAppMember() != null &&
                (ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId() == member_coaching_program_id));
    }

    public boolean isPlayProgram()
    {
        // Exact, case-sensitive match; a null type gives false without throwing.
        return "T3".equals(type);
    }

    /**
     * DiffUtil callback over two program lists that is used to work out minimal adapter updates.
     */
    public static class CoachingProgramDiff extends DiffUtil.Callback {

        List<CoachingProgram> oldPrograms;
        List<CoachingProgram> newPrograms;

        /**
         * The new list comes first and the old one second; swapping them reverses every reported
         * insert and removal.
         */
        public CoachingProgramDiff(List<CoachingProgram> newUsers, List<CoachingProgram> oldUsers) {
            this.newPrograms = newUsers;
            this.oldPrograms = oldUsers;
        }

        @Override
        public int getOldListSize() {
            return oldPrograms.size();
        }

        @Override
        public int getNewListSize() {
            return newPrograms.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // The same identifier means the same row, even when its content has changed.
            return oldPrograms.get(oldItemPosition).getIdentifier() == newPrograms.get(newItemPosition).getIdentifier();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Delegates to equals, so only the fields it compares can mark a row as changed.
            return oldPrograms.get(oldItemPosition).equals(newPrograms.get(newItemPosition));
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so a changed row is fully rebound.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
