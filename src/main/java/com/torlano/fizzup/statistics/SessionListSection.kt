/*
 * Wraps a list of sessions as a composable lambda that renders it through SessionList when
 * invoked.
 */
package com.torlano.fizzup.statistics

import androidx.compose.runtime.Composable


internal class SessionListSection(
    private val sessions: List<Any>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SessionList(sessions)
    }
}
