/*
 * Describes the fixed set of training equipment, each item with an uppercase slug and a label read
 * from app resources. getAll builds that list afresh on each call, and get and getPullUpBar search
 * it by slug. Equality and hashing go by slug alone, so an item also equals a MemberHardware with
 * the same slug.
 */
package com.torlano.fizzup.model.core.trainingModels

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.MemberHardware
import java.io.Serializable

class TrainingHardware(val slug: String, val label: String) : Serializable {

    companion object {

        @JvmStatic
        fun getAll(): List<TrainingHardware> {
            val hardwares = arrayListOf<TrainingHardware>()
            // Labels are read from the application's string resources on every call, so each call
            // reflects the resources current at that time.
            hardwares.add(TrainingHardware("KETTLEBELL", FizzupApplication.getInstance().getString(R.string.signUp_equipment_kettlebell)))
            hardwares.add(TrainingHardware("PULLUP_BAR", FizzupApplication.getInstance().getString(R.string.signUp_equipment_pullupbar)))
            hardwares.add(TrainingHardware("DUMBBELLS", FizzupApplication.getInstance().getString(R.string.signUp_equipment_dumbbells)))
            hardwares.add(TrainingHardware("BARBELL", FizzupApplication.getInstance().getString(R.string.signUp_equipment_barbell)))
            return hardwares
        }

        @JvmStatic
        fun getPullUpBar(): TrainingHardware? = get("PULLUP_BAR")

        @JvmStatic
        fun get(type: String): TrainingHardware? {
            // The match is exact and case-sensitive: "PULLUP_BAR" finds the pull-up bar, while
            // "pullup_bar" or any unknown slug returns null.
            return getAll().firstOrNull { trainingHardware -> trainingHardware.slug == type }
        }

    }

    /**
     * Equal to a MemberHardware with the same slug too; hashCode is derived from the slug.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && (other is MemberHardware || other is TrainingHardware)) {
            if (other is MemberHardware) this.slug == other.slug else this.slug == (other as TrainingHardware).slug
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return slug.hashCode()
    }

    override fun toString(): String {
        // Gives a JSON-like form holding only the slug, for example {"slug":"BARBELL"}.
        return "{\"slug\":\"$slug\"}"
    }

}
