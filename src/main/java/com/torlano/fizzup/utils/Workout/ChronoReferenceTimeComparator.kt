/*
 * Orders map entries holding ChronoState values by ascending referenceTimeInMillis; elements of
 * any other shape fail the casts with ClassCastException.
 */
package com.torlano.fizzup.utils.Workout

import com.torlano.workoutkit.states.ChronoState
import java.util.Comparator

class ChronoReferenceTimeComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int =
            // Entries are Map.Entry<*, ChronoState>, ordered by their reference time
            compareValues(((lhs as Map.Entry<*, *>).value as ChronoState).referenceTimeInMillis,
                    ((rhs as Map.Entry<*, *>).value as ChronoState).referenceTimeInMillis)
}
