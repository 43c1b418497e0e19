/*
 * Upgrades an on-device Realm schema one version at a time, from the version the file was written
 * with up to SCHEMA_VERSION. migrate works as a ladder: each block matches the current value of
 * oldVersion, creates classes or adds, relaxes and drops fields, then increments oldVersion so the
 * next block runs too. A file at version 12 therefore passes through steps 12, 13, 14 and 15 in
 * that order. The blocks must stay in ascending order and each must increment, or later steps are
 * skipped. equals and hashCode make all instances interchangeable.
 */
package com.torlano.fizzup.model.database;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class FizzUpRealmMigration implements RealmMigration {

    /**
     * The target version, one past the last step handled in migrate: steps 0 through 15 make
     * sixteen, so a fully migrated file reaches 16. A new step needs a block matching 16 that
     * increments, and this value raised to 17.
     */
    public static final int SCHEMA_VERSION = 16;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Works on the dynamic schema through class and field names given as strings, so a
        // misspelt name is not caught at compile time.
        RealmSchema schema = realm.getSchema();
        // Step 0 builds the nutrition menu tables. The contains checks let the step run on a file
        // where a class already exists without trying to create it twice.
        if (oldVersion == 0) {
            // Create a NutritionMenu table
            if (!schema.contains("NutritionMenu")) {
                // The three course fields link to the existing Recipe class, looked up at this
                // point.
                schema
                        .create("NutritionMenu")
                        .addField("identifier", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("is_free", boolean.class)
                        .addField("type", String.class)
                        .addRealmObjectField("starter", schema.get("Recipe"))
                        .addRealmObjectField("dish", schema.get("Recipe"))
                        .addRealmObjectField("dessert", schema.get("Recipe"))
                        .addField("synced", boolean.class);
            }

            // Created after NutritionMenu because its menu field links to that class through
            // schema.get, which needs the class to exist first.
            if (!schema.contains("MemberNutritionMenu")) {
                schema
                        .create("MemberNutritionMenu")
                        .addField("identifier", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("date", Date.class)
                        .addField("type", String.class)
                        .addField("nb_servings_m", int.class)
                        .addField("nb_servings_f", int.class)
                        .addRealmObjectField("menu", schema.get("NutritionMenu"))
                        .addField("synced", boolean.class)
                        .addField("localization_language_id", int.class);
            }

            // Advancing the local copy lets the next block match in this same call.
            oldVersion++;
        }
        //add field for member nutrition menu recipes done
        if (oldVersion == 1) {
            // Adds a list of links to Recipe only when the class exists; when it is absent the
            // step does nothing, but oldVersion still advances.
            if (schema.contains("MemberNutritionMenu")) {
                RealmObjectSchema memberNutritionMenuSchema = schema.get("MemberNutritionMenu");
                if (memberNutritionMenuSchema != null) {
                    memberNutritionMenuSchema.addRealmListField("recipeDone", schema.get("Recipe"));
                }
            }
            oldVersion++;
        }

        // Order matters again: CoachingProgramCategory exists before CoachingProgram links a list
        // to it, and CoachingProgram exists before MemberCoachingProgram links to it.
        if(oldVersion == 2) {
            //create coaching program
            if(!schema.contains("CoachingProgramCategory")) {
                schema
                        .create("CoachingProgramCategory")
                        .addField("identifier", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("order", int.class);
            }
            if(!schema.contains("CoachingProgram")) {
                // Boxed Integer fields such as the colours and fizzup_id are nullable in Realm,
                // while primitive int and boolean fields always hold a value.
                schema
                        .create("CoachingProgram")
                        .addField("identifier", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("subtitle", String.class)
                        .addField("picture_cover", String.class)
                        .addField("coach_resources_url", String.class)
                        .addField("primary_color", Integer.class)
                        .addField("secondary_color", Integer.class)
                        .addField("text_primary_color", Integer.class)
                        .addField("text_secondary_color",Integer.class)
                        .addField("is_free", boolean.class)
                        .addField("isCurrent", boolean.class)
                        .addField("page", String.class)
                        .addRealmListField("categories", schema.get("CoachingProgramCategory"))
                        .addField("synced", boolean.class)
                        .addField("checkout_resources_url", String.class)
                        .addField("fizzup_id", Integer.class);
            }
            // create member coaching program
            if(!schema.contains("MemberCoachingProgram")) {
                // Unlike the int keys above, this primary key is a long.
                schema
                        .create("MemberCoachingProgram")
                        .addField("identifier", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("completion", int.class)
                        .addField("avg_progression", float.class)
                        .addField("total_calories", int.class)
                        .addField("total_duration", int.class)
                        .addField("isCurrent", boolean.class)
                        .addRealmObjectField("program", schema.get("CoachingProgram"));
            }
            oldVersion++;
        }

        if(oldVersion == 3) {
            //add field for CoachingProgram
            if (schema.contains("CoachingProgram")) {
                RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
                if (coachingProgramSchema != null) {
                    // Fields added to an existing class take the type's default on stored rows, so
                    // each existing CoachingProgram gets a null objective and an order of 0.
                    coachingProgramSchema.addField("objective", String.class);
                    coachingProgramSchema.addField("order", int.class);
                }
            }

            // create member focus
            if(!schema.contains("MemberFocus")) {
                // MemberFocus is keyed by training_focus_id rather than by an identifier field.
                schema
                        .create("MemberFocus")
                        .addField("training_focus_id", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("level", int.class)
                        .addField("is_free", boolean.class)
                        .addField("label", String.class)
                        .addField("description", String.class)
                        .addField("file_image", String.class)
                        .addField("duration", int.class)
                        .addField("duration_warmup", int.class)
                        .addField("synced", boolean.class);
            }
            oldVersion++;
        }

        //add field for member coaching program progression and social share pictures url
        if (oldVersion == 4) {
            if (schema.contains("MemberCoachingProgram")) {
                RealmObjectSchema memberCoachingProgramSchema = schema.get("MemberCoachingProgram");
                if (memberCoachingProgramSchema != null) {
                    // Added as a plain float; step 12 later marks this field and avg_progression
                    // nullable.
                    memberCoachingProgramSchema.addField("health_progression", float.class);
                    memberCoachingProgramSchema.addField("facebook_picture_url", String.class);
                    memberCoachingProgramSchema.addField("facebook_share_url", String.class);
                    memberCoachingProgramSchema.addField("instagram_picture_url", String.class);
                    memberCoachingProgramSchema.addField("report_background_url", String.class);
                }
            }
            oldVersion++;
        }

        if(oldVersion == 5) {
            //add field for CoachingProgram
            if (schema.contains("CoachingProgram")) {
                RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
                if (coachingProgramSchema != null) {
                    coachingProgramSchema.addField("version", String.class);
                    coachingProgramSchema.addField("type", String.class);
                    coachingProgramSchema.addField("fizzup_name", String.class);
                }
            }
            oldVersion++;
        }

        if(oldVersion == 6) {
            // create UniqueWorkoutCategory & UniqueWorkout
            schema
                    .create("UniqueWorkoutCategory")
                    .addField("identifier", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("slug", String.class)
                    .addField("name", String.class)
                    .addField("order", int.class)
                    .addField("tracking_workout_type", String.class)
                    .addField("tracking_lich_num", int.class)
                    .addField("synced", boolean.class);
            // UniqueWorkout refers to its category by the slugCategory string rather than by a
            // Realm link.
            schema.create("UniqueWorkout")
                    .addField("identifier", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("isFree", boolean.class)
                    .addField("isNew", boolean.class)
                    .addField("title", String.class)
                    .addField("description", String.class)
                    .addField("cover", String.class)
                    .addField("difficulty", String.class)
                    .addField("nextDate", Date.class)
                    .addField("duration", int.class)
                    .addField("order", int.class)
                    .addField("slugCategory", String.class)
                    .addField("synced", boolean.class)
                    .addField("session_type", String.class);
            oldVersion++;
        }

        if(oldVersion == 7) {
            //add field for CoachingProgram
            if (schema.contains("CoachingProgram")) {
                RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
                if (coachingProgramSchema != null) {
                    coachingProgramSchema.addField("picture_poster", String.class);
                    coachingProgramSchema.addField("badge", String.class);
                    coachingProgramSchema.addField("resume_identifier", int.class);
                }
            }
            oldVersion++;
        }

        // MemberFocus and UniqueWorkout gain parallel status, workout_id, workout_type and
        // favorite fields in this step.
        if(oldVersion == 8) {
            //add field for MemberFocus
            if (schema.contains("MemberFocus")) {
                RealmObjectSchema memberFocusSchema = schema.get("MemberFocus");
                if (memberFocusSchema != null) {
                    memberFocusSchema.addField("session_no", int.class);
                    memberFocusSchema.addField("status", int.class);
                    memberFocusSchema.addField("session_type", String.class);
                    memberFocusSchema.addField("workout_id", int.class);
                    memberFocusSchema.addField("workout_type", String.class);
                    memberFocusSchema.addField("favorite", boolean.class);
                }
            }

            //add field for UniqueWorkout
            if (schema.contains("UniqueWorkout")) {
                RealmObjectSchema uniqueWorkoutSchema = schema.get("UniqueWorkout");
                if (uniqueWorkoutSchema != null) {
                    uniqueWorkoutSchema.addField("duration_warmup", int.class);
                    uniqueWorkoutSchema.addField("status", int.class);
                    uniqueWorkoutSchema.addField("workout_id", int.class);
                    uniqueWorkoutSchema.addField("workout_type", String.class);
                    uniqueWorkoutSchema.addField("favorite", boolean.class);
                }
            }
            oldVersion++;
        }

        if(oldVersion == 9) {
            //add field for UniqueWorkout
            RealmObjectSchema uniqueWorkoutSchema = schema.get("UniqueWorkout");
            if (uniqueWorkoutSchema != null) {
                uniqueWorkoutSchema.addField("uuid", String.class);
            }
            oldVersion++;
        }

        if(oldVersion == 10) {
            //add field for CoachingProgram
            RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
            if (coachingProgramSchema != null) {
                coachingProgramSchema.addField("picture_daily_workout_url", String.class);
            }
            oldVersion++;
        }

        if(oldVersion == 11) {
            //add field for UniqueWorkout & MemberFocus & Coaching program
            RealmObjectSchema uniqueWorkoutSchema = schema.get("UniqueWorkout");
            if (uniqueWorkoutSchema != null) {
                uniqueWorkoutSchema.addField("last_session_date", Date.class);
            }
            RealmObjectSchema memberFocusSchema = schema.get("MemberFocus");
            if (memberFocusSchema != null) {
                memberFocusSchema.addField("last_session_date", Date.class);
            }
            RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
            if (coachingProgramSchema != null) {
                coachingProgramSchema.addField("is_new", boolean.class);
                coachingProgramSchema.addField("is_suspended", boolean.class);
                // This completion is boxed and so nullable, unlike the int completion on
                // MemberCoachingProgram.
                coachingProgramSchema.addField("completion", Integer.class);
            }
            oldVersion++;
        }

        // MemberHardware is created first and kept in a variable so FizzMember's hardwares list
        // can link to it; its primary key is the slug string, marked required so it cannot be
        // null.
        if(oldVersion == 12) {
            //create MemberHardware, FizzMember, MemberCoachingProgramCycle, MonthActivity & MonthMetric, add fields for MemberCoachingProgram
            RealmObjectSchema memberHardwareSchema = schema
                    .create("MemberHardware")
                    .addField("slug", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("id", long.class)
                    .addField("memberId", long.class)
                    .addField("weight", int.class);
            schema.create("FizzMember")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("lifetimeSavedWorkouts", int.class)
                    .addField("lifetimeBurnedEnergy", int.class)
                    .addRealmListField("hardwares", memberHardwareSchema);

            // The cycle class is created empty, then given fields, and the same schema object is
            // later linked from MemberCoachingProgram.cycles.
            RealmObjectSchema memberCoachingProgramCycleSchema = schema
                    .create("MemberCoachingProgramCycle");

            // setNullable applies to the field just added, making progression a nullable double;
            // the other numeric fields keep a value.
            memberCoachingProgramCycleSchema
                    .addField("identifier", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("cycle_number", int.class)
                    .addField("name", String.class)
                    .addField("total_workouts", int.class)
                    .addField("progression", double.class)
                        .setNullable("progression", true)
                    .addField("nb_workouts_saved", int.class)
                    .addField("started", boolean.class)
                    .addField("color", int.class);
            // Also relaxes avg_progression and health_progression, added in steps 2 and 4 as plain
            // floats, so they may now hold null.
            RealmObjectSchema memberCoachingProgramSchema = schema.get("MemberCoachingProgram");
            if (memberCoachingProgramSchema != null) {
                memberCoachingProgramSchema
                        .addField("end_date", String.class)
                        .addField("status", int.class)
                        .addRealmListField("cycles", memberCoachingProgramCycleSchema)
                        .setNullable("avg_progression", true)
                        .setNullable("health_progression", true);
            }
            // MonthActivity and MonthMetric are keyed by a String identifier, unlike the numeric
            // keys elsewhere.
            schema
                    .create("MonthActivity")
                    .addField("identifier", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("workoutId", Integer.class)
                    .addField("style", String.class);
            schema
                    .create("MonthMetric")
                    .addField("identifier", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("fetchDate", Date.class)
                    .addField("label", String.class)
                    .addField("value", String.class)
                    .addField("progression", String.class);
            oldVersion++;
        }

        if(oldVersion == 13) {

            // BadgeCategory is created first so Badge.categories can link to it; setRequired makes
            // name a non-null string.
            RealmObjectSchema badgeCategorySchema = schema.create("BadgeCategory")
                    .addField("identifier", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("order", int.class)
                    .addField("style", int.class)
                    .addField("name", String.class)
                        .setRequired("name", true);
            // title, description and image_url become required strings right after being added, so
            // a stored badge cannot hold null in them.
            schema.create("Badge")
                    .addField("identifier", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("order", int.class)
                    .addField("title", String.class)
                    .addField("description", String.class)
                    .addField("image_url", String.class)
                        .setRequired("title", true)
                        .setRequired("description", true)
                        .setRequired("image_url", true)
                    .addField("occurrences", int.class)
                    .addRealmListField("categories", badgeCategorySchema)
                    .addField("isNew", boolean.class);

            // Drops lifetimeBurnedEnergy, added in step 12, together with any values stored in it,
            // and adds a lifetimeEarnedBadges count that starts at 0 on existing rows.
            RealmObjectSchema fizzMemberSchema = schema.get("FizzMember");
            if (fizzMemberSchema != null) {
                fizzMemberSchema.addField("lifetimeEarnedBadges", int.class)
                        .removeField("lifetimeBurnedEnergy");
            }
            oldVersion++;
        }

        // Adds dashboard and next-workout fields to CoachingProgram, storing dates and durations
        // as strings, and removes isCurrent, added in step 2, along with its data.
        if(oldVersion == 14) {
            RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
            if (coachingProgramSchema != null) {
                // Holds a plain long rather than a Realm link to MemberCoachingProgram.
                coachingProgramSchema.addField("member_coaching_program_id", long.class);
                coachingProgramSchema.addField("workout_title", String.class);
                coachingProgramSchema.addField("workout_duration", String.class);
                coachingProgramSchema.addField("workout_poster", String.class);
                coachingProgramSchema.addField("next_workout_date_planned", String.class);
                coachingProgramSchema.addField("next_workout_datetime_available", String.class);
                coachingProgramSchema.addField("orderDashboardRecommended", int.class);
                coachingProgramSchema.addField("member_coaching_program", int.class);
                coachingProgramSchema.removeField("isCurrent");
            }
            oldVersion++;
        }

        // Drops member_coaching_program, added one step earlier, and resume_identifier from step
        // 7. As the last step it leaves oldVersion unchanged.
        if(oldVersion == 15) {
            RealmObjectSchema coachingProgramSchema = schema.get("CoachingProgram");
            if (coachingProgramSchema != null) {
                coachingProgramSchema.removeField("member_coaching_program");
                coachingProgramSchema.removeField("resume_identifier");
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal, so two Realm configurations that differ only in which
        // instance of this migration they hold compare as equal.
        return obj instanceof FizzUpRealmMigration;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since all instances are equal.
        return 37;
    }
}
