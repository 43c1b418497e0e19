/*
 * Static facade that forwards app events to AnalyticsManager and CrashManager. Workout-completion
 * milestones are routed to FizzupGlobalAnalytics. updateMemberRelatedData pushes the member id and
 * gender and refreshes AppsFlyer member info. Event parameters are packed into Bundles.
 */
package com.torlano.fizzup.model.analytics;

import android.os.Bundle;

import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.CrashManager;
import com.torlano.utils.FizzupTypes;

public class FizzupAnalytics {
    private static String BlogEventCategory = "Blog";
    private static String ProgramEventCategory = "Program";
    public static String ScreenNameFindFriend = "FindFriends";

    /** Records the page view of a screen or popup under its name, with the activity showing it. */
    public static void sendPageView(android.app.Activity activity, String pageName) {
        AnalyticsManager.INSTANCE.sendPageView(pageName, activity.getLocalClassName());
    }


    /**
     * Expects a non-null member; it sets the analytics user id, the gender property and the
     * AppsFlyer customer data in one go.
     */
    public static void updateMemberRelatedData(Member appMember) {

        final AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;

        analyticsManager.setUserId(String.valueOf(appMember.getIdentifier()));
        FizzupAnalytics.setUserSexProperty(appMember.getFizzupSex());
        FizzupAppsFlyer.addInfoForMember();
    }

    public static void sendEndWorkoutFocusEvent(boolean bIntelligent){
        Bundle bundle = new Bundle();
        // The flag is stored under the "Program" category name as its bundle key.
        bundle.putBoolean(ProgramEventCategory, bIntelligent);
        AnalyticsManager.INSTANCE.logEvent("WorkoutCompleted-focus", bundle);
    }

    private static void setUserSexProperty(FizzupTypes.Sex userSex) {

        final AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;

        // Any value other than female, including null, is reported as Male.
        if (FizzupTypes.Sex.FizzupSexFemale == userSex) {
            analyticsManager.setUserProperty("User_Gender", "Female");
        } else {
            analyticsManager.setUserProperty("User_Gender", "Male");
        }
    }

    /** A program started from its level or objective screens, in trainer mode or not. */
    public static void sendStartProgramEvent(android.app.Activity activity, boolean trainerMode) {
        Bundle bundle = new Bundle();
        // Same bundle shape as the focus event: the category name is the key and trainer mode is
        // the value; the activity is not used.
        bundle.putBoolean(ProgramEventCategory, trainerMode);
        AnalyticsManager.INSTANCE.logEvent("ProgramStarted", bundle);
    }

    /** A focus program started from the focus list. */
    public static void sendStartFocusProgramEvent(android.app.Activity activity) {
        AnalyticsManager.INSTANCE.logEvent("FocusProgramStarted", new Bundle());
    }

    public static void sendArticleRead(String title, int articleId){

        final AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;

        // The content label joins id and title with a space; for example id 42 and title "Abs"
        // give "42 Abs".
        analyticsManager.selectContent(BlogEventCategory, + articleId + " " + title);
    }

    public static void trackEndWorkout(MemberSessionSequential.SessionType workoutType, int sessionScheduleposition, boolean bIntelligent){
        if (workoutType == MemberSessionSequential.SessionType.WORKOUT) {

            // Positions are zero-based: 0, 1, 3 and 5 map to the first, second, fourth and sixth
            // workout events, and any other position sends nothing.
            if (sessionScheduleposition == 0) {
                FizzupGlobalAnalytics.sendFirstWorkoutFinishedEvent();
            } else if (sessionScheduleposition == 1) {
                FizzupGlobalAnalytics.sendSecondWorkoutFinishedEvent();
            } else if (sessionScheduleposition == 3) {
                FizzupGlobalAnalytics.sendFourthWorkoutFinishedEvent();
            } else if (sessionScheduleposition == 5) {
                FizzupGlobalAnalytics.sendSixthWorkoutFinishedEvent();
            }
        } else if(workoutType == MemberSessionSequential.SessionType.FOCUS) {
            FizzupAnalytics.sendEndWorkoutFocusEvent(bIntelligent);
        }
    }

    public static void setUserIdentifier(Member appMember) {

        long identifier;

        // When there is no member or its identifier is 0, the crash reporter gets the last stored
        // member id instead.
        if(appMember != null && appMember.getIdentifier() != 0){
           identifier = appMember.getIdentifier();
        }else{
            identifier = AppSettings.getLastMemberId();
        }

        CrashManager.INSTANCE.setUserIdentifier(String.valueOf(identifier));
    }
}
