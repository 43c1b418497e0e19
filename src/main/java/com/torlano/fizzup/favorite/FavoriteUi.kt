/*
 * Builds the favourites screen's workout tile and top bar, plus the types they use. A WorkoutItem
 * pairs an id with a WorkoutBase. The tile composable shows that workout's name and duration,
 * hands the whole item to onClick when the column is tapped, and reports its star button to the
 * ActionListener as a bookmark removal. The top bar pieces are standalone composable lambdas for
 * Scaffold slots, and pxToDp converts raw pixels using the system display density.
 */
package com.torlano.fizzup.favorite

import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlano.fizzup.R
import com.torlano.fizzup.explore.ContentType
import com.torlano.fizzup.explore.WorkoutBase
import com.torlano.fizzup.explore.WorkoutType
import com.torlano.fizzup.explore.SingleWorkoutsListWorkoutItem

/** A workout shown on a favourites shelf. */
data class WorkoutItem(val id: String, val workout: WorkoutBase) {
    fun baseWorkout(): WorkoutBase = workout
}

/** What the favourites' workout tiles report. */
object WorkoutList {
    /**
     * Of these callbacks, the tile below calls only onBookmarkRemove.
     */
    interface ActionListener {
        fun onMysteryWorkoutLaunch(baseWorkout: WorkoutBase)
        fun onBookmarkToggle(id: String, type: String, hasCustomHandling: Boolean)
        fun onSingleWorkoutClick(singleWorkoutsListWorkoutItem: SingleWorkoutsListWorkoutItem)
        fun onWorkoutStart(baseWorkout: WorkoutBase)
        fun onWorkoutItemClick(singleWorkoutsListWorkoutItem: WorkoutItem)
        fun onSessionTypeClick(sessionType: String)
        fun onWorkoutOpen(id: String, type: String)
        fun onBookmarkRemove(id: String, type: ContentType)
        fun onBookmarkAdd(id: String, type: ContentType)
    }
}

/** A favourite workout tile: a tap opens it, the star removes its bookmark. */
object WorkoutListItemView {
    @Composable
    fun Content(item: WorkoutItem, width: Int, listener: WorkoutList.ActionListener, onClick: (WorkoutItem) -> Unit) {
        // clickable comes before padding, so the whole column, padding included, is the tap
        // target; width is taken as dp, not pixels.
        Column(Modifier.width(width.dp).clickable { onClick(item) }.padding(8.dp)) {
            Text(item.workout.name, style = MaterialTheme.typography.subtitle1)
            Text(item.workout.duration, style = MaterialTheme.typography.caption)
            // The type string is matched case-insensitively: "focus" or "FOCUS" gives
            // ContentType.FOCUS, and any other value, including "custom", null or an unknown one,
            // gives WORKOUT.
            TextButton(onClick = {
                val type = if (WorkoutType.fromString(item.workout.type) == WorkoutType.FOCUS) ContentType.FOCUS else ContentType.WORKOUT
                listener.onBookmarkRemove(item.id, type)
            }) { Text("★") }
        }
    }
}

/** The favourites top bar: its title and back arrow. */
object TopBarContent {
    val title: @Composable () -> Unit = { Text(stringResource(R.string.profile_favorites_title)) }
    val navigationIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
}

/** Which nutrition content the favourites screen lists: the favourite one or all. */
class NutritionDataHolder(val isFavorite: Boolean)

/**
 * Divides by the system density and truncates toward zero: 300 px at density 2.75 is 109.09, so
 * the result is 109.
 */
fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()
