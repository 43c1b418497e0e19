/*
 * Config for the final recap screen, with an optional goal text.
 */
package com.torlano.fizzup.controller.activity

data class NutritionRecap(
    override var title: Int,
    var goalStringId: Int? = null
) : StepConfig
