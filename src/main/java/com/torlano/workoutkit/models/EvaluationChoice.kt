/*
 * Difficulty ratings with integer codes that are not in order: fromInt(3) gives Hard, and an
 * unknown code such as 4 gives null.
 */
package com.torlano.workoutkit.models

enum class EvaluationChoice(val value: Int) {
    TooEasy(5),
    Easy(1),
    Perfect(2),
    Hard(3),
    TooHard(6);

    companion object : EnumCompanion<Int, EvaluationChoice>(
            EvaluationChoice.values().associateBy { it.value }
    )
}
