package com.torlano.fizzup.home

/** A page of the home screen that reloads its content when its tab is selected again. */
interface Refreshable {
    fun refresh()
}
