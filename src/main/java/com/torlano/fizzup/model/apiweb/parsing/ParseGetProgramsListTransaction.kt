/*
 * Turns a JSON array of member coaching programs into MemberCoachingProgram objects inside a Realm
 * transaction, filling the caller's newIds and programs lists. For each entry it sets the current
 * flag, attaches an unmanaged copy of the nested program and builds the cycles. The nested program
 * and the cycles are written to Realm for any value of isMe. Only when isMe is true are the member
 * programs themselves persisted and stored programs missing from the payload deleted.
 */
package com.torlano.fizzup.model.apiweb.parsing

import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgramCycle
import io.realm.Realm
import io.realm.RealmList
import org.json.JSONArray

internal class ParseGetProgramsListTransaction(
    private val entry: JSONArray,
    private val newIds: ArrayList<Long>,
    private val isMe: Boolean,
    private val programs: ArrayList<MemberCoachingProgram>
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        for (i in 0 until entry.length()) {
            val jsonProgram = entry.optJSONObject(i)
            if (jsonProgram != null) {
                val member_coaching_program =
                    MemberCoachingProgram(jsonProgram)
                // newIds is supplied by the caller and drives the deletion pass below, so any id
                // already in it before the call also protects that program from deletion.
                newIds.add(member_coaching_program.identifier)
                val member_coaching_program_id =
                    jsonProgram.optInt("identifier")


                // The program is current only when a member exists and its memberCoachingProgramId
                // equals this entry's JSON "identifier".
                val current_member_coaching_program_id = ApplicationState.sharedInstance().appMember?.memberCoachingProgramId
                member_coaching_program.setCurrent(current_member_coaching_program_id != null
                        && member_coaching_program_id == current_member_coaching_program_id)

                val jsonProgramObject =
                    jsonProgram.optJSONObject("program")
                if (jsonProgramObject != null) {
                    // The program is created or updated in Realm and then detached with
                    // copyFromRealm, so an unmanaged copy is attached to the member program.
                    member_coaching_program.program = realm.copyFromRealm(
                        realm.createOrUpdateObjectFromJson(
                            CoachingProgram::class.java,
                            jsonProgramObject
                        )
                    )
                }

                val jsonCycles = jsonProgram.optJSONArray("cycles")
                if (jsonCycles != null) {
                    val cycles = RealmList<MemberCoachingProgramCycle>()
                    for (c in 0 until jsonCycles.length()) {
                        val jsonCycle =
                            jsonCycles.optJSONObject(c)
                        if (jsonCycle != null) {
                            val cycle = MemberCoachingProgramCycle()
                            cycle.identifier =
                                    jsonCycle.optLong("member_coaching_program_cycle_id")
                            // Numbers are 1-based positions in the JSON array, so the third entry
                            // becomes 3. A skipped null entry leaves a gap in the numbering.
                            cycle.cycle_number = c + 1

                            cycle.name = jsonCycle.optString("name")
                            cycle.total_workouts =
                                    jsonCycle.optInt("total_workouts")

                            // The color comes from the nested program's primary_color, or 0 when
                            // there is no program object.
                            cycle.color = jsonProgramObject?.optInt("primary_color") ?: 0

                            // The started check counts the cycles added so far. For example,
                            // progressions [0.4, null, null] mark only the second cycle as
                            // started.
                            if (!jsonCycle.isNull("progression")) {
                                cycle.progression =
                                        jsonCycle.optDouble("progression")
                            } else {
                                // Only the first cycle without progression is marked as started
                                if (cycles.count { it.started } == 0)
                                    cycle.started = true
                            }
                            cycle.nb_workouts_saved =
                                    jsonCycle.optInt("nb_workouts_saved")
                            // Each cycle is upserted and the managed instance is what goes into
                            // the list.
                            cycles.add(realm.copyToRealmOrUpdate(cycle))
                        }
                    }
                    member_coaching_program.cycles = cycles
                }
                if (isMe)
                    // For the member's own list, the program is persisted and a detached copy is
                    // returned. Otherwise the freshly built object is returned without being
                    // stored.
                    programs.add(realm.copyFromRealm(realm.copyToRealmOrUpdate(member_coaching_program)))
                else
                    programs.add(member_coaching_program)
            }
        }

        // Runs once all entries are processed, so newIds holds every id received.
        if (isMe) {
            val programsToDeletes =
                realm.where(MemberCoachingProgram::class.java).findAll()
            for (programToDelete in programsToDeletes) {
                if (!newIds.contains(programToDelete?.identifier)) {
                    // The member's current program is kept even when it is no longer listed
                    if (ApplicationState.sharedInstance().appMember?.memberCoachingProgramId != programToDelete?.identifier?.toInt() && programToDelete != null) {
                        programToDelete.deleteFromRealm()
                    }
                }
            }
        }
    }

}
