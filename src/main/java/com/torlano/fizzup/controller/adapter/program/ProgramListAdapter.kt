/*
 * Feeds a RecyclerView of program posters and call-to-action buttons from a list of
 * WorkoutTabListItem. Assigning items diffs the old and new lists with ProgramListDiffCallback and
 * dispatches only the changes. getItemViewType maps each item's type to a view type,
 * onCreateViewHolder inflates a poster or CTA layout for it, and onBindViewHolder fills that
 * layout from the item. getItemSpan lets a grid layout manager give a CTA every column and a
 * poster one.
 */
package com.torlano.fizzup.controller.adapter.program

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.utils.SystemUtils

class ProgramListAdapter(
    var activity: Activity,
    _items: List<WorkoutTabListItem>,
    var posterWidth: Int = -1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The diff is computed while field still holds the old list, and updates are dispatched only
     * after field holds the new one, so binds triggered by the dispatch read new items. The
     * constructor value is stored without running this setter, so the first list is never diffed.
     */
    var items: List<WorkoutTabListItem> = _items
        set(value) {
            val diffResult = DiffUtil.calculateDiff(ProgramListDiffCallback(field, value))
            field = value
            diffResult.dispatchUpdatesTo(this)
        }

    override fun getItemViewType(position: Int): Int {
        // An empty list, an out-of-range position or a null type all yield 0, the POSTER type; a
        // type of 2 yields CTA.
        return if (items.isEmpty() || position >= items.size) 0 else items[position].type?.toInt() ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Every view type other than CTA, including unknown ones, gets a poster layout.
        return when (viewType) {
            CTA -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.button_cta_list, viewGroup, false)
                // CTA views are tagged with the workouts_column_number resource value, while
                // posters are tagged with 1.
                v.tag =
                    FizzupApplication.getInstance().resources.getInteger(R.integer.workouts_column_number)
                CTAViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.program_poster_layout, viewGroup, false)
                // With the default posterWidth of -1, which equals MATCH_PARENT, posters fill the
                // parent's width.
                var params = ViewGroup.LayoutParams(posterWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                v.layoutParams = params

                v.tag = 1
                PosterViewHolder(v)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            holder.txtCategory?.text = items[position].topText
        } else if (holder is PosterViewHolder) {


            // TextUtils.isEmpty treats null and "" alike, so either hides the tag.
            if (TextUtils.isEmpty(items[position].topText)) {
                holder.txtTag?.visibility = View.GONE
            } else {
                holder.txtTag?.text = items[position].topText
                holder.txtTag?.visibility = View.VISIBLE
            }


            // An empty bottomText clears the recycled holder's previous text.
            if (!TextUtils.isEmpty(items[position].bottomText)) {
                holder.txtProgram?.text = items[position].bottomText
            } else {
                holder.txtProgram?.text = ""
            }
            // The program name text shows only when there is no background image.
            holder.txtProgram?.visibility =
                    if (TextUtils.isEmpty(items[position].backgroundUrl)) View.VISIBLE else View.GONE

            // Without a URL the poster gets a solid primaryColor fill; the load below still runs,
            // asking for a width of screen width divided by workouts_column_number, e.g. 1080 px
            // over 2 columns gives 540.
            if (TextUtils.isEmpty(items[position].backgroundUrl)) {
                holder.poster?.setImageDrawable(ColorDrawable(ViewUtils.getColor(items[position].primaryColor)))
            }

            // Load image
            ImageUtils.safeLoadWithGlide(
                holder.poster,
                ImageUtils.getResizedWidth(
                    SystemUtils.getScreenWidth(activity) / activity.resources.getInteger(R.integer.workouts_column_number),
                    items[position].backgroundUrl
                )
            )

            // The item's listener replaces the previous one on the recycled view.
            holder.itemView.setOnClickListener(items[position].listener)
            if(items[position].locked) {
                holder.imgProgramLocked?.visibility = View.VISIBLE
            } else {
                holder.imgProgramLocked?.visibility = View.GONE
            }
            // Comparing done with true makes a null done count as not finished.
            holder.programCompletionIndicator?.visibility = if(items[position].done==true) View.VISIBLE else View.GONE
        } else if (holder is CTAViewHolder) {
            // For CTAs, topText becomes the button label, and the listener goes on the button
            // rather than the whole row.
            holder.buttonCTA?.text = items[position].topText
            holder.buttonCTA?.setOnClickListener(items[position].listener)
        }
    }

    /**
     * With nbColumns of 3, a CTA at this position returns 3 and any other item returns 1.
     */
    fun getItemSpan(position: Int, nbColumns: Int): Int {
        val viewType = getItemViewType(position)
        return if (viewType == CTA) {
            nbColumns
        } else 1

    }

    class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * All views are nullable, and binds reach them through ?., so a layout lacking one of
         * these ids just skips that view.
         */
        val poster: ImageView? = view.findViewById(R.id.cover)
        val txtTag: TextView? = view.findViewById(R.id.txtTag)
        val txtProgram: TextView? = view.findViewById(R.id.txtProgram)
        val programCompletionIndicator:View?=view.findViewById(R.id.programCompletionIndicator)
        val imgProgramLocked: ImageView? = view.findViewById(R.id.imgProgramLocked)

    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txtCategory: TextView? = view.findViewById(R.id.txtCategory)
    }

    class CTAViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val buttonCTA: Button? = view.findViewById(R.id.buttonCTA)
    }

    companion object {

        /**
         * POSTER matches the 0 that getItemViewType returns by default.
         */
        const val POSTER = 0
        const val CTA = 2
    }
}
