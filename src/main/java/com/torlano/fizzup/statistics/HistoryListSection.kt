/*
 * Wraps a list of history entries as a composable lambda that renders it through HistoryList when
 * invoked.
 */
package com.torlano.fizzup.statistics

import androidx.compose.runtime.Composable


internal class HistoryListSection(
    private val entries: List<Any>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        HistoryList(entries)
    }
}
