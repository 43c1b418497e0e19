/*
 * Renders one page of a running workout: the current exercise, or the next one when isCurrent is
 * false, with its texts, weight, hint and cover or video preview chosen from the workout mode.
 * Assigning workoutState redraws through updateLayout, but only when the value changes. newState
 * takes GoState from GoFragment.store, stores its workoutState on the UI thread and refreshes the
 * countdown text of a running timed exercise. States arrive between subscribeToGoState and
 * unsubscribeToGoState. Media loads carry a counter value, so a late result from an earlier
 * binding cannot replace a newer image.
 */
package com.torlano.workoutkit

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlano.utils.DateUtils
import com.torlano.utils.ViewUtils
import com.torlano.utils.download.AssetManager
import com.torlano.workoutkit.models.EquipmentType
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.ExerciseType
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.Executor
import org.rekotlin.StoreSubscriber

class ExerciseViewHolder(var activity: FragmentActivity, view: View) : RecyclerView.ViewHolder(view), StoreSubscriber<GoState> {

    private val videoOverlay: View? = view.findViewById(R.id.videoOverlay)
    private val txtMain: TextView? = view.findViewById(R.id.txtMain)
    val txtSecondary: TextView? = view.findViewById(R.id.txtSecondary)
    private val txtWeight: TextView? = view.findViewById(R.id.txtWeight)
    val txtHint: TextView? = view.findViewById(R.id.txtHint)
    val mediaCoverImage: ImageView = view.findViewById(R.id.mediaCoverImage)
    val mediaContainer: FrameLayout? = view.findViewById(R.id.mediaContainer)
    /**
     * Incremented on each initializeVideoContainer call; async load callbacks compare the value
     * they captured against it.
     */
    private var mediaLoadToken = 0

    init {
        // Lets code that holds only the item view get back to this holder.
        itemView.tag = this
    }

    /**
     * A state equal to the current one skips updateLayout. Null is stored but clears nothing, so
     * the views keep their last content.
     */
    var workoutState: WorkoutState? = null
        set(value) {
            if (field != value) {
                field = value
                if (field != null) {
                    updateLayout(value!!)
                }
            }
        }
    /**
     * Set this before workoutState: the setter redraws at once, and changing isCurrent alone
     * triggers no redraw.
     */
    var isCurrent = false

    private fun updateLayout(workoutState: WorkoutState) {
        val exercise = when {
            !isCurrent -> workoutState.nextExercise
            else -> workoutState.currentExercise
        }
        // A non-current holder previews the mode the workout moves to next
        val mode = when {
            isCurrent -> workoutState.mode
            else -> when(workoutState.mode) {
                WorkoutStateMode.Launcher -> WorkoutStateMode.Start
                WorkoutStateMode.Start -> WorkoutStateMode.Ongoing
                WorkoutStateMode.Ongoing -> {
                    // Ongoing previews Finished only when the current task is the last Exercise in
                    // tasks. For example, with the last Exercise at index 3, taskIndex 3 gives
                    // Finished and taskIndex 1 gives Ongoing. If tasks holds no Exercise, the
                    // result is -1 and Finished is never chosen.
                    val lastExerciseIndex = workoutState.tasks.indexOfLast { it is Exercise }
                    if (lastExerciseIndex == workoutState.taskIndex) {
                        WorkoutStateMode.Finished
                    } else {
                        WorkoutStateMode.Ongoing
                    }
                }
                else -> workoutState.mode
            }
        }

        txtMain?.let {
            // Start shows the section name and Ongoing shows a count, a timer or a title; other
            // modes clear the text.
            txtMain.text = when (mode) {
                WorkoutStateMode.Start -> {
                    exercise?.section?.name
                }
                WorkoutStateMode.Ongoing -> {
                    when {
                        // An exercise with rest set shows the next-exercise title instead of its
                        // own count.
                        exercise?.rest != null -> activity.getString(R.string.wk_next_exercise_title)
                        else -> {
                            when (exercise?.type) {
                                ExerciseType.CalibrationStart, ExerciseType.CalibrationEnd -> {
                                    activity.getString(R.string.wk_calibration_max_title)
                                }
                                ExerciseType.Repetition -> {
                                    // Repetitions both picks the plural form and fills the
                                    // placeholder, e.g. 12 gives the form for 12 with "12" in it.
                                    activity.resources.getQuantityString(
                                        R.plurals.wk_reps_short,
                                        exercise.repetitions,
                                        exercise.repetitions
                                    )
                                }
                                ExerciseType.Duration -> {
                                    val durationInMillis = when {
                                        isCurrent -> {
                                            // The current page prefers the live chrono value and
                                            // falls back to the full duration, given in seconds,
                                            // e.g. 45 becomes 45000 ms.
                                            val goState = GoFragment.store.state as GoState
                                            goState.taskChrono?.valueInMillis
                                                ?: exercise.duration.toLong() * 1000
                                        }
                                        else -> exercise!!.duration.toLong() * 1000
                                    }
                                    DateUtils.getTimerFromMillis(durationInMillis)
                                }
                                else -> {
                                    ""
                                }
                            }
                        }
                    }
                }
                else -> null
            }
        }
        // A rest hides the main text in Ongoing and Start, while Launcher and Finished always show
        // it.
        txtMain?.visibility = when {
            exercise?.rest == null && mode == WorkoutStateMode.Ongoing -> View.VISIBLE
            exercise?.rest == null && mode == WorkoutStateMode.Start -> View.VISIBLE
            mode == WorkoutStateMode.Launcher -> View.VISIBLE
            mode == WorkoutStateMode.Finished -> View.VISIBLE
            else -> View.GONE
        }
        // This checks the real mode, not the previewed one, so during Launcher even a page
        // previewing Start keeps its default size and colors.
        if (workoutState.mode != WorkoutStateMode.Launcher) {
            txtMain?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimension(
                    when {
                        // The regular size is used for Finished and for Ongoing without rest;
                        // Start and Ongoing with rest use the long size.
                        mode != WorkoutStateMode.Launcher && mode != WorkoutStateMode.Start && (mode != WorkoutStateMode.Ongoing || exercise?.rest == null) -> R.dimen.goMainTextSize
                        else -> R.dimen.goMainLongTextSize
                    }
                )
            )
            exercise?.let {
                txtMain?.setTextColor(ViewUtils.getColor(it.textPrimaryColor))
                txtSecondary?.setTextColor(ViewUtils.getColor(it.textPrimaryColor))
            }
        }
        txtSecondary?.let {
            // Both Start and Ongoing show the exercise name; every other mode clears it.
            txtSecondary.text = when (mode) {
                WorkoutStateMode.Start -> {
                    exercise?.name
                }
                WorkoutStateMode.Ongoing -> {
                    exercise?.name
                }
                else -> {
                    null
                }
            }
        }
        txtSecondary?.let {
            // Launcher keeps the secondary text visible even though its text was just cleared.
            if (mode == WorkoutStateMode.Ongoing && exercise?.rest == null) {
                txtSecondary.visibility = View.VISIBLE
            } else if (exercise?.rest == null && mode == WorkoutStateMode.Start) {
                txtSecondary.visibility = View.VISIBLE
            } else if (mode == WorkoutStateMode.Launcher) {
                txtSecondary.visibility = View.VISIBLE
            } else {
                txtSecondary.visibility = View.GONE
            }
        }
        txtWeight?.let {
            // Weight is shown only in Ongoing, without rest, and when a weight is set.
            if (exercise?.rest == null && mode == WorkoutStateMode.Ongoing && exercise?.weight != null) {
                txtWeight.visibility = View.VISIBLE
            } else {
                txtWeight.visibility = View.GONE
            }
        }
        txtWeight?.let {
            // The text is set even while hidden. A null weight becomes the string "null", but 217
            // has already hidden the view in that case.
            it.text = when (exercise?.equipmentType) {
                EquipmentType.DUMBBELLS -> {
                    // For dumbbells the weight is formatted as a per-dumbbell string.
                    activity.getString(R.string.wk_weight_per_dumbbell, exercise!!.weight.toString())
                }
                else -> {
                    exercise?.weight.toString()
                }
            }
        }
        exercise?.let {
            txtWeight?.setTextColor(ViewUtils.getColor(it.textPrimaryColor))
        }
        txtHint?.let {
            // A hint comes only in Ongoing, from the exercise itself.
            it.text = when(mode) {
                WorkoutStateMode.Ongoing -> {
                    exercise?.let {
                        exercise.getExerciseHint(activity)
                    }
                }
                else -> {
                    null
                }
            }
        }
        txtHint?.let {
            // The hint is hidden when it is blank, or during a rest in Ongoing.
            it.visibility = when {
                it.text.isNullOrBlank()
                        || (exercise?.rest != null && mode == WorkoutStateMode.Ongoing) -> View.GONE
                else -> View.VISIBLE
            }
        }
        exercise?.let {
            txtHint?.setTextColor(ViewUtils.getColor(it.textSecondaryColor))
        }
        // With no exercise the media is left as it was from the last binding.
        exercise?.let {
            initializeVideoContainer(exercise)
        }
    }

    /**
     * Subscription happens inside Executor.background, so UI work is moved to the UI thread here.
     * Assigning workoutState redraws only on change. The countdown then refreshes only for a
     * current timed exercise without rest and with no prompt on screen.
     */
    override fun newState(state: GoState) {
        activity.runOnUiThread {
            state.workoutState?.let { workoutState ->
                this.workoutState = workoutState
                when {
                    workoutState.mode == WorkoutStateMode.Ongoing -> {
                        val exercise = when {
                            !isCurrent -> workoutState.nextExercise
                            else -> workoutState.currentExercise
                        }
                        if (exercise?.type == ExerciseType.Duration
                                && isCurrent && exercise.rest == null
                                && (workoutState.prompt == null || !workoutState.prompt!!.isPresented)) {
                            state.taskChrono?.let {
                                // Negative chrono values are skipped, so the text keeps its last
                                // time.
                                if (it.valueInMillis >= 0) {
                                    txtMain?.text = DateUtils.getTimerFromMillis(it.valueInMillis)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun subscribeToGoState() {
        Executor.background {
            GoFragment.store.subscribe(this)
        }
    }

    fun unsubscribeToGoState() {
        Executor.background {
            GoFragment.store.unsubscribe(this)
        }
    }

    private fun initializeVideoContainer(exercise: Exercise) {
        // Every call takes a new token, even the placeholder branch, so any pending load from an
        // earlier binding is discarded.
        val token = ++mediaLoadToken
        when {
            exercise.video != null -> {
                // Fades the video tint to transparent from bottom to top over the media, and fills
                // the item background with the same tint.
                videoOverlay?.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(ViewUtils.getColor(exercise.video!!.tintColor), 0))
                itemView.setBackgroundColor(ViewUtils.getColor(exercise.video!!.tintColor))
                // The preview loads asynchronously; a result from an earlier binding is ignored.
                AssetManager.getPreviewFile(activity, exercise.video!!.name)
                    .done { file ->
                        if (token == mediaLoadToken) {
                            mediaCoverImage.setImageURI(Uri.fromFile(file))
                        }
                    }
            }
            // A cover image is loaded only when the exercise has no video.
            exercise.cover != null -> {
                AssetManager.getCoverFile(activity, exercise.cover!!)
                    .done { file ->
                        if (token == mediaLoadToken) {
                            mediaCoverImage.setImageURI(Uri.fromFile(file))
                        }
                    }
            }
            else -> {
                // Set immediately; no async load is involved.
                mediaCoverImage.setImageResource(R.drawable.ic_no_picture)
            }
        }
    }
}
