package com.torlano.fizzup.controller.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication

class FizzupFriendsPreference(context: Context, attributeSet: AttributeSet) : Preference(context, attributeSet) {

    private var chatNotifText: TextView? = null

    init {
        // The unread badge sits in the widget area at the end of the row.
        widgetLayoutResource = R.layout.preference_chat_notif_widget
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        this.chatNotifText = holder?.findViewById(R.id.chatNotifText) as? TextView

        updatePreference()

    }

    override fun onAttached() {
        super.onAttached()

        // Receivers are registered while the preference is attached and removed in onDetached; the
        // two calls must stay paired so neither receiver leaks or is unregistered twice.
        LocalBroadcastManager.getInstance(context).registerReceiver(didReceiveNewMessageReceiver, IntentFilter("FizzupNewMessageNotificationName"))
        LocalBroadcastManager.getInstance(context).registerReceiver(didReadMessageReceiver, IntentFilter("FizzupReadMessageNotificationName"))


    }
    override fun onDetached() {
        super.onDetached()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(didReadMessageReceiver)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(didReceiveNewMessageReceiver)

    }

    private val didReceiveNewMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // New and read message broadcasts both just recount, since the count lives in
            // ApplicationState.
            updatePreference()
        }
    }

    private val didReadMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updatePreference()
        }
    }

    private fun updatePreference() {
        this.chatNotifText?.let {
            val applicationState = ApplicationState.sharedInstance()

            // The badge is hidden when there are no unread messages.
            it.visibility = if (applicationState.messageCount > 0) View.VISIBLE else View.GONE
        }

        this.chatNotifText?.let {
            val fizzup = FizzupApplication.getInstance()
            val r = fizzup.resources
            val applicationState = ApplicationState.sharedInstance()
            // The plural form is picked from the same count, so the label matches the number
            // shown.
            it.text = r.getQuantityText(R.plurals.android_messages, applicationState.messageCount)
        }
    }
}
