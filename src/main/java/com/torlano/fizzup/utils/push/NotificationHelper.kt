package com.torlano.fizzup.utils.push

import androidx.core.app.NotificationManagerCompat
import com.torlano.fizzup.model.analytics.FizzupBatch
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member

/** Push notifications of the newer home screen (delivered through Batch). */
object NotificationHelper {
    /** Ties this device's push registration to the member; production also sends its data. */
    fun register(user: Member?, production: Boolean) {
        FizzupBatch.SetIdentifierForMember(user?.identifier?.toLong() ?: 0L)
        if (production) FizzupBatch.updateMemberRelatedData(user)
    }

    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(FizzupApplication.getInstance()).areNotificationsEnabled()

    /** The community is open to registered members only. */
    fun isCommunityAllowed(user: Member?): Boolean = user != null && !user.isGuest && user.isRegisteredUser == true
}
