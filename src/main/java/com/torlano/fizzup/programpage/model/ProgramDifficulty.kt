/*
 * Lists the three program difficulty levels; the constants are lowercase, so their name values are
 * easy, medium and hard.
 */
package com.torlano.fizzup.programpage.model

enum class ProgramDifficulty { easy, medium, hard }
