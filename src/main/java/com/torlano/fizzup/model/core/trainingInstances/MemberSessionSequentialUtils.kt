/*
 * Narrows a session's member sections to the ones that apply. getActiveSections drops warmups with
 * status 0 and removes rest tasks from any section that follows a warmup whose status is not 1.
 * The other filters build on that result. Because getActiveSections writes its changes into the
 * section objects it receives, every caller that goes through it also changes the caller's
 * sections.
 */
package com.torlano.fizzup.model.core.trainingInstances

import kotlin.jvm.JvmStatic

object MemberSessionSequentialUtils {

    @JvmStatic
    fun getActiveSections(memberSections: List<MemberSection>) : ArrayList<MemberSection> {

        var activeSection = ArrayList<MemberSection>()

        memberSections.forEachIndexed { index, section  ->

            var shouldRemoveRestExercise = false

            // The first section has no predecessor, so its rest tasks are always kept. Example:
            // [warmup status 0, main] returns [main], with main's rest tasks removed.
            if (index > 0) {
                val previous = memberSections.get(index-1)
                if (previous.type == "warmup") {
                    shouldRemoveRestExercise = previous.status != 1
                }
            }

            //disabling rest exercise depending on previous warmup section
            if (shouldRemoveRestExercise) {
                section.tasks = ArrayList(section.tasks.filter { !it.isRest })
            }

            //filter warmup sections that are disabled (status 0)
            var isDisabled = false
            if (section.type == "warmup") {
                isDisabled = section.status == 0
            }

            if (!isDisabled) {
                activeSection.add(section)
            }
        }

        return activeSection
    }

    @JvmStatic
    fun getActiveSectionsContainingExercise(memberSections: List<MemberSection>) : ArrayList<MemberSection> {

        var activeSections = getActiveSections(memberSections)
        var activeSectionsContainingExercise = ArrayList<MemberSection>()

        activeSections.forEach { memberSection ->

            //keep only the active sections whose status is 1
            if (memberSection.status == 1) {
                activeSectionsContainingExercise.add(memberSection)
            }
        }

        return activeSectionsContainingExercise
    }

    @JvmStatic
    fun getWarmup(memberSections: List<MemberSection>) : MemberSection {
        // Throws NoSuchElementException when no section has type warmup. getSection fails the same
        // way for an unknown identifier.
        return memberSections.first { it.type == "warmup" }
    }

    @JvmStatic
    fun getMandatorySections(memberSections: List<MemberSection>) : ArrayList<MemberSection> {
        return ArrayList(getActiveSections(memberSections).filter { section -> !section.isOptional  })
    }

    @JvmStatic
    fun getSection(memberSections: List<MemberSection>, id: Int) = memberSections.first { it.identifier == id  }

}
