package com.torlano.fizzup.controller.activity

/**
 * Multiple choice step: each choice is its label and whether it starts checked; the empty-value
 * choice ("none of the above") is shown first.
 */
data class MultipleChoice(
    override var title: Int,
    var emptyValueStringId: Int,
    var choices: List<Pair<String, Boolean>> = emptyList()
) : StepConfig
