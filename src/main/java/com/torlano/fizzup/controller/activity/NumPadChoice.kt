package com.torlano.fizzup.controller.activity

import com.torlano.workoutkit.Type

/**
 * Number pad step: the kind of value asked and the value shown at first.
 */
data class NumPadChoice(override var title: Int, var type: Type, var init: Int?) : StepConfig
