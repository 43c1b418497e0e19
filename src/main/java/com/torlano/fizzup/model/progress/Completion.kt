/*
 * Pairs a labelled integer value with an integer completion figure, serializable.
 */
package com.torlano.fizzup.model.progress

import java.io.Serializable

data class Completion(
        val label: String,
        val value: Int,
        val completion: Int,
)  : Serializable
