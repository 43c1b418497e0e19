/*
 * Serializable record of an exercise's name, thumbnail file and equipment weight, inactive unless
 * stated.
 */
package com.torlano.fizzup.controller.adapter

import java.io.Serializable

data class ExerciseDetails(
    val name: String,
    val file_thumbnail: String,
    val equipment_weight: String,
    val active: Boolean = false): Serializable
