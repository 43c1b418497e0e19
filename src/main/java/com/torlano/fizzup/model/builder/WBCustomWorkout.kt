/*
 * Pairs a list of workouts with a list of exercises in one value.
 */
package com.torlano.fizzup.model.builder

data class WBCustomWorkout(val workouts: List<WBWorkout>, val exercise: List<WBExercise>)
