/*
 * Each post first hands the event name to AnalyticsTracker.logEvent and then sends a local
 * broadcast whose only content is that name as its action, so analytics records every event even
 * when no receiver listens. Receivers subscribe under one name and are removed without a name, and
 * the remaining entry points only forward to post, register or unregister.
 */
package com.torlano.fizzup.model.analytics

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torlano.fizzup.model.applicationState.FizzupApplication

/**
 * The app's in-process event bus: an event is a local broadcast whose action is its name, and
 * each one is recorded by AnalyticsTracker.
 */
object EventLogger {

    /**
     * The manager is looked up from the application instance on every call, so the application
     * must exist before any event is posted or any receiver is registered.
     */
    private fun manager() = LocalBroadcastManager.getInstance(FizzupApplication.getInstance())

    @JvmStatic
    fun post(name: String) {
        AnalyticsTracker.logEvent(name)
        // The Intent carries no extras, so a receiver learns only which event happened.
        manager().sendBroadcast(Intent(name))
    }

    @JvmStatic
    fun send(name: String) = post(name)

    @JvmStatic
    fun log(name: String) = post(name)

    @JvmStatic
    fun logEvent(name: String) = post(name)

    @JvmStatic
    fun logWorkoutEnd() = post("WorkoutEnd")

    @JvmStatic
    fun register(name: String, receiver: BroadcastReceiver) = manager().registerReceiver(receiver, IntentFilter(name))

    @JvmStatic
    fun registerReceiver(name: String, receiver: BroadcastReceiver) = register(name, receiver)

    /**
     * No name is given, so LocalBroadcastManager removes the receiver from every name it was
     * registered under.
     */
    @JvmStatic
    fun unregister(receiver: BroadcastReceiver) = manager().unregisterReceiver(receiver)

    @JvmStatic
    fun addObserver(name: String, receiver: BroadcastReceiver) = register(name, receiver)

    @JvmStatic
    fun removeObserver(receiver: BroadcastReceiver) = unregister(receiver)
}
