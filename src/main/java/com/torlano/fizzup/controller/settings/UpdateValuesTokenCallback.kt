/*
 * Runs once an authentication token is available. It shows a loading HUD, starts
 * HardwareMaterialTask when hardware is among the pending changes, and then starts
 * UpdateSettingsTask, which later settles deferred with the outcome. UpdateSettingsTask reads
 * fragment and deferred through this object.
 */
package com.torlano.fizzup.controller.settings

import com.torlano.fizzup.R
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.core.user.MemberHardware
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error

import org.jdeferred.DoneCallback
import org.jdeferred.impl.DeferredObject

internal class UpdateValuesTokenCallback(
        internal val fragment: FizzupPreferencesFragment,
        internal val deferred: DeferredObject<ArrayList<String>, Error, Void>) :
        DoneCallback<AuthentificationToken> {

    override fun onDone(token: AuthentificationToken) {
        HUDUtils.showHUD(fragment.activity,
                         fragment.getString(R.string.HUDMessageLoading),
                         1000
        )
        // Nothing here makes UpdateSettingsTask wait for the hardware task to finish.
        if (fragment.modificationList.contains(MemberHardware::class.java.name)) {
            HardwareMaterialTask(token).execute()
        }
        UpdateSettingsTask(this, token).execute()
    }

}
