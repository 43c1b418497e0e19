/*
 * Sends each workout-completion milestone to the trackers that record it. The first and fourth
 * workouts go to both the Facebook helper and AppsFlyer. The second and sixth go to AppsFlyer
 * only.
 */
package com.torlano.fizzup.model.analytics;

import com.torlano.fizzup.utils.FacebookUtils;

public class FizzupGlobalAnalytics {

    public static void sendFirstWorkoutFinishedEvent()
    {
        FacebookUtils.sendFirstWorkoutFinishedEvent();
        FizzupAppsFlyer.sendFirstWorkoutFinishedEvent();
    }

    public static void sendSecondWorkoutFinishedEvent()
    {
        FizzupAppsFlyer.sendSecondWorkoutFinishedEvent();
    }

    public static void sendFourthWorkoutFinishedEvent()
    {
        FacebookUtils.sendFourthWorkoutFinishedEvent();
        FizzupAppsFlyer.sendFourthWorkoutFinishedEvent();
    }

    public static void sendSixthWorkoutFinishedEvent()
    {
        FizzupAppsFlyer.sendSixthWorkoutFinishedEvent();
    }
}
