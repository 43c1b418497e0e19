/*
 * Binds a list of ExercisePreview items to exercise_list_item rows for a BaseAdapter-backed list.
 * getView inflates a row only when no recycled view is given and wraps it in a new
 * ExercisePreviewHolder. It then fills the title, the optional detail text, the cover photo and
 * the divider, and sets or clears a click listener that dispatches an exercise-detail action.
 * Text, divider and background colors all come from the Mode passed at construction, so one
 * adapter renders one theme.
 */
package com.torlano.workoutkit

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.ExercisePreview
import com.torlano.workoutkit.utils.DispatcherUtils

/**
 * Positions index straight into exerciseList, so getCount, getItem and getItemId all share the
 * range 0 until exerciseList.size.
 */
internal class ExerciseListAdapter(
    private val activity: FragmentActivity,
    private val exerciseList: List<ExercisePreview>,
    private val mode: SectionListAdapter.Mode) : BaseAdapter() {

  override fun getView(
    position: Int, convertView: View?, parent: ViewGroup?
  ): View {
    var view = convertView
    var holder: ExercisePreviewHolder? = null
    // A recycled convertView is reused as it is, and each view property below is set on both sides
    // of its branch, so nothing from the row it showed before stays.
    if (convertView == null) {
      view = LayoutInflater.from(this.activity).inflate(R.layout.exercise_list_item, parent, false)
    }

    // These local extensions read the row's context through view, so they only work once view has
    // been assigned above.
    fun SectionListAdapter.Mode.getColor() = when(this) {
      SectionListAdapter.Mode.DARK -> ContextCompat.getColor(view!!.context, R.color.white)
      SectionListAdapter.Mode.LIGHT -> ContextCompat.getColor(view!!.context, R.color.black)
    }

    fun SectionListAdapter.Mode.getSubColor() = when(this) {
      SectionListAdapter.Mode.DARK -> ContextCompat.getColor(view!!.context, R.color.whisper)
      SectionListAdapter.Mode.LIGHT -> ContextCompat.getColor(view!!.context, R.color.nutrition_planning_date_color)
    }

    fun SectionListAdapter.Mode.getDrawable() = when(this) {
      SectionListAdapter.Mode.DARK -> R.drawable.exercise_cell_background_dark
      SectionListAdapter.Mode.LIGHT -> R.drawable.exercise_cell_background_light
    }

    val item = getItem(position)
    val exercisePreview = item as ExercisePreview
    holder = ExercisePreviewHolder(view!!)
    holder.textViewTitle?.text = exercisePreview.name
    // An empty or null detail hides the weight line with GONE rather than INVISIBLE, so the row
    // leaves no blank gap.
    if (!TextUtils.isEmpty(exercisePreview.detail)) {
      holder.textViewWeight?.text = exercisePreview.detail
      holder.textViewWeight?.visibility = View.VISIBLE
    } else {
      holder.textViewWeight?.visibility = View.GONE
    }
    AssetsUtils.displayCoverPhoto(exercisePreview.coverName, holder.ivIcon)

    val lineDivider = holder.linedivider
    // Only the final row hides its divider; in a five-item list that is position 4, and all other
    // rows show it.
    if (position == this.exerciseList.size - 1) {
      lineDivider?.visibility = View.GONE
    } else {
      lineDivider?.visibility = View.VISIBLE
    }

    // Rows without an id clear the click listener, so a recycled view doesn't keep the listener set
    // when it showed another row.
    if (exercisePreview.id != null) {
      holder.itemView.setOnClickListener {
        DispatcherUtils.dispatch(action = GoAction.Workout.ExerciseDetail.Display(exerciseId = exercisePreview.id))
      }
    } else {
      holder.itemView.setOnClickListener(null)
    }

    // Selected state follows highlighted on every bind, so a recycled row never keeps an earlier
    // highlight.
    holder.view?.isSelected = exercisePreview.highlighted

    holder.textViewTitle?.setTextColor(mode.getColor())
    holder.textViewWeight?.setTextColor(mode.getSubColor())
    lineDivider?.setBackgroundColor(mode.getSubColor())
    holder.view?.setBackgroundResource(mode.getDrawable())

    return view!!
  }

  override fun getItem(position: Int): Any? = exerciseList[position]

  /**
   * Row ids are just positions, so an id names a different exercise once exerciseList changes
   * order.
   */
  override fun getItemId(position: Int) = position.toLong()

  override fun getCount() = exerciseList.size
}
