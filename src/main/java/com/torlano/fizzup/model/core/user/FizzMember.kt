/*
 * Realm-stored member record keyed by id, holding lifetime counters and the hardware the member
 * owns. getCurrent finds the row whose id matches the identifier of the application's current
 * member, and returns null when there is no current member or no row matches.
 */
package com.torlano.fizzup.model.core.user

import com.torlano.fizzup.model.applicationState.ApplicationState
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FizzMember: RealmObject() {
    /**
     * Both lifetime counters default to -1 until a value is stored.
     */
    var lifetimeEarnedBadges: Int = -1;
    var lifetimeSavedWorkouts: Int = -1;
    var hardwares: RealmList<MemberHardware>? = null;

    @PrimaryKey
    var id: Long = 0;

    companion object {
        fun getCurrent(realmInstance: Realm): FizzMember? {
            val appDelegate = ApplicationState.sharedInstance()
            val member = appDelegate.appMember ?: return null
            return realmInstance.where(FizzMember::class.java)
                ?.equalTo("id", member.identifier!!)?.findFirst()
        }
    }
}
