package com.torlano.fizzup.model.core.user

import com.torlano.fizzup.model.core.trainingModels.TrainingHardware
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class MemberHardware : RealmObject(), Serializable {

    var id: Long = 0
    var memberId: Long = 0

    @PrimaryKey
    var slug: String = ""
    var weight: Int = 0

    /**
     * Equal to a TrainingHardware when only the slug matches; hashCode is not overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        return if (other is MemberHardware) {
            this.memberId == other.memberId && this.slug == other.slug
        } else if (other is TrainingHardware) {
            this.slug == other.slug
        } else {
            false
        }
    }
}
