package com.torlano.fizzup.programpage.cloud

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.Workout.TrainingManager
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// The program page of the newer screens (ProgramPresentationCloudActivity): a program read by its
// slug from the web API, the member's planning in it, enrolment, favourites and starting its next workout.

enum class ProgramType { FREE, PREMIUM }

data class ProgramInfo(val id: Int, val title: String?, val subtitle: String?, val type: ProgramType, val picture: String?)
data class ProgramSection(val name: String)
data class ProgramDay(val id: Int, val title: String, val duration: String, val date: String, val done: Boolean)
data class ProgramWeek(val title: String, val days: List<ProgramDay>)
data class ProgramPage(val info: ProgramInfo, val mainSection: ProgramSection?, val link: String?, val isFavorite: Boolean,
                       val weeks: List<ProgramWeek>, val memberProgramId: Long, val coachingProgram: CoachingProgram)

/** The workout a member is about to start in a program: "premium" access needs a subscription. */
data class ProgramWorkoutInfo(val accessLevel: String, val coachingProgram: CoachingProgram, val duration: Int) {
    val isPremium get() = accessLevel == "premium"
}

/** True when the workout needs a subscription the member does not have. */
fun requiresSubscription(isPremium: Boolean) = isPremium && !Member.hasAccessPremiumFeatures()

/** GET of the web API with the member's token: the answer's content, or null on an error. */
internal fun getJson(path: String, params: HashMap<String, Any> = HashMap()): JSONObject? {
    val token = APIToken.getCurrentToken().data ?: return null
    val response = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + path, "GET", params, token)
    return if (response.error == null) response.content as? JSONObject else null
}

/** Programs by slug, from the web API (the list also refreshes the local programs); favourites are kept on the device. */
class ProgramRepository {
    private val prefs get() = FizzupApplication.getInstance().getSharedPreferences("program_favorites", Context.MODE_PRIVATE)

    /** Blocking: call off the main thread. Null when the program or the network is missing. */
    fun load(slug: String, workouts: WorkoutRepositoryFactory): ProgramPage? {
        val token = APIToken.getCurrentToken().data ?: return null
        val ids = APIPrograms.getCoachingPrograms(token, false).data ?: return null
        val program = Realm.getDefaultInstance().use { realm ->
            ids.mapNotNull { realm.where(CoachingProgram::class.java).equalTo("identifier", it).findFirst() }
                .firstOrNull { it.fizzup_name == slug }?.let { realm.copyFromRealm(it) }
        } ?: return null
        val detail = getJson("Coaching_Program/" + program.identifier) ?: return null
        val memberProgramId = detail.optLong("member_coaching_program_id")
        val weeks = if (memberProgramId > 0) workouts.planning(memberProgramId) else {
            val planning = detail.optJSONObject("planning")?.optJSONArray("planning")
            (0 until (planning?.length() ?: 0)).map { i ->
                val week = planning!!.getJSONObject(i)
                val days = week.optJSONArray("days")
                ProgramWeek(week.optString("title"), (0 until (days?.length() ?: 0)).map { d ->
                    ProgramDay(0, days!!.getJSONObject(d).optString("title"), days.getJSONObject(d).optString("duration"), "", false)
                })
            }
        }
        val info = ProgramInfo(program.identifier, program.name, program.subtitle,
            if (program.isFree) ProgramType.FREE else ProgramType.PREMIUM, program.pictureCover)
        return ProgramPage(info, detail.optJSONObject("body_parts")?.optString("name")?.let { ProgramSection(it) },
            detail.optString("public_url"), isFavorite(program.identifier), weeks, memberProgramId, program)
    }

    /** Blocking: the program's detail from the web API (poster, rating, length); null when it or the network is missing. */
    fun detail(programId: String): JSONObject? = getJson("Coaching_Program/" + programId)

    fun isFavorite(id: Int) = prefs.getStringSet("ids", emptySet())!!.contains(id.toString())

    fun setFavorite(id: Int, favorite: Boolean) {
        val ids = prefs.getStringSet("ids", emptySet())!!.toMutableSet()
        if (favorite) ids.add(id.toString()) else ids.remove(id.toString())
        prefs.edit().putStringSet("ids", ids).apply()
    }
}

class ProgramPageViewModel(application: Application, private val programs: ProgramRepository, private val workouts: WorkoutRepositoryFactory) :
    AndroidViewModel(application) {

    sealed class ProgramPageState {
        object Loading : ProgramPageState()
        /** The page could not be loaded (network, token or program missing); the screen offers a retry. */
        object Error : ProgramPageState()
        /** duration: the next workout's length in minutes, 0 while the member does not follow the program. */
        data class Success(val program: ProgramPage, val duration: Int) : ProgramPageState()
    }

    companion object {
        class Factory(private val application: Application, private val programs: ProgramRepository, private val workouts: WorkoutRepositoryFactory) :
            ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ProgramPageViewModel(application, programs, workouts) as T
        }
    }

    private val state = MutableStateFlow<ProgramPageState>(ProgramPageState.Loading)
    private val enrolled = MutableLiveData<Boolean>()
    private val favorite = MutableLiveData(false)
    private var slug = ""

    fun setProgramSlug(slug: String) {
        this.slug = slug
        if (state.value is ProgramPageState.Error) state.value = ProgramPageState.Loading
        viewModelScope.launch {
            // A failed reload keeps the page already shown.
            val page = withContext(Dispatchers.IO) { programs.load(slug, workouts) }
                ?: return@launch run { if (state.value !is ProgramPageState.Success) state.value = ProgramPageState.Error }
            val next = page.weeks.flatMap { it.days }.firstOrNull { !it.done }
            state.value = ProgramPageState.Success(page, if (page.memberProgramId > 0) next?.duration?.filter { it.isDigit() }?.toIntOrNull() ?: 0 else 0)
            favorite.value = page.isFavorite
        }
    }

    fun state(): StateFlow<ProgramPageState> = state
    fun enrolled(): LiveData<Boolean> = enrolled
    fun isFavorite(): LiveData<Boolean> = favorite

    /** Starts the program for the member (the server records it); enrolled() then tells the screen. */
    fun enroll(programId: Int) {
        val page = (state.value as? ProgramPageState.Success)?.program ?: return
        if (page.info.id != programId) return
        TrainingManager.sharedInstance().startCoachingProgram(page.coachingProgram, true)?.done { enrolled.postValue(true) }
    }

    /** Opens the details of the program's main section: reloads the page with the member's latest planning. */
    fun onDetails(sectionName: String, programId: Int) {
        if ((state.value as? ProgramPageState.Success)?.program?.info?.id == programId) setProgramSlug(slug)
    }

    fun onFavorite(programId: Int, enableNotifications: Boolean, done: (Boolean) -> Unit) {
        programs.setFavorite(programId, enableNotifications)
        favorite.value = enableNotifications
        done(true)
    }

    fun addFavorite(programId: Int) = onFavorite(programId, true) {}
    fun removeFavorite(programId: Int) = onFavorite(programId, false) {}
}

/** The program the member follows now (from the local programs). */
class ProgramWorkoutRepository {
    fun current(): CoachingProgram? = Realm.getDefaultInstance().use { realm ->
        realm.where(CoachingProgram::class.java).findAll().firstOrNull { it.isCurrent }?.let { realm.copyFromRealm(it) }
    }
}

object PremiumGate {
    fun isLocked(accessLevel: String) = accessLevel == "premium" && !Member.hasAccessPremiumFeatures()
}

object FreePeriodHelper {
    fun isActive() = Member.isInFreeTrial()

    fun startActivity(context: Context, activity: Class<out Activity>, extras: Bundle) =
        context.startActivity(Intent(context, activity).putExtras(extras))
}
