/*
 * Groups a coaching program with its item list, cover picture and optional share link.
 */
package com.torlano.fizzup.programpage.model

import com.torlano.fizzup.model.programs.CoachingProgram

/**
 * pictureCover is the only var and may be set after construction; items is a mutable list whose
 * contents can also change.
 */
data class CoachingProgramData(val items: MutableList<CoachingProgramDataItem>,
                                   var pictureCover: String? = null,
                                   val coachingProgram: CoachingProgram,
                                   val shareLink: String?)
