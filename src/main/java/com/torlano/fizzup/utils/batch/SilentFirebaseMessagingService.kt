/*
 * Handles Firebase Cloud Messaging callbacks. A data message whose "send_logs" value parses as
 * true triggers a detailed log upload. Each refreshed push token is stored in the app settings.
 */
package com.torlano.fizzup.utils.batch

import android.annotation.SuppressLint
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.utils.errorManagement.Logger

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class SilentFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val sendLogs = remoteMessage.data["send_logs"]

        // toBoolean accepts only "true", ignoring case, so any other value or a missing key sends
        // nothing.
        if (sendLogs != null && sendLogs.toBoolean()) {
            Logger.INSTANCE.sendDetailedLogs()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Save the user's FCM push token
        AppSettings.setRegistrationId(token)
    }
}
