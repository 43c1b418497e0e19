/*
 * Background task that sends the current member's hardwares to APITraining.setMaterialWithWeight
 * with the given token. Nothing is sent when there is no current member or its hardwares are null.
 */
package com.torlano.fizzup.controller.settings

import com.torlano.fizzup.model.apiweb.calls.APITraining
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.core.user.FizzMember
import com.torlano.utils.coroutines.CoroutinesAsyncTask

import io.realm.Realm

class HardwareMaterialTask internal constructor(private val token: AuthentificationToken)
    : CoroutinesAsyncTask<Void?, Void?, Void?>() {
    override fun doInBackground(vararg voids: Void?): Void? {
        // use closes the Realm when the block ends, even if the API call throws.
        Realm.getDefaultInstance().use {
            FizzMember.getCurrent(it)?.hardwares?.let { APITraining.setMaterialWithWeight(it, token) }
        }
        return null
    }
}
