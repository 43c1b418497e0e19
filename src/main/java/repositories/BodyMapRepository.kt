package repositories

import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.settings.AppSettings
import org.json.JSONArray

/** The member's body zones (the parts the member wants to train): sent to the server and kept for the member. */
class BodyMapRepository {

    /** Sends the chosen zones (one flag a zone of BODY_ZONES, in order); true when the server took them. */
    fun updateBodyZones(bodyZones: List<Boolean>): Boolean {
        val slugs = BODY_ZONES.filterIndexed { index, _ -> bodyZones.getOrElse(index) { false } }
        val token = APIToken.getCurrentToken().data ?: return false
        val changes = hashMapOf<String, Any>("body_parts" to JSONArray(slugs))
        if (APIMember.updateMemberInfo(FizzupApplication.getInstance(), changes, token) != null) return false
        AppSettings.setMemberBodyZones(ApplicationState.sharedInstance().appMember, slugs.joinToString(","))
        return true
    }

    companion object {
        /** The zones a member can choose, as the registration's body map names them. */
        val BODY_ZONES = listOf("SHOULDER", "ARM", "CHEST", "PECS", "BACK", "ABS", "THIGH", "CALF", "GLUTES")
    }
}
