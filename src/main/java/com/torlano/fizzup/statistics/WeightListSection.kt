/*
 * Wraps a list of weights as a composable lambda that renders it through WeightList when invoked.
 */
package com.torlano.fizzup.statistics

import androidx.compose.runtime.Composable


internal class WeightListSection(
    private val weights: List<Any>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        WeightList(weights)
    }
}
