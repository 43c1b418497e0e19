/*
 * Writes a WorkoutKit message with optional extras to the shared Logger as info, and also to the
 * debug log.
 */
package com.torlano.workoutkit.utils

import com.torlano.utils.LogUtils
import com.torlano.utils.errorManagement.Logger

object Utils {
    fun log(message: String, extra: Map<String, String>? = null) {
        Logger.INSTANCE.addInfo(Logger.Category.WorkoutKit, message, extra)
        LogUtils.logDebug("📖 WorkoutKit Log", "$message $extra")
    }
}
