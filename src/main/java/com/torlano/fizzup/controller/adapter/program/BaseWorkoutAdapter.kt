/*
 * A RecyclerView adapter that shows a list of workout cards mixed with call-to-action rows that
 * open the Pro checkout. setContent swaps in a new item list and dispatches a DiffUtil result.
 * onCreateViewHolder picks the layout from the item type, and onBindViewHolder fills each card
 * from its workout: image, title, duration text, lock or done state, favorite toggle and the
 * gamification indicator. The init block builds two view models from the Room database and watches
 * session errors. On an error it hides the shared progressBar, which the launch callbacks also
 * hide, and shows a dialog.
 */
package com.torlano.fizzup.controller.adapter.program

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.CtaViewHolder
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.utils.DateUtils
import com.google.android.material.snackbar.Snackbar
import io.realm.Realm

class BaseWorkoutAdapter (
        val activity: FragmentActivity,
        val realm: Realm,
        private val itemWidth: Int,
        private val shouldDisplayGamification: Boolean = true)
    : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Stays null unless assigned from outside; the null-safe calls make hiding it a no-op until
     * then.
     */
    internal var progressBar: ProgressBar? = null

    /**
     * Declared without an initializer, so it must be assigned in the init block at the end of the
     * class.
     */
    internal val sessionViewModel: MemberSessionViewModel
    internal val customWorkoutsViewModel: WorkoutBuilderViewModel
    /**
     * setContent replaces this reference rather than editing the list, so DiffUtil can compare the
     * old and new lists.
     */
    internal var mContent: List<BaseWorkoutListItem> = ArrayList()

    /**
     * Positions past the end fall back to WORKOUTS instead of throwing; with 3 items, position 3
     * gives WORKOUTS.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= mContent.size) WORKOUTS else mContent[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // CTA rows are tagged with the workouts column count; card rows get tag 1 and a fixed
        // width of itemWidth.
        return if (viewType == CTA) CtaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.button_cta_list,
                parent,
                false)
                .apply { tag = activity.resources.getInteger(R.integer.workouts_column_number) })
        else BaseWorkoutViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_program_item,
                parent,
                false)
                .apply {
                    tag = 1; layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
    }

    override fun onBindViewHolder(h: ViewHolder, position: Int) {
        // Read before the type check, so it can be null for CTA items; unlike getItemViewType,
        // this index throws when out of range.
        val workout = mContent[position].workout
        if (getItemViewType(position) == CTA) {
            (h as CtaViewHolder).cta?.setOnClickListener {
                CheckoutFizzupProActivity.show(
                        activity,
                        mContent.firstOrNull { it.workout?.tracking != null }?.workout?.tracking,
                        null
                )
            }
        } else if (workout != null) {
            val baseWorkoutViewHolder : BaseWorkoutViewHolder = h as BaseWorkoutViewHolder
            baseWorkoutViewHolder.imgBackground.setURL(ImageUtils.getResizedWidth(activity, workout.file_image))
            baseWorkoutViewHolder.txtTitle.text = workout.localizedTitle
            baseWorkoutViewHolder.txtDescription.visibility = View.VISIBLE
            baseWorkoutViewHolder.txtDescription.text = getBottomTextString(workout)
            baseWorkoutViewHolder.itemView.setOnClickListener(WorkoutClickListener(this, workout, baseWorkoutViewHolder))

            // Only sets the icon; its visibility is decided in the when below, which sets the same
            // icon again for locked workouts.
            if (workout.isLocked) baseWorkoutViewHolder.imgDoneLocked?.setImageResource(R.drawable.ic_cadenas)
            // Locked workouts cannot be bookmarked, so their star is hidden.
            baseWorkoutViewHolder.imgFavorite?.visibility = if (workout.isLocked) View.GONE else View.VISIBLE
            baseWorkoutViewHolder.updateFavoriteState(workout.favorite)
            baseWorkoutViewHolder.imgFavorite?.setOnClickListener(ToggleFavoriteClickListener(this, baseWorkoutViewHolder, workout))
            // Order matters: locked wins over done today, so a locked workout done today shows the
            // padlock and no filter. The else branch resets both views because holders are
            // recycled.
            when {
                workout.isLocked -> {
                    baseWorkoutViewHolder.imgDoneLocked?.setImageResource(R.drawable.ic_cadenas)
                    baseWorkoutViewHolder.imgDoneLocked?.visibility = View.VISIBLE
                    baseWorkoutViewHolder.viewFilter.visibility = View.GONE
                }
                DateUtils.isDateToday(workout.last_session_date) -> {
                    baseWorkoutViewHolder.imgDoneLocked?.setImageResource(R.drawable.ic_check)
                    baseWorkoutViewHolder.imgDoneLocked?.visibility = View.VISIBLE
                    baseWorkoutViewHolder.viewFilter.visibility = View.VISIBLE
                }
                else -> {
                    baseWorkoutViewHolder.imgDoneLocked?.visibility = View.GONE
                    baseWorkoutViewHolder.viewFilter.visibility = View.GONE
                }
            }
            //Gamification
            if (shouldDisplayGamification && workout is UniqueWorkout && workout.last_session_date != null) {
                baseWorkoutViewHolder.viewWorkoutDoneIndicator?.visibility = View.VISIBLE
            } else {
                baseWorkoutViewHolder.viewWorkoutDoneIndicator?.visibility = View.GONE
            }

        }
    }

    /**
     * The message reflects the favorite flag at call time, and the cancel action undoes the change
     * through UndoFavoriteClickListener.
     */
    internal fun showFavoriteToast(baseWorkoutViewHolder: BaseWorkoutViewHolder, workout: BaseWorkout) {
        val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), if (workout.favorite) R.string.single_workout_bookmark_added else R.string.single_workout_bookmark_removed, Snackbar.LENGTH_SHORT)
        snackbar.setAction(R.string.common_cancel, UndoFavoriteClickListener(workout, baseWorkoutViewHolder))
        snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.fizzup_blue_color))
        snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(Color.BLACK)
        snackbar.view.setBackgroundColor(Color.WHITE)
        // Elevation is only cleared on API levels above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) snackbar.view.elevation = 0f
        snackbar.show()
    }

    /**
     * Yields the duration alone when detailText is null or empty, otherwise "duration -
     * detailText".
     */
    private fun getBottomTextString(workout: BaseWorkout): String {
        val wDuration = getDurationLabel(workout)
        return if (TextUtils.isEmpty(workout.detailText)) wDuration else wDuration + " - " + workout.detailText
    }

    /**
     * Adds warmup unless skipped; with duration 600 and warmup 120 the helper rounds 720 seconds
     * to minutes.
     */
    internal fun getDurationLabel(workout: BaseWorkout): String {
        var wDuration = workout.duration
        if (!AppSettings.isWarmupSkip()) wDuration += workout.duration_warmup
        return FizzupApplication.getInstance().getString(R.string.date_min, DateUtils.getRoundedMinutesFromSeconds(wDuration))
    }

    override fun getItemCount(): Int {
        return mContent.size
    }

    fun setContent(content: List<BaseWorkoutListItem>) {
        // The diff is computed against the old list first, and mContent is replaced before
        // dispatch so rebinds read the new list.
        val diffResult = DiffUtil.calculateDiff(BaseWorkoutListDiffCallback(mContent, content))
        mContent = content
        diffResult.dispatchUpdatesTo(this)
    }

    companion object {

        /**
         * Compared against BaseWorkoutListItem.type in getItemViewType and onCreateViewHolder.
         */
        const val CTA = 0
        const val WORKOUTS = 1
    }

    init {
        // The view models come from their factories' create rather than a ViewModelProvider, so
        // each adapter gets its own instances.
        val repository = MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao)
        sessionViewModel = MemberSessionViewModel.FACTORY(repository).create(MemberSessionViewModel::class.java)
        customWorkoutsViewModel = WorkoutBuilderViewModel.WorkoutBuilderViewModelFactory(FizzupApplication.getInstance(), WorkoutBuilderRepository(FizzupDatabase.getInstance().roomDatabase.builderDao, FizzupDatabase.getInstance().roomDatabase.sessionDao)).create(WorkoutBuilderViewModel::class.java)
        // Observed with the activity as lifecycle owner. Any error hides the spinner and shows a
        // non-cancelable dialog with only an OK button.
        sessionViewModel.goSessionError.observe(activity, Observer {
            progressBar?.visibility = View.GONE
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.common_error))
            builder.setMessage(activity.getString(R.string.FizzupErrorServerMessage))
            builder.setNeutralButton(activity.getString(R.string.common_ok), null)
            builder.setCancelable(false)
            builder.show()
        })

    }

}
