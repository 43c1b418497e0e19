/*
 * Describes one program exercise: name, execution text, cover and video references, three colors
 * and a type, with every field defaulted.
 */
package com.torlano.fizzup.programpage.model

import androidx.annotation.ColorInt

data class ProgramExercise(val name: String? = null,
                           val execution: String? = null,
                           val cover: String? = null,
                           val video: String? = null,
                           @ColorInt val primaryColor: Int = 0,
                           @ColorInt val textPrimaryColor: Int = 0,
                           @ColorInt val textSecondaryColor: Int = 0,
                           val type: String? = null)
