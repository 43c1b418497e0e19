/*
 * Mirrors a settings switch for one training hardware into the member's hardware list and the
 * fragment's Realm, with each change inside a Realm transaction.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference

import com.torlano.fizzup.model.core.trainingModels.TrainingHardware
import com.torlano.fizzup.model.core.user.FizzMember
import com.torlano.fizzup.model.core.user.MemberHardware

class EquipmentChangeListener constructor(private val equipment: TrainingHardware,
                                         private val fizzouMember: FizzMember?,
                                         private val fragment: FizzupPreferencesFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if(fizzouMember != null) {
            if (newValue as Boolean) {
                // Switching on upserts a MemberHardware built from JSON that holds only the slug,
                // stamps it with the member id and appends it to the member's list.
                fragment.realm.executeTransaction { realm -> realm.createOrUpdateObjectFromJson(MemberHardware::class.java, org.json.JSONObject("{\"slug\": \"${equipment.slug}\"}")).apply { memberId = fizzouMember.id }.let { hardware -> fizzouMember.hardwares?.add(hardware) } }
            } else {
                // Switching off removes the first list entry with this slug, then deletes every
                // stored MemberHardware with that slug.
                fragment.realm.executeTransaction { realm ->
                    fizzouMember.hardwares?.let { hardwares -> hardwares.removeAt(hardwares.indexOfFirst { it.slug == equipment.slug }) }
                    realm.where(MemberHardware::class.java).equalTo("slug", equipment.slug).findAll().deleteAllFromRealm()
                }
            }
        }
        // Flagged even when there is no member and nothing was written.
        fragment.addModifiedSettingToList(MemberHardware::class.java.name)
        return true
    }
}
