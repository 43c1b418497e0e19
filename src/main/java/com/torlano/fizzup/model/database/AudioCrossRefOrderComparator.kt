/*
 * Sorts TrainingAudioSetCrossRefAndTrainingAudio values by their cross-ref order; any other
 * element type fails the cast and throws.
 */
package com.torlano.fizzup.model.database

class AudioCrossRefOrderComparator<T: Any>: Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as TrainingAudioSetCrossRefAndTrainingAudio).trainingAudioSetCrossRef.order, (b as TrainingAudioSetCrossRefAndTrainingAudio).trainingAudioSetCrossRef.order)
}
