/*
 * Serializable option with a label and an optional value of any type; enabled by default.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class Choice(val label: String,
                  val value: Any? = null,
                  val isEnabled: Boolean = true) : Serializable
