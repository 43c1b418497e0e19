/*
 * Supplies the pages of a workout's exercise list to a RecyclerView, and holds static helpers that
 * fill a screen's main and secondary text from the workout mode and the exercise. Holders are
 * sized once when created, from the screen shape. Binding leaves them as they are; each holder is
 * subscribed when attached and unsubscribed when detached. A caller sets nextHolderIsCurrent
 * before a page comes on screen, so the next holder to attach is marked current, and recycling
 * clears that mark.
 */
package com.torlano.workoutkit

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.torlano.utils.DateUtils
import com.torlano.utils.SystemUtils
import com.torlano.utils.ViewUtils
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.ExerciseType
import com.torlano.workoutkit.states.WorkoutStateMode

import me.grantland.widget.AutofitHelper

class ExerciseAdapter(val activity: FragmentActivity, var exercises: ArrayList<Exercise>) :
    RecyclerView.Adapter<ExerciseViewHolder>() {

    /**
     * One-shot flag: the first holder attached after it is set takes it, and the flag is cleared
     * at once so no later holder gets it.
     */
    var nextHolderIsCurrent = false

    companion object {
        fun updateMainText(
            txtMain: TextView?,
            context: Context,
            mode: WorkoutStateMode?,
            exercise: Exercise?
        ) {
            // Modes other than Start and Ongoing, Launcher included, set the text to null. During
            // Ongoing, a rest shows the next-exercise title whatever the exercise type.
            txtMain?.text = when (mode) {
                WorkoutStateMode.Start -> exercise?.section?.name
                WorkoutStateMode.Ongoing -> {
                    if (exercise?.rest != null) {
                        context.getString(R.string.wk_next_exercise_title)
                    } else {
                        when (exercise?.type) {
                            // Duration is read as seconds and turned into milliseconds for the
                            // timer text, so a duration of 90 becomes 90000.
                            ExerciseType.Duration -> DateUtils.getTimerFromMillis((exercise as Exercise).duration.toLong() * 1000)
                            ExerciseType.Repetition -> context.resources.getQuantityString(R.plurals.wk_reps_short, exercise!!.repetitions, exercise!!.repetitions)
                            ExerciseType.CalibrationStart, ExerciseType.CalibrationEnd -> context.getString(R.string.wk_calibration_max_title)
                            else -> ""
                        }
                    }
                }


                else -> null
            }
            // The long-text size is used for Launcher, Start, and Ongoing during a rest; every
            // other case, counts and timers included, gets the main size.
            txtMain?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(
                    if (mode == WorkoutStateMode.Launcher || mode == WorkoutStateMode.Start || (mode == WorkoutStateMode.Ongoing && exercise?.rest != null)) {
                        R.dimen.goMainLongTextSize
                    } else {
                        R.dimen.goMainTextSize
                    }
                )
            )

            // With no exercise the text keeps its previous color.
            exercise?.run {
                txtMain?.setTextColor(ViewUtils.getColor(this.textPrimaryColor))
            }
        }

        fun updateSecondaryText(
            txtSecondary: TextView?,
            mode: WorkoutStateMode?,
            workoutTitle: String?,
            currentExercise: Exercise?
        ) {
            txtSecondary?.text = when (mode) {
                WorkoutStateMode.Launcher -> workoutTitle
                WorkoutStateMode.Start -> currentExercise?.name
                WorkoutStateMode.Ongoing -> currentExercise?.name
                else -> null
            }
            currentExercise?.run {
                txtSecondary?.setTextColor(ViewUtils.getColor(this.textPrimaryColor))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val holder = ExerciseViewHolder(
            activity,
            LayoutInflater.from(activity).inflate(R.layout.fragment_exercise, parent, false)
        )

        holder.txtHint?.run {
            AutofitHelper.create(this)
        }

        // Orientation is judged from the raw screen size; in landscape the secondary text gets no
        // autofit and the media container keeps its inflated size.
        val width = SystemUtils.getScreenWidth(activity)
        val height = SystemUtils.getScreenHeight(activity)
        val isPortrait = height > width

        if (isPortrait) {
            holder.txtSecondary?.run {
                AutofitHelper.create(this)
            }

            // Tall screens give the media 60% of the height, others a square of screen width:
            // 1080x2400 has ratio 0.45 and gets 1440 px, while 1080x1920 has 0.5625 and gets 1080
            // px.
            val ar = width.toFloat() / height
            val exerciseHeight = if (ar < 0.5f) {
                (height * 0.6f).toInt()
            } else {
                width
            }

            holder.mediaContainer?.layoutParams =
                ConstraintLayout.LayoutParams(width, exerciseHeight)
        }

        return holder
    }
    override fun getItemCount() = exercises.size

    /**
     * Ids are the positions themselves, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holderExercise: ExerciseViewHolder, position: Int) {

    }

    override fun onViewAttachedToWindow(holderExercise: ExerciseViewHolder) {
        if (nextHolderIsCurrent) {
            holderExercise.isCurrent = true
            nextHolderIsCurrent = false
        }

        // Subscribing here and unsubscribing on detach keeps subscriptions to holders that are on
        // screen.
        holderExercise.subscribeToGoState()
        super.onViewAttachedToWindow(holderExercise)
    }

    override fun onViewDetachedFromWindow(holderExercise: ExerciseViewHolder) {
        holderExercise.unsubscribeToGoState()
        super.onViewDetachedFromWindow(holderExercise)
    }

    override fun onViewRecycled(holderExercise: ExerciseViewHolder) {
        super.onViewRecycled(holderExercise)

        // Resets the current mark so a reused holder does not carry it to another exercise.
        holderExercise.isCurrent = false
    }
}
