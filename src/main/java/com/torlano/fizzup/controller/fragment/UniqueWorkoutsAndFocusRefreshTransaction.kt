/*
 * The two stored types are checked independently inside the transaction, so one can be refreshed
 * while the other is left as is.
 */
package com.torlano.fizzup.controller.fragment

import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import io.realm.Realm

 // Refreshes the stored unique workouts and training focus when fewer than 6 are cached
 internal object UniqueWorkoutsAndFocusRefreshTransaction : Realm.Transaction
    {
        override fun execute(realm: Realm) {
            // The threshold is strict: with 6 stored unique workouts nothing runs, while with 5
            // the full update starts.
            if (RealmUtils.findAll(realm, UniqueWorkout::class.java).size < 6) {
                TrainingProgramUtils.updateAllUniqueWorkouts()
            }
            if (RealmUtils.findAll(realm, MemberFocus::class.java).size < 6)
            {
                // The same threshold applies to focus entries; the null argument is passed as is
                // and the return value is discarded.
                WorkoutUtils.getAvailableTrainingFocus(null)
            }
        }
    }
