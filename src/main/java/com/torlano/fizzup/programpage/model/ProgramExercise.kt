package com.torlano.fizzup.programpage.model

import androidx.annotation.ColorInt

/**
 * Every field is optional; the three colors are ColorInt values and default to 0, which is fully
 * transparent black.
 */
data class ProgramExercise(val name: String? = null,
                           val execution: String? = null,
                           val cover: String? = null,
                           val video: String? = null,
                           val primaryColor: @ColorInt Int = 0,
                           val textPrimaryColor: @ColorInt Int = 0,
                           val textSecondaryColor: @ColorInt Int = 0,
                           val type: String? = null)
