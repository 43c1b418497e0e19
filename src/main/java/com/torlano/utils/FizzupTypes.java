/*
 * Translates between the raw strings and integers used in server payloads and typed enums for sex,
 * sign position, boost color, role, side, status, and session and exercise execution modes, and
 * also buckets an age into a range string. Most enums have converters in one or both directions.
 * Where an enum-to-wire converter finds no match, it returns a sentinel (null, 0, -1 or an empty
 * string); the exception is sexToString, which falls back to MALE. A wire-to-enum converter
 * returns the enum's undefined member for unknown or null input. The class holds no state and has
 * only static members and nested enums.
 */
package com.torlano.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public abstract class FizzupTypes {
    /**
     * The sign position constants below use the same two strings, but the side and sign position
     * converters are separate and each maps only its own enum.
     */
    public static final String SideLeftServerValue = "left";
    public static final String SideRightServerValue = "right";

    public static final String GoalWeightServerValue = "WEIGHT";
    public static final String GoalMuscleServerValue = "MUSCLE";
    public static final String GoalFitServerValue = "FIT";
    public static final String GoalAthleteServerValue = "ATHLETE";

    /**
     * Zero is not a server code for sex: sexToInt sends it for an undefined sex, and intToSex
     * reads it back as undefined.
     */
    public static final int SexMaleServerValue = 1;
    public static final int SexFemaleServerValue = 2;

    public static final String EquipmentNone = "NONE";
    public static final String EquipmentDumbbellsServerValue = "DUMBBELLS";
    public static final String EquipmentBarbellServerValue = "BARBELL";
    public static final String EquipmentKettlebelServerValue = "KETTLEBELL";
    public static final String EquipmentPullUpBarServerValue = "PULLUP_BAR";

    public static final String BoostGold = "gold";
    public static final String BoostOrange = "orange";
    public static final String BoostGreen = "green";
    public static final String BoostRed = "red";

    /**
     * These are the buckets returned by ageToAgeRange, ordered from youngest to oldest.
     */
    public static final String Age1ServerValue = "below_20";
    public static final String Age2ServerValue = "20_29";
    public static final String Age3ServerValue = "30_39";
    public static final String Age4ServerValue = "40_49";
    public static final String Age5ServerValue = "above_50";

    /**
     * The server status codes run 0 through 5 and match the ordinals of the first six status enum
     * members. statusToInt and intToStatus compare against these constants explicitly, so
     * reordering the enum does not change what is sent.
     */
    public static final int StatusStoppedServerValue = 0;
    public static final int StatusDraftServerValue = 1;
    public static final int StatusAwaitingCheckServerValue = 2;
    public static final int StatusOngoingServerValue = 3;
    public static final int StatusAwaitingValidationServerValue = 4;
    public static final int StatusFinishedServerValue = 5;

    public static final int Activity1ServerValue = 1;
    public static final int Activity2ServerValue = 2;
    public static final int Activity3ServerValue = 3;

    /**
     * Wire strings for how a session and an exercise are run; each pair has its own converters
     * below.
     */
    public static final String SessionExecutionModeCircuitServerValue = "circuit";
    public static final String SessionExecutionModeSimpleServerValue = "simple";
    public static final String ExerciseExecutionModeTimeServerValue = "time";
    public static final String ExerciseExecutionModeRepetitionServerValue = "repetition";

    public static final String RoleMemberServerValue = "member";
    public static final String RoleAdminServerValue = "admin";
    public static final String RoleGuestServerValue = "guest";
    public static final String RoleSuperAdminServerValue = "super_admin";
    public static final String RoleAmbassadorServerValue = "ambassador";

    public static final String SignPositionLeft = "left";
    public static final String SignPositionRight = "right";

    public static final String SignUpNextButton = "NEXT";

    /**
     * The constant is the receiver of equals, so a null position is accepted without throwing and,
     * like any unknown string, yields the undefined position.
     */
    public static SignPosition stringToSignPosition(String position) {
        if (SignPositionLeft.equals(position)) {
            return SignPosition.FizzupSignPositionLeft;
        }

        if (SignPositionRight.equals(position)) {
            return SignPosition.FizzupSignPositionRight;
        }

        return SignPosition.FizzupSignPositionUndefined;
    }

    public static String sexToString(Sex sex) {
        // Only the female member gives FEMALE; male, undefined and null all give MALE. This string
        // form is independent of the integer codes that sexToInt produces.
        return (sex == Sex.FizzupSexFemale) ? "FEMALE" : "MALE";
    }

    public static int sexToInt(Sex sex) {
        if (sex == Sex.FizzupSexMale) {
            return SexMaleServerValue;
        }

        if (sex == Sex.FizzupSexFemale) {
            return SexFemaleServerValue;
        }

        // An undefined or null sex falls through to 0, which matches neither server code.
        return 0;
    }

    public static Sex intToSex(int value) {
        if (value == SexMaleServerValue) {
            return Sex.FizzupSexMale;
        }

        if (value == SexFemaleServerValue) {
            return Sex.FizzupSexFemale;
        }

        // Any code other than 1 or 2, including 0, maps to undefined, so sexToInt followed by
        // intToSex returns the same member for all three.
        return Sex.FizzupSexUndefined;
    }

    public enum Sex {
        FizzupSexMale,
        FizzupSexFemale,
        FizzupSexUndefined
    }

    public enum SignPosition {
        FizzupSignPositionUndefined,
        FizzupSignPositionLeft,
        FizzupSignPositionRight,
    }

    public enum BadgeStatus {
        BadgeLocked,
        BadgeUnlocked,
        BadgePlay,
        BadgeFinished
    }

    /**
     * Inverse of stringToBoostColor for the four named colors. Undefined or null gives an empty
     * string, which stringToBoostColor maps back to undefined because it matches no constant.
     */
    public static String boostColorToString(FizzupBoostColor color) {
        if (color == FizzupBoostColor.BoostColorGreen) {
            return BoostGreen;
        }

        if (color == FizzupBoostColor.BoostColorRed) {
            return BoostRed;
        }

        if (color == FizzupBoostColor.BoostColorOrange) {
            return BoostOrange;
        }

        if (color == FizzupBoostColor.BoostColorGold) {
            return BoostGold;
        }

        return "";
    }

    public static FizzupBoostColor stringToBoostColor(String color) {
        if (BoostGreen.equals(color)) {
            return FizzupBoostColor.BoostColorGreen;
        }

        if (BoostRed.equals(color)) {
            return FizzupBoostColor.BoostColorRed;
        }

        if (BoostOrange.equals(color)) {
            return FizzupBoostColor.BoostColorOrange;
        }

        if (BoostGold.equals(color)) {
            return FizzupBoostColor.BoostColorGold;
        }

        return FizzupBoostColor.BoostColorUndefined;
    }

    public enum FizzupBoostColor {
        /**
         * Each member carries a color resource id; the undefined member uses white.
         */
        BoostColorUndefined(R.color.white),
        BoostColorGreen(R.color.fizzup_green_boost_color),
        BoostColorRed(R.color.red),
        BoostColorOrange(R.color.fizzup_orange_boost_color),
        BoostColorGold(R.color.fizzup_gold_boost_color);

        /**
         * This holds a resource id, not a color value, so it must be resolved against a Context
         * before drawing.
         */
        private final int colorId;

        FizzupBoostColor(int colorId) {
            this.colorId = colorId;
        }

        /**
         * Despite the name, this returns the resolved color int for the stored resource, not the
         * id itself. It resolves the color through the given context on every call.
         */
        public int getColorId(Context context) {
            return ContextCompat.getColor(context, colorId);
        }
    }

    /**
     * The checks run from the highest bound down and the first match wins. For example, 35 fails
     * the first two tests and passes age >= 30, giving 30_39. Anything under 20, including zero or
     * negative ages, falls through to below_20.
     */
    public static String ageToAgeRange(int age) {
        if (age > 50) {
            return Age5ServerValue;
        } else if (age >= 40) {
            return Age4ServerValue;
        } else if (age >= 30) {
            return Age3ServerValue;
        } else if (age >= 20) {
            return Age2ServerValue;
        }

        return Age1ServerValue;
    }

    public static String roleToString(FizzupRole role) {
        if (role == FizzupRole.RoleMember) {
            return RoleMemberServerValue;
        } else if (role == FizzupRole.RoleAdmin) {
            return RoleAdminServerValue;
        } else if (role == FizzupRole.RoleGuest) {
            return RoleGuestServerValue;
        } else if (role == FizzupRole.RoleSuperAdmin) {
            return RoleSuperAdminServerValue;
        } else if (role == FizzupRole.RoleAmbassador) {
            return RoleAmbassadorServerValue;
        }

        // An undefined or null role has no server string, so callers get null rather than a
        // default role.
        return null;
    }

    /**
     * Because the constant is the receiver of equals, null input is accepted; it maps to
     * undefined, as does any unrecognised role.
     */
    public static FizzupRole stringToRole(String role) {
        if (RoleMemberServerValue.equals(role)) {
            return FizzupRole.RoleMember;
        } else if (RoleAdminServerValue.equals(role)) {
            return FizzupRole.RoleAdmin;
        } else if (RoleGuestServerValue.equals(role)) {
            return FizzupRole.RoleGuest;
        } else if (RoleSuperAdminServerValue.equals(role)) {
            return FizzupRole.RoleSuperAdmin;
        } else if (RoleAmbassadorServerValue.equals(role)) {
            return FizzupRole.RoleAmbassador;
        }

        return FizzupRole.RoleUndefined;
    }

    public enum FizzupRole {
        RoleUndefined,
        RoleMember,
        RoleAdmin,
        RoleGuest,
        RoleSuperAdmin,
        RoleAmbassador
    }

    public static String sideToString(FizzupSide side) {
        if (side == FizzupSide.FizzupSideLeft) {
            return SideLeftServerValue;
        } else if (side == FizzupSide.FizzupSideRight) {
            return SideRightServerValue;
        }

        // Returns null for an undefined or null side, as roleToString does.
        return null;
    }

    public static FizzupSide stringToSide(String side) {
        if (SideLeftServerValue.equals(side)) {
            return FizzupSide.FizzupSideLeft;
        } else if (SideRightServerValue.equals(side)) {
            return FizzupSide.FizzupSideRight;
        }

        return FizzupSide.FizzupSideUndefined;
    }

    public enum FizzupSide {
        FizzupSideUndefined,
        FizzupSideLeft,
        FizzupSideRight
    }

    /**
     * An undefined or null status gives -1, outside the 0 to 5 server range. intToStatus turns -1,
     * or any other unknown code, back into undefined.
     */
    public static int statusToInt(FizzupStatus status) {
        if (status == FizzupStatus.FizzupStatusStopped) {
            return StatusStoppedServerValue;
        } else if (status == FizzupStatus.FizzupStatusDraft) {
            return StatusDraftServerValue;
        } else if (status == FizzupStatus.FizzupStatusAwaitingCheck) {
            return StatusAwaitingCheckServerValue;
        } else if (status == FizzupStatus.FizzupStatusOngoing) {
            return StatusOngoingServerValue;
        } else if (status == FizzupStatus.FizzupStatusAwaitingValidation) {
            return StatusAwaitingValidationServerValue;
        } else if (status == FizzupStatus.FizzupStatusFinished) {
            return StatusFinishedServerValue;
        }

        return -1;
    }

    public static FizzupStatus intToStatus(int status) {
        if (status == StatusStoppedServerValue) {
            return FizzupStatus.FizzupStatusStopped;
        } else if (status == StatusDraftServerValue) {
            return FizzupStatus.FizzupStatusDraft;
        } else if (status == StatusAwaitingCheckServerValue) {
            return FizzupStatus.FizzupStatusAwaitingCheck;
        } else if (status == StatusOngoingServerValue) {
            return FizzupStatus.FizzupStatusOngoing;
        } else if (status == StatusAwaitingValidationServerValue) {
            return FizzupStatus.FizzupStatusAwaitingValidation;
        } else if (status == StatusFinishedServerValue) {
            return FizzupStatus.FizzupStatusFinished;
        }

        return FizzupStatus.FizzupStatusUndefined;
    }

    public enum FizzupStatus {
        FizzupStatusStopped,
        FizzupStatusDraft,
        FizzupStatusAwaitingCheck,
        FizzupStatusOngoing,
        FizzupStatusAwaitingValidation,
        FizzupStatusFinished,
        FizzupStatusUndefined
    }

    public static String sessionExecutionModeToString(SessionExecutionMode mode) {
        if (mode == SessionExecutionMode.SessionExecutionModeCircuit) {
            return SessionExecutionModeCircuitServerValue;
        } else if (mode == SessionExecutionMode.SessionExecutionModeSimple) {
            return SessionExecutionModeSimpleServerValue;
        }

        // Returns null for an undefined or null mode; stringToSessionExecutionMode maps a null
        // string back to undefined.
        return null;
    }

    public static SessionExecutionMode stringToSessionExecutionMode(String mode) {
        if (SessionExecutionModeCircuitServerValue.equals(mode)) {
            return SessionExecutionMode.SessionExecutionModeCircuit;
        } else if (SessionExecutionModeSimpleServerValue.equals(mode)) {
            return SessionExecutionMode.SessionExecutionModeSimple;
        }

        return SessionExecutionMode.SessionExecutionModeUndefined;
    }

    public enum SessionExecutionMode {
        SessionExecutionModeUndefined,
        SessionExecutionModeCircuit,
        SessionExecutionModeSimple
    }

    public static String exerciseExecutionModeToString(ExerciseExecutionMode mode) {
        if (mode == ExerciseExecutionMode.ExerciseExecutionModeTime) {
            return ExerciseExecutionModeTimeServerValue;
        } else if (mode == ExerciseExecutionMode.ExerciseExecutionModeRepetition) {
            return ExerciseExecutionModeRepetitionServerValue;
        }

        // Returns null for an undefined or null mode, the same convention as the session mode
        // converter above.
        return null;
    }

    public static ExerciseExecutionMode stringToExerciseExecutionMode(String mode) {
        if (ExerciseExecutionModeTimeServerValue.equals(mode)) {
            return ExerciseExecutionMode.ExerciseExecutionModeTime;
        } else if (ExerciseExecutionModeRepetitionServerValue.equals(mode)) {
            return ExerciseExecutionMode.ExerciseExecutionModeRepetition;
        }

        return ExerciseExecutionMode.ExerciseExecutionModeUndefined;
    }

    public enum ExerciseExecutionMode {
        ExerciseExecutionModeUndefined,
        ExerciseExecutionModeTime,
        ExerciseExecutionModeRepetition
    }
}
