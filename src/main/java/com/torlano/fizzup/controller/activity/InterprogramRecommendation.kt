package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.Sort

/** The program proposed between two programs: its page slug, its picture and whether the member may follow it. */
class Recommendation(val programId: String, private val imageUrl: String?, private val hasAccess: Boolean) {
    fun imageUrl() = imageUrl
    fun hasAccess() = hasAccess
}

class RecommendationResult(private val recommendation: Recommendation?, private val error: Error?) {
    fun recommendation() = recommendation
    fun error() = error
}

/** What to recommend for: the member whose current program (if any) is left out. */
class RecommendationRequest(val currentMemberProgramId: Long) {
    fun observe(block: (RecommendationRequest) -> Unit) = block(this)
}

object RecommendationRepository {
    /** Null without a signed-in member. */
    fun fetchRecommendationRequest(): RecommendationRequest? =
        ApplicationState.sharedInstance().appMember?.let { RecommendationRequest(it.memberCoachingProgramId?.toLong() ?: 0L) }
}

object RecommendationFetcher {
    /** Syncs the recommended programs (blocking: run off the main thread) and picks the first one not done nor followed. */
    fun fetch(request: RecommendationRequest): RecommendationResult {
        val token = APIToken.getCurrentToken()
        if (token.error != null) return RecommendationResult(null, token.error)
        val response = APIPrograms.getCoachingPrograms(token.data, true)
        if (response.error != null) return RecommendationResult(null, response.error)
        Realm.getDefaultInstance().use { realm ->
            val program = (response.data ?: emptyList()).mapNotNull { id -> realm.where(CoachingProgram::class.java).equalTo("identifier", id).findFirst() }
                .ifEmpty { realm.where(CoachingProgram::class.java).sort("order", Sort.ASCENDING).findAll() }
                .firstOrNull { it.member_coaching_program_id != request.currentMemberProgramId && (it.completion ?: 0) < 100 }
                ?: return RecommendationResult(null, null)
            return RecommendationResult(Recommendation(program.fizzup_name, program.picturePoster,
                program.isFree || Member.hasAccessPremiumFeatures()), null)
        }
    }
}
