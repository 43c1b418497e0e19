/*
 * Serializable task tied to a Section that returns jdeferred promises for its media.
 */
package com.torlano.workoutkit.models

import android.content.Context
import java.io.Serializable
import org.jdeferred.Promise

interface Task: Serializable {
    var section: Section
    fun getMediaPromises(applicationContext: Context): List<Promise<*, *, *>>
}
