/*
 * Serializable ReKotlin timer state: a value and a reference time in milliseconds, both zero by
 * default.
 */
package com.torlano.workoutkit.states

import java.io.Serializable

import org.rekotlin.StateType

data class ChronoState(val valueInMillis:Long = 0,
                       val referenceTimeInMillis:Long = 0
): StateType, Serializable
