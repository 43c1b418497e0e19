/*
 * Pairs a workout with an optional program and cycle; only the workout is a required argument.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import java.io.Serializable

data class MemberCoachingProgramSession @JvmOverloads constructor(val workout: Workout?,
                                        val program: Program? = null,
                                        val cycle: Cycle? = null) : Serializable
