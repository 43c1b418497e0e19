/*
 * Top-level color constants given as 24-bit RGB ints with no alpha byte.
 */
package com.torlano.workoutkit.models

const val BLACK = 0x000000
const val LIGHT_GRAY = 0x606060
