/*
 * Pairs a program spec's name with an integer value.
 */
package com.torlano.fizzup.programpage.model

data class ProgramSpec(
	val name: String,
	val value: Int
)
