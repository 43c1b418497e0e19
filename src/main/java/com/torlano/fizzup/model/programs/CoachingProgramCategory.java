/*
 * Realm-persisted category of coaching programs with Gson-exposed identifier, name and order
 * fields. Its program list is not stored on the category; Realm computes it from the programs
 * whose categories list points here.
 */
package com.torlano.fizzup.model.programs;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class CoachingProgramCategory extends RealmObject {

    @PrimaryKey @Expose private long identifier;

    @Expose private String name;
    @Expose private int order;

    /**
     * Backlink query over CoachingProgram.categories. Realm fills it only on managed objects, so
     * on an unmanaged instance getPrograms returns null.
     */
    @LinkingObjects("categories") private final RealmResults<CoachingProgram> programs;

    public CoachingProgramCategory() {
        programs = null;
    }

    public long getIdentifier() {
        return identifier;
    }
    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public RealmResults<CoachingProgram> getPrograms() {
        return programs;
    }
}
