/*
 * Uploads work that was stored locally while waiting to be sent: member sessions from the local
 * database and meditation entries kept in app settings. sendUnsentMemberSessions picks an endpoint
 * for each row from its session type and block id. It deletes the row once the server accepts it,
 * reports it as already existing, or returns an error that marks it corrupted; other failures
 * leave the row for a later run. sendUnsentMeditationSessions sends two settings maps entry by
 * entry and writes each map back without the keys whose call returned null.
 */
package com.torlano.fizzup.model.applicationState

import com.torlano.fizzup.model.apiweb.calls.APIMeditation
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APITraining
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.utils.errorManagement.Logger

import kotlin.jvm.JvmStatic

object RecurrentTask {
    /**
     * Makes one blocking call per row, and each row ends either deleted or kept for retry, so rows
     * that succeeded are not sent again on the next run.
     */
    @JvmStatic
    fun sendUnsentMemberSessions(allowedTypes: List<MemberSessionSequential.SessionType>?, authentificationToken: AuthentificationToken?) {
        val db : FizzupDatabase = FizzupDatabase.getInstance()
        val allMemberSessionSequentials : List<MemberSessionSequential> =
            MemberSessionSequential.getReadyToUpload(db.getSQLiteDatabase(), allowedTypes)
        // Holds the error for the current row; each branch of the if below yields the .error of
        // the call it makes.
        var error : com.torlano.utils.errorManagement.Error?
        for (memberSessionSequential in allMemberSessionSequentials) {
            if (memberSessionSequential.payload != null) {
                // sessionType is stored as an int and compared with the enum ordinal, so a CUSTOM
                // row goes to saveCustomWorkout whatever its block id.
                error = if (memberSessionSequential.sessionType == MemberSessionSequential.SessionType.CUSTOM.ordinal) {
                    APITraining.saveCustomWorkout(
                        memberSessionSequential.payload,
                        authentificationToken
                    ).error
                } else {
                    // Sessions without a program block are marked as done directly
                    if (memberSessionSequential.blockId == null || memberSessionSequential.blockId == 0)  {
                        // The flag is set and saved before the request, so it stays set even if
                        // the call below fails and the row is kept.
                        memberSessionSequential.isReadyForUpload = true
                        memberSessionSequential.updateInDatabase(db.getSQLiteDatabase())
                        if (memberSessionSequential.sessionTypeEnum == MemberSessionSequential.SessionType.FOCUS) {
                            APITraining.markAsDoneFocus(
                                memberSessionSequential.trainingUniqueId,
                                memberSessionSequential.payload,
                                authentificationToken
                            ).error
                        } else {
                            APITraining.markAsDoneUniqueWorkout(
                                memberSessionSequential.identifier,
                                memberSessionSequential.payload,
                                authentificationToken
                            ).error
                        }
                    } else {
                        // A non-zero blockId ties the session to a coaching program, so it goes to
                        // the program session endpoint instead.
                        APIPrograms.putMemberCoachingProgramSession(
                            memberSessionSequential.payload,
                            authentificationToken
                        ).error
                    }
                }
                // An error of type ItemAlreadyExists is taken as already uploaded: it is not
                // reported, and the row is deleted like that of a sent session.
                if (error == null || error.type == com.torlano.utils.errorManagement.Error.Type.FizzupErrorItemAlreadyExists) {
                    MemberSessionSequential.deleteFromDatabase(
                        db.getSQLiteDatabase(),
                        memberSessionSequential.identifier
                    )
                } else {
                    Logger.INSTANCE.reportError(
                        error,
                        "Session upload failed",
                        hashMapOf<String, Any>(Pair("Type", memberSessionSequential.sessionTypeEnum))
                    )
                    // Errors that isSessionCorrupted accepts drop the row after being reported;
                    // any other error keeps it for the next run.
                    if (WorkoutUtils.isSessionCorrupted(error.type))
                        MemberSessionSequential.deleteFromDatabase(
                            db.getSQLiteDatabase(),
                            memberSessionSequential.identifier
                        )
                }
            } else
                MemberSessionSequential.deleteFromDatabase(
                    db.getSQLiteDatabase(),
                    memberSessionSequential.identifier
                )
        }
    }

    /**
     * Sends nothing and leaves both stored maps as they are when the token is null; otherwise each
     * map is read once, before any call is made.
     */
    @JvmStatic
    fun sendUnsentMeditationSessions(authentificationToken: AuthentificationToken?) {
        val meditationsToSend = AppSettings.getMeditationListReadyToSend()
        val meditationsV2ToSend = AppSettings.getMeditationV2ListReadyToSend()
        authentificationToken?.let { authentificationTokenNotNull ->
            val faultyCalls = mutableListOf<Int>()
            for((k, v) in meditationsToSend) {
                val error = APIMeditation.saveMeditations(k.toLong(), v, authentificationTokenNotNull)
                // Keys whose call returned null are collected here and removed from the stored map
                // below; keys with a non-null result stay for the next run.
                if (error == null)
                    faultyCalls.add(k)
            }
            // The map is written back only when at least one key is removed. Example: with entries
            // 3 and 7, where only 7 returns null, the stored map keeps just 3.
            if (faultyCalls.size > 0) {
                val filtered = meditationsToSend.filterNot { faultyCalls.contains(it.key) }
                AppSettings.setMeditationListReadyToSend(HashMap(filtered))
            }

            //Send identifiers from meditationV2, in ordre to add it to the blocks
            faultyCalls.clear()
            // The same pass runs for the V2 map, whose key is sent as a Long after the token and
            // value.
            for((k, v) in meditationsV2ToSend) {
                val error = APIPrograms.putMemberCoachingProgramSuggestion(authentificationTokenNotNull, v, k.toLong())
                if (error == null)
                    faultyCalls.add(k)
            }
            if (faultyCalls.size > 0) {
                val filtered = meditationsV2ToSend.filterNot { faultyCalls.contains(it.key) }
                AppSettings.setMeditationV2ListReadyToSend(HashMap(filtered))
            }
        }
    }
}
