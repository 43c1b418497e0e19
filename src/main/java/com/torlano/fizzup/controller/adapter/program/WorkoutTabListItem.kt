/*
 * Holds the display data for one workout tab entry: its texts, colours, background image URL,
 * click listener, link, and lock and progress flags. Equality and hashing use only the visible
 * content, so two entries with the same texts and states count as equal whatever their listener or
 * link.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View

import java.io.Serializable
import java.util.Objects

data class WorkoutTabListItem @JvmOverloads constructor(var backgroundUrl: String? = null,
                        var listener: View.OnClickListener? = null,
                        var type: String? = null,
                        var topText: String? = null,
                        var centerText: String? = null,
                        var bottomText: String? = null,
                        var primaryColor: Int = 0,
                        var secondaryColor: Int = 0,
                        var current: Boolean = false,
                        var locked: Boolean = true,
                        var link: String? = null,
                        var done: Boolean? = false,
                        var doneToday: Boolean? = false) : Serializable {

    // Listener, link and done are not part of the comparison
    override fun equals(other: Any?): Boolean {
        if (other !is WorkoutTabListItem) {
            return false
        }
        return topText == other.topText && type == other.type
                && centerText == other.centerText
                && bottomText == other.bottomText && primaryColor == other.primaryColor
                && secondaryColor == other.secondaryColor && backgroundUrl == other.backgroundUrl
                && current == other.current && locked == other.locked && doneToday == other.doneToday
    }

    /**
     * Hashes a subset of the fields that equals compares (doneToday is left out), so items that
     * are equal still hash the same.
     */
    override fun hashCode(): Int {
        return Objects.hash(topText, type, centerText, bottomText, primaryColor,
                secondaryColor, backgroundUrl, current, locked)
    }
}
