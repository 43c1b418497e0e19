/*
 * Serializable record of a workout section with its exercises, access flag and changeable expanded
 * state.
 */
package com.torlano.fizzup.controller.adapter

import java.io.Serializable
import java.util.ArrayList

data class SectionDetails(val duration: String, val label: String, val subtitle: String?, val has_access: Boolean, val exercises: ArrayList<ExerciseDetails>, var expanded: Boolean
) : Serializable
