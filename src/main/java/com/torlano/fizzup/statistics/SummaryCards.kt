/*
 * Holds four nullable integers in AtomicReferences and, each time it is invoked, reads all four in
 * order and passes them to SummaryCardRow; setting a reference does not by itself trigger
 * recomposition.
 */
package com.torlano.fizzup.statistics

import androidx.compose.runtime.Composable

import java.util.concurrent.atomic.AtomicReference

internal class SummaryCards(
    private val first: AtomicReference<Int?>,
    private val second: AtomicReference<Int?>,
    private val third: AtomicReference<Int?>,
    private val fourth: AtomicReference<Int?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SummaryCardRow(first.get(), second.get(), third.get(), fourth.get())
    }
}
