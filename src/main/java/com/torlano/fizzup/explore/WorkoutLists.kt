/*
 * Supplies the rows of the single-workout list screens in two forms. SingleWorkoutsListWorkoutItem
 * holds a workout's display values: of() builds it from a Realm BaseWorkout, and a copy replaces
 * it when its bookmark changes. SingleWorkoutsListScreen draws a list of these items in Compose
 * and reports taps through WorkoutListAdapter.Listener. WorkoutListAdapter is the RecyclerView
 * form: it diffs WorkoutBase rows and forwards row and star taps to a WorkoutActionListener.
 */
package com.torlano.fizzup.explore

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.utils.realm.BaseWorkout

/** A row of a single-workout list screen. */
open class WorkoutsListItem

/** A workout of one category, as the single-workout list screens show it. */
class SingleWorkoutsListWorkoutItem(
    val id: String, val type: ActivityType, val name: String, val duration: Int, val imageUrl: String?, val access: AccessType,
    val isNew: Boolean = false, val level: String? = null, val programEid: String = "", val isBookmarked: Boolean = false
) : WorkoutsListItem() {
    /**
     * Accessor functions alongside the properties; type() gives the category's slug, while
     * category() gives the ActivityType itself.
     */
    fun id() = id
    fun category() = type
    fun type() = type.slug
    fun name() = name
    fun duration() = duration
    fun imageUrl() = imageUrl
    fun accessType() = access

    /**
     * The item is immutable, so a bookmark change returns a copy that keeps every other value.
     */
    fun bookmarked(bookmarked: Boolean) = SingleWorkoutsListWorkoutItem(id, type, name, duration, imageUrl, access, isNew, level, programEid, bookmarked)

    companion object {
        // A MemberFocus is always typed FOCUS whatever type is passed, and a locked workout is
        // PREMIUM. For example, a locked focus workout gives type FOCUS and access PREMIUM. isNew,
        // level and programEid keep their defaults.
        fun of(workout: BaseWorkout, type: ActivityType) = SingleWorkoutsListWorkoutItem(
            workout.identifier.toString(), if (workout is MemberFocus) ActivityType.FOCUS else type, workout.localizedTitle,
            workout.duration, workout.file_image, if (workout.isLocked) AccessType.PREMIUM else AccessType.FREE,
            isBookmarked = workout.favorite
        )
    }
}

/** What a row of WorkoutListAdapter asks its screen to do. */
interface WorkoutActionListener {
    fun showDownloadDialog(state: DownloadState?)
    fun onDownloadRequested(baseWorkout: WorkoutBase)
    fun onBookmarkClick(baseWorkout: WorkoutBase)
    fun onWorkoutRemoved(baseWorkout: WorkoutBase)
}

/** Workout rows: title and duration (a tap opens it), and a bookmark star. */
class WorkoutListAdapter(
    private val context: Context,
    private val header: Any?,
    private val actions: WorkoutActionListener?,
    private val layoutMode: Int = 0,
    private val showBookmark: Boolean = true
) : ListAdapter<WorkoutBase, RecyclerView.ViewHolder>(DIFF) {

    /** What the Compose single-workout list reports. */
    interface Listener {
        fun onRemoveBookmark(id: String, type: ActivityType)
        fun onToggleBookmark(id: String, type: String, fromDiscover: Boolean)
        fun onWorkoutClick(baseWorkout: WorkoutBase)
        fun onSingleWorkoutClick(singleWorkoutsListWorkoutItem: SingleWorkoutsListWorkoutItem)
        fun onDownloadClick(baseWorkout: WorkoutBase)
        fun onItemClick(singleWorkoutsListWorkoutItem: WorkoutsListItem)
        fun onSessionTypeClick(sessionType: String)
        fun onRemoveDownload(id: String, type: String)
        fun onAddBookmark(id: String, type: ActivityType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(context).apply {
            // RecyclerView.LayoutParams let the row fill the list's width and wrap its height.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(24, 24, 24, 24)
            // Weight 1 with zero width lets the title take all the space the star does not use.
            addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context))
        }
        // onBindViewHolder reaches the two TextViews by child index, so their order here must stay
        // title first, star second.
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val workout = getItem(position)
        val row = holder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = "${workout.name}  ${workout.duration}"
        // Listeners are set on every bind, so a recycled row acts on the workout it now shows; the
        // dialog gets a state with no download.
        row.setOnClickListener { actions?.showDownloadDialog(DownloadState(workout)) }
        (row.getChildAt(1) as TextView).apply {
            text = if (workout.isBookmarked) "★" else "☆"
            // With showBookmark false, the star is gone and takes no space.
            visibility = if (showBookmark) android.view.View.VISIBLE else android.view.View.GONE
            setOnClickListener { actions?.onBookmarkClick(workout) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<WorkoutBase>() {
            // A row is the same workout only when both id and type match, so equal ids of
            // different types are separate rows.
            override fun areItemsTheSame(old: WorkoutBase, new: WorkoutBase) = old.id == new.id && old.type == new.type
            // Beyond identity, only the bookmark flag is compared: the same workout going from ☆
            // to ★ is rebound, while a change of name or duration alone is not.
            override fun areContentsTheSame(old: WorkoutBase, new: WorkoutBase) = areItemsTheSame(old, new) && old.isBookmarked == new.isBookmarked
        }
    }
}

/** The workouts of one category: a tap opens one, the star adds or removes its bookmark. */
@Composable
fun SingleWorkoutsListScreen(items: List<SingleWorkoutsListWorkoutItem>, itemActions: WorkoutListAdapter.Listener, subType: ActivityType) {
    LazyColumn {
        items(items) { item ->
            Row(Modifier.fillMaxWidth().clickable { itemActions.onSingleWorkoutClick(item) }.padding(16.dp)) {
                Column(Modifier.weight(1f)) {
                    Text(item.name, style = MaterialTheme.typography.subtitle1)
                    // Premium workouts get a "Pro" suffix after the formatted duration.
                    Text(DisplayUtils.formatDuration(item.duration) + if (item.access == AccessType.PREMIUM) "  Pro" else "",
                        style = MaterialTheme.typography.caption)
                }
                // The star only asks the listener to add or remove the bookmark; the list shows
                // the new state once the caller passes items with the flag changed, such as copies
                // made by bookmarked().
                TextButton(onClick = {
                    if (item.isBookmarked) itemActions.onRemoveBookmark(item.id, item.type) else itemActions.onAddBookmark(item.id, item.type)
                }) { Text(if (item.isBookmarked) "★" else "☆") }
            }
        }
    }
}
