/*
 * Exercise describes one workout step as a Task: its type, side handling, rest, weight, media and
 * display text. getMediaPromises gathers the downloads still running for the cover, video and
 * audios, so callers can wait for the media. The hint and summary methods build localized text
 * from type, asymType, repetitions, duration and weight, and getPreview wraps the list hint into
 * an ExercisePreview. adjustedWeight returns a copy whose weight is scaled and snapped to
 * EquipmentWeightSteps. The secondary constructor turns a Rest into a Duration exercise.
 */
package com.torlano.workoutkit.models

import android.content.Context
import android.text.TextUtils
import com.torlano.utils.DateUtils
import com.torlano.utils.download.AssetManager
import com.torlano.workoutkit.R
import kotlin.math.abs
import org.jdeferred.Promise

data class Exercise(
    val id: Int = 0,
    val exerciseId: Long = 0,
    val name: String = "",
    val phoneticName: String = "",
    val trainingSessionExerciseId: Int = 0,
    val type: ExerciseType = ExerciseType.Duration,
    val asymType: AsymType = AsymType.None,
    val rest: Rest? = null,
    val weight: Weight? = null,
    val cover: String? = null,
    val video: Video? = null,
    val repetitions: Int = 0,
    val duration: Double = 0.0,
    val advices: List<String> = emptyList(),
    val executionSteps: List<String> = emptyList(),
    override var section: Section,
    val rmPercentage: Double? = null,
    val trackingName: String? = null,
    val textPrimaryColor: Int = 0,
    val textSecondaryColor: Int = 0x606060,
    val progressionSegment: Int = 0,
    val audios: List<Audio>? = null,
    val maxValue: Double? = null,
    val equipmentType: EquipmentType = EquipmentType.None,
) : Task {

    /**
     * Only promises that are still pending are added, so finished downloads are skipped and an
     * empty list means nothing is waiting. The video adds its preview before its file, and each
     * Audio's promises are flattened in list order.
     */
    override fun getMediaPromises(applicationContext: Context): List<Promise<*, *, *>> = buildList {
        cover?.let { cover ->
            AssetManager.getCoverFile(applicationContext, cover).takeIf(Promise<*, *, *>::isPending)?.let(::add)
        }
        video?.let { video ->
            AssetManager.getPreviewFile(applicationContext, video.name).takeIf(Promise<*, *, *>::isPending)?.let(::add)
            AssetManager.getVideoFile(applicationContext, video.name).takeIf(Promise<*, *, *>::isPending)?.let(::add)
        }
        audios?.flatMap(Audio::promisesIfPending)?.let(::addAll)
    }

    /**
     * getPreview is the only caller. The CalibrationEnd beat line comes first and the weight's
     * list label second, joined by newlines. The result is empty when neither applies.
     */
    private fun getListHint(context: Context): String {
        val items = mutableListOf<String>()
        if (type == ExerciseType.CalibrationEnd)
            items.add("${context.getString(R.string.wk_beat)} " +
                    context.resources.getQuantityString(R.plurals.wk_repetitions_plural, repetitions, repetitions))
        weight?.let { items.add(it.getLabelForList(context)) }
        return TextUtils.join("\n", items)
    }

    /**
     * The side hint comes first. Alternated exercises get the alternate hint only for repetition
     * or calibration types. For example, an Alternated CalibrationEnd with 8 repetitions gives the
     * alternate hint, a newline, then the beat text with the plural for 8.
     */
    fun getExerciseHint(context: Context): String {
        val items = mutableListOf<String>()
        if (asymType == AsymType.SimpleLeft)
            items.add(context.getString(R.string.wk_side_left))
        else if (asymType == AsymType.SimpleRight)
            items.add(context.getString(R.string.wk_side_right))
        else if (asymType == AsymType.Alternated &&
            (type == ExerciseType.Repetition || type == ExerciseType.CalibrationStart || type == ExerciseType.CalibrationEnd)
        )
            items.add(context.getString(R.string.wk_workout_alternate_hint))
        if (type == ExerciseType.CalibrationStart)
            items.add(context.getString(R.string.wk_workout_evaluation_hint))
        else if (type == ExerciseType.CalibrationEnd)
            items.add("${context.getString(R.string.wk_beat)} " +
                    context.resources.getQuantityString(R.plurals.wk_repetitions_plural, repetitions, repetitions))
        return items.joinToString("\n")
    }

    /**
     * There is exactly one primary item: the calibration hint for either calibration type,
     * readable time for Duration (duration truncated to Long), or else short reps text. The weight
     * label follows after " | " when a weight is set.
     */
    fun getRestSummary(context: Context): String {
        val items = mutableListOf<String>()
        if (type == ExerciseType.CalibrationStart || type == ExerciseType.CalibrationEnd)
            items.add(context.getString(R.string.wk_calibration_max_hint))
        else if (type == ExerciseType.Duration)
            items.add(DateUtils.getHumanReadableTime(context, duration.toLong(), true, true))
        else
            items.add(context.resources.getQuantityString(R.plurals.wk_reps_short, repetitions, repetitions))
        weight?.let { items.add(it.getLabel(context, equipmentType)) }
        return items.joinToString(" | ")
    }

    /**
     * exerciseId is passed only when isEnabled is true, otherwise null.
     */
    fun getPreview(context: Context, isEnabled: Boolean, isHighlighted: Boolean = false) =
        ExercisePreview(name, cover, getListHint(context), isHighlighted, if (isEnabled) exerciseId else null)

    // Scales the target weight by the RM ratio and snaps it to the nearest equipment step
    fun adjustedWeight(target: Weight, refRmPercentage: Double?): Exercise {
        // A unit with no step table, or a missing RM percentage on either side, keeps the target
        // weight unchanged.
        val scale = EquipmentWeightSteps[target.unit]
        if (scale == null || rmPercentage == null || refRmPercentage == null)
            return copy(weight = target)
        // For example, a 40 KG target with rmPercentage 65 and refRmPercentage 80 gives 32.5.
        val candidate = target.value * rmPercentage / refRmPercentage
        // 32.5 is equally far from 30 and 35, and minByOrNull keeps the first, giving 30. A
        // candidate past the table snaps to its end, so 150 becomes 100.
        val adjustedValue = scale.minByOrNull { abs(candidate - it) } ?: target.value
        return copy(weight = Weight(adjustedValue, target.unit))
    }

    companion object {
        /**
         * KG runs 2 to 18 by 2, then 20 to 100 by 5. LB runs 5 to 45 by 5, then 50 to 200 by 10.
         * Using until means 20 and 50 appear only once.
         */
        val EquipmentWeightSteps = mapOf(
            WeightUnit.KG to (2 until 20 step 2).toList() + (20..100 step 5).toList(),
            WeightUnit.LB to (5 until 50 step 5).toList() + (50..200 step 10).toList()
        )
    }

    /**
     * Copies video, duration and section from the rest. Every other field keeps its default, such
     * as an empty name and no weight.
     */
    constructor(rest: Rest): this(
        type = ExerciseType.Duration,
        video = rest.video,
        duration = rest.duration,
        section = rest.section
    )
}
