/*
 * Wraps a list of goals as a composable lambda that renders it through GoalList when invoked.
 */
package com.torlano.fizzup.statistics

import androidx.compose.runtime.Composable


internal class GoalListSection(
    private val goals: List<Any>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        GoalList(goals)
    }
}
