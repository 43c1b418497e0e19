/*
 * Converts between the app's enums and the plain values a server uses for them, held here as
 * string or int constants. Each converter pair is a chain of equality tests. Going to a server
 * value, the Undefined member or a null argument gives null for strings, -1 for status and 0 for
 * sex. Going back, anything unrecognised, null included, gives the Undefined member, and because
 * the string tests call equals on the constant a null input never throws. So a round trip returns
 * the same member for every enum that has converters, Undefined included.
 */
package com.torlano.fizzup.model.core.base;

/**
 * Declared abstract and holding only static members, so it acts as a namespace and can't be
 * instantiated directly.
 */
public abstract class FizzupTypes {

    /**
     * Sex travels as an int: male 1, female 2, undefined 0.
     */
    static public enum Sex
    {
        FizzupSexMale,
        FizzupSexFemale,
        FizzupSexUndefined
    }

    /**
     * The literals 1 and 2 equal SexMaleServerValue and SexFemaleServerValue declared further
     * down; Undefined or null falls through both tests and gives 0.
     */
    static public int sexToInt(Sex sex) {
        return sex == Sex.FizzupSexMale ? 1 : sex == Sex.FizzupSexFemale ? 2 : 0;
    }

    /**
     * Any number other than 1 or 2, such as 0, -1 or 7, gives FizzupSexUndefined.
     */
    static public Sex intToSex(int sex) {
        return sex == 1 ? Sex.FizzupSexMale : sex == 2 ? Sex.FizzupSexFemale : Sex.FizzupSexUndefined;
    }

    static public enum SignPosition
    {
        FizzupSignPositionUndefined,
        FizzupSignPositionLeft,
        FizzupSignPositionRight
    }

    /**
     * Left gives "left" and Right gives "right"; Undefined or null gives null, which
     * stringToSignPosition turns back into Undefined.
     */
    static public String signPositionToString(SignPosition signPosition) {
        return signPosition ==
                SignPosition.FizzupSignPositionLeft ?
                SignPositionLeft :
                signPosition ==
                        SignPosition.FizzupSignPositionRight ?
                        SignPositionRight : null;
    }

    /**
     * Matching is exact and case-sensitive, so "Left" or " left" decodes to
     * FizzupSignPositionUndefined.
     */
    static public SignPosition stringToSignPosition(String signPosition) {
        return SignPositionLeft.equals(signPosition) ?
                SignPosition.FizzupSignPositionLeft :
                SignPositionRight.equals(signPosition)
                        ? SignPosition.FizzupSignPositionRight
                        : SignPosition.FizzupSignPositionUndefined;
    }

    /**
     * These strings are the same text as SideLeftServerValue and SideRightServerValue, so which
     * enum a received "left" becomes depends only on which converter is called.
     */
    static public final String SignPositionLeft = "left";
    static public final String SignPositionRight = "right";

    /**
     * Boost colour travels as "green" or "red"; BoostColorUndefined has no string of its own.
     */
    static public enum FizzupBoostColor
    {
        BoostColorUndefined,
        BoostColorGreen,
        BoostColorRed
    }

    static public String boostColorToString(FizzupBoostColor boostColor) {
        return boostColor ==
                FizzupBoostColor.BoostColorGreen ?
                BoostGreen :
                boostColor ==
                        FizzupBoostColor.BoostColorRed ?
                BoostRed : null;
    }

    /**
     * Case-sensitive like the other decoders: "Green" returns BoostColorUndefined.
     */
    static public FizzupBoostColor stringToBoostColor(String boostColor) {
        return BoostGreen.equals(boostColor) ?
                FizzupBoostColor.BoostColorGreen :
                BoostRed.equals(boostColor)
                        ? FizzupBoostColor.BoostColorRed
                        : FizzupBoostColor.BoostColorUndefined;
    }

    static public final String BoostGreen = "green";
    static public final String BoostRed = "red";

    /**
     * Six members but five server strings, Undefined being the one without a string; Test and
     * PrivateTest each get their own value.
     */
    static public enum FizzupAddonLevel
    {
        FizzupAddonLevelUndefined,
        FizzupAddonLevelEasy,
        FizzupAddonLevelMedium,
        FizzupAddonLevelHard,
        FizzupAddonLevelTest,
        FizzupAddonLevelPrivateTest
    }

    /**
     * Tested in declaration order from Easy to PrivateTest; the first match wins, and Undefined or
     * null runs past all five tests to null.
     */
    static public String addonLevelToString(FizzupAddonLevel addonLevel) {
        return addonLevel == FizzupAddonLevel.FizzupAddonLevelEasy ?
                AddonLevelEasy :
                addonLevel ==
                        FizzupAddonLevel.FizzupAddonLevelMedium ?
                        AddonLevelMedium : addonLevel ==
                        FizzupAddonLevel.FizzupAddonLevelHard ?
                        AddonLevelHard:  addonLevel ==
                        FizzupAddonLevel.FizzupAddonLevelTest ?
                        AddonLevelTest: addonLevel ==
                        FizzupAddonLevel.FizzupAddonLevelPrivateTest ?
                        AddonLevelPrivateTest: null;
    }

    /**
     * Example: "private_test" fails four equals checks, then matches and returns
     * FizzupAddonLevelPrivateTest, while "private-test" fails all five and returns
     * FizzupAddonLevelUndefined.
     */
    static public FizzupAddonLevel stringToAddonLevel(String addonLevel) {
        return AddonLevelEasy.equals(addonLevel) ?
                FizzupAddonLevel.FizzupAddonLevelEasy :
                AddonLevelMedium.equals(addonLevel)
                        ? FizzupAddonLevel.FizzupAddonLevelMedium
                        : AddonLevelHard.equals(addonLevel)
                                ? FizzupAddonLevel.FizzupAddonLevelHard
                                : AddonLevelTest.equals(addonLevel)
                                        ? FizzupAddonLevel.FizzupAddonLevelTest
                                        : AddonLevelPrivateTest.equals(addonLevel)
                                                ? FizzupAddonLevel.FizzupAddonLevelPrivateTest
                                                : FizzupAddonLevel.FizzupAddonLevelUndefined;
    }

    static public final String AddonLevelEasy = "easy";
    static public final String AddonLevelMedium = "medium";
    static public final String AddonLevelHard = "hard";
    static public final String AddonLevelTest = "test";
    static public final String AddonLevelPrivateTest = "private_test";

    static public final String RoleMemberServerValue = "member";
    static public final String RoleAdminServerValue = "admin";
    static public final String RoleGuestServerValue = "guest";

    /**
     * Roles travel as "member", "admin" or "guest"; RoleUndefined has no server string.
     */
    static public enum FizzupRole
    {
        RoleUndefined,
        RoleMember,
        RoleAdmin,
        RoleGuest
    }

    /**
     * Undefined or null gives null.
     */
    static public String roleToString(FizzupRole role) {
        return role == FizzupRole.RoleMember ?
                RoleMemberServerValue :
                role ==
                        FizzupRole.RoleAdmin ?
                        RoleAdminServerValue : role ==
                        FizzupRole.RoleGuest ?
                        RoleGuestServerValue: null;
    }

    /**
     * Example: "admin" returns RoleAdmin, while "Admin" matches nothing and returns RoleUndefined.
     */
    static public FizzupRole stringToRole(String role) {
        return RoleMemberServerValue.equals(role) ?
                FizzupRole.RoleMember :
                RoleAdminServerValue.equals(role)
                        ? FizzupRole.RoleAdmin
                        : RoleGuestServerValue.equals(role)
                        ? FizzupRole.RoleGuest
                        : FizzupRole.RoleUndefined;
    }


    static public final String SideLeftServerValue = "left";
    static public final String SideRightServerValue = "right";

    static public enum FizzupSide
    {
        FizzupSideUndefined,
        FizzupSideLeft,
        FizzupSideRight
    }

    static public String sideToString(FizzupSide side) {
        return side == FizzupSide.FizzupSideLeft ?
                SideLeftServerValue :
                side ==
                        FizzupSide.FizzupSideRight ?
                        SideRightServerValue: null;
    }

    static public FizzupSide stringToSide(String side) {
        return SideLeftServerValue.equals(side) ?
                FizzupSide.FizzupSideLeft :
                SideRightServerValue.equals(side)
                        ? FizzupSide.FizzupSideRight
                        : FizzupSide.FizzupSideUndefined;
    }

    /**
     * Status travels as an int from 0 to 5. The enum below lists its members in the same order
     * with Undefined last, but both converters compare explicitly instead of using ordinal(), so
     * reordering the enum would not change these numbers.
     */
    static public final int StatusStoppedServerValue = 0;
    static public final int StatusDraftServerValue = 1;
    static public final int StatusAwaitingCheckServerValue = 2;
    static public final int StatusOngoingServerValue = 3;
    static public final int StatusAwaitingValidationServerValue = 4;
    static public final int StatusFinishedServerValue = 5;

    static public final int SexMaleServerValue = 1;
    static public final int SexFemaleServerValue = 2;

    /**
     * FizzupStatusUndefined has no server number; statusToInt encodes it as -1.
     */
    static public enum FizzupStatus {
        FizzupStatusStopped,
        FizzupStatusDraft,
        FizzupStatusAwaitingCheck,
        FizzupStatusOngoing,
        FizzupStatusAwaitingValidation,
        FizzupStatusFinished,
        FizzupStatusUndefined
    }

    /**
     * Undefined or null passes every test and gives -1, a number none of the status constants
     * uses.
     */
    static public int statusToInt(FizzupStatus status) {
        return status == FizzupStatus.FizzupStatusStopped ?
                StatusStoppedServerValue :
                status ==
                        FizzupStatus.FizzupStatusDraft ?
                        StatusDraftServerValue :
                        status == FizzupStatus.FizzupStatusAwaitingCheck ?
                        StatusAwaitingCheckServerValue:
                        status == FizzupStatus.FizzupStatusOngoing ?
                        StatusOngoingServerValue :
                        status == FizzupStatus.FizzupStatusAwaitingValidation ?
                        StatusAwaitingValidationServerValue :
                        status == FizzupStatus.FizzupStatusFinished ?
                        StatusFinishedServerValue : -1;
    }

    /**
     * Example: 3 returns FizzupStatusOngoing; 6 or -1 matches no constant and returns
     * FizzupStatusUndefined.
     */
    static public FizzupStatus intToStatus(int status) {
        return status == StatusStoppedServerValue ?
                FizzupStatus.FizzupStatusStopped :
                status ==
                        StatusDraftServerValue ?
                        FizzupStatus.FizzupStatusDraft :
                        status == StatusAwaitingCheckServerValue ?
                        FizzupStatus.FizzupStatusAwaitingCheck:
                        status == StatusOngoingServerValue ?
                        FizzupStatus.FizzupStatusOngoing :
                        status == StatusAwaitingValidationServerValue ?
                        FizzupStatus.FizzupStatusAwaitingValidation :
                        status == StatusFinishedServerValue ?
                        FizzupStatus.FizzupStatusFinished :
                        FizzupStatus.FizzupStatusUndefined;
    }

    /**
     * Session modes ("circuit", "simple") and exercise modes ("time", "repetition") below follow
     * the same pattern: Undefined encodes as null and unknown strings decode to Undefined.
     */
    static public final String SessionExecutionModeCircuitServerValue = "circuit";
    static public final String SessionExecutionModeSimpleServerValue = "simple";

    static public enum SessionExecutionMode
    {
        SessionExecutionModeUndefined,
        SessionExecutionModeCircuit,
        SessionExecutionModeSimple
    }


    /**
     * Undefined or null gives null.
     */
    static public String sessionExecutionModeToString(SessionExecutionMode sessionExecutionMode) {
        return sessionExecutionMode == SessionExecutionMode.SessionExecutionModeCircuit ?
                SessionExecutionModeCircuitServerValue :
                sessionExecutionMode ==
                        SessionExecutionMode.SessionExecutionModeSimple ?
                        SessionExecutionModeSimpleServerValue: null;
    }

    static public SessionExecutionMode stringToSessionExecutionMode(String sessionExecutionMode) {
        return SessionExecutionModeCircuitServerValue.equals(sessionExecutionMode) ?
                SessionExecutionMode.SessionExecutionModeCircuit :
                SessionExecutionModeSimpleServerValue.equals(sessionExecutionMode)
                        ? SessionExecutionMode.SessionExecutionModeSimple
                        : SessionExecutionMode.SessionExecutionModeUndefined;
    }

    static public final String ExerciseExecutionModeTimeServerValue  = "time";
    static public final String ExerciseExecutionModeRepetitionServerValue = "repetition";

    static public enum ExerciseExecutionMode
    {
        ExerciseExecutionModeUndefined,
        ExerciseExecutionModeTime,
        ExerciseExecutionModeRepetition
    }


    /**
     * Undefined or null gives null.
     */
    static public String exerciseExecutionModeToString(ExerciseExecutionMode exerciseExecutionMode) {
        return exerciseExecutionMode == ExerciseExecutionMode.ExerciseExecutionModeTime ?
                ExerciseExecutionModeTimeServerValue :
                exerciseExecutionMode ==
                        ExerciseExecutionMode.ExerciseExecutionModeRepetition ?
                        ExerciseExecutionModeRepetitionServerValue: null;
    }

    /**
     * Example: "repetition" returns ExerciseExecutionModeRepetition, while "repetitions" returns
     * ExerciseExecutionModeUndefined.
     */
    static public ExerciseExecutionMode stringToExerciseExecutionMode(String exerciseExecutionMode) {
        return ExerciseExecutionModeTimeServerValue.equals(exerciseExecutionMode) ?
                ExerciseExecutionMode.ExerciseExecutionModeTime :
                ExerciseExecutionModeRepetitionServerValue.equals(exerciseExecutionMode)
                        ? ExerciseExecutionMode.ExerciseExecutionModeRepetition
                        : ExerciseExecutionMode.ExerciseExecutionModeUndefined;
    }

    /**
     * Unlike the enums above, BadgeStatus has no converter or server value in this class.
     */
    public enum BadgeStatus {
        BadgeLocked,
        BadgeUnlocked,
        BadgePlay,
        BadgeFinished
    }
}
