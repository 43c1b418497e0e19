/*
 * Realm-stored hardware entries that link a member to training hardware by slug. The companion
 * functions read and write a member's owned hardware through the FizzMember row with the member's
 * identifier. The write replaces the whole owned list inside one transaction, and creates the
 * FizzMember row if it is missing. The checks overload keeps only the items whose check at the
 * same position is true, and treats missing checks as false. For example, three items with checks
 * [true, false] keep only the first item.
 */
package com.torlano.fizzup.model.core.user

import com.torlano.fizzup.model.core.trainingModels.TrainingHardware
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import org.json.JSONObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class MemberHardware : RealmObject(), Serializable {

    var id: Long = 0
    var memberId: Long = 0

    @PrimaryKey
    var slug: String = ""
    var weight: Int = 0

    companion object {
        /** The catalogue's hardware that the member owns (its Realm copy's hardware list). */
        @JvmStatic
        fun getTrainingHardwaresForMember(member: Member?): List<TrainingHardware> {
            // A null member gives an empty list, without opening Realm.
            member ?: return emptyList()
            Realm.getDefaultInstance().use { realm ->
                val owned = realm.where(FizzMember::class.java).equalTo("id", member.identifier.toLong()).findFirst()?.hardwares
                // Slugs that TrainingHardware.get cannot resolve are dropped by mapNotNull. If no
                // FizzMember row exists, the result is empty.
                return owned?.mapNotNull { TrainingHardware.get(it.slug) } ?: emptyList()
            }
        }

        /** The member owns exactly the given hardware (TrainingHardware items). */
        @JvmStatic
        fun setTrainingHardwaresForMember(hardwares: List<Any>, member: Member?) {
            member ?: return
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    // If no row exists, one is created with the identifier as its primary key, so
                    // the write works for a member never stored before.
                    val fizzMember = it.where(FizzMember::class.java).equalTo("id", member.identifier.toLong()).findFirst()
                        ?: it.createObject(FizzMember::class.java, member.identifier.toLong())
                    // The list is built fresh, so hardware left out of the argument is no longer
                    // owned after the write.
                    val owned = RealmList<MemberHardware>()
                    // Items that are not TrainingHardware are skipped silently.
                    hardwares.filterIsInstance<TrainingHardware>().forEach { hardware ->
                        owned.add(it.createOrUpdateObjectFromJson(MemberHardware::class.java, JSONObject().put("slug", hardware.slug))
                            .apply { memberId = fizzMember.id })
                    }
                    fizzMember.hardwares = owned
                }
            }
        }

        /** Of the given hardware, the member owns the ones whose check (same position) is on. */
        @JvmStatic
        fun setTrainingHardwaresForMember(hardwares: List<Any>, checks: List<Boolean>, member: Member?) =
            setTrainingHardwaresForMember(hardwares.filterIndexed { i, _ -> checks.getOrElse(i) { false } }, member)
    }

    /**
     * Equality compares the fields of this object and never checks that they are the same Realm
     * row.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        return if (other is MemberHardware) {
            // Both memberId and slug must match between two MemberHardware entries.
            this.memberId == other.memberId && this.slug == other.slug
        } else if (other is TrainingHardware) {
            // A TrainingHardware counts as equal when only the slug matches, with no member check.
            this.slug == other.slug
        } else {
            false
        }
    }
}
