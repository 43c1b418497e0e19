/*
 * Sorts TrainingAudioSetAndCrossRef values by audio set timestamp; other element types fail the
 * cast.
 */
package com.torlano.fizzup.model.database

class AudioSetTimestampComparator<T: Any>: Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as TrainingAudioSetAndCrossRef).trainingAudioSet.timestamp, (b as TrainingAudioSetAndCrossRef).trainingAudioSet.timestamp)
}
