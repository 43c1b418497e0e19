/*
 * Shows a mixed progress report in a RecyclerView, one row per item in content. Each item carries
 * a Type whose ordinal getItemViewType returns as the view type. onCreateViewHolder inflates a
 * layout and holder for that ordinal, and onBindViewHolder casts the item at the same position to
 * the class that holder expects before calling its update method. Every update looks views up by
 * id and skips any id the inflated layout lacks. Nothing guards the pairing of type and class, so
 * an item whose type disagrees with its class fails its cast when bound.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.utils.ImageUtils

import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ProgressReportAdapter(val activity : Activity, val content: ArrayList<ProgressReportItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ordinals double as RecyclerView view-type ids, so creation and binding agree only because
     * both derive the id from this same ordering.
     */
    enum class Type() {
        Header,
        Section,
        Exercise,
        ProgressDuration,
        Time
    }

    /**
     * The type chooses the layout and holder, while the concrete class is what onBindViewHolder
     * casts to, so the two must match; the default argument on each data class keeps them aligned
     * unless a caller overrides it.
     */
    interface ProgressReportItem {
        val type: Type
    }

    /**
     * Only the first three pairs are shown, and each value is rendered with toString, so it may be
     * any type.
     */
    data class Header @JvmOverloads constructor(val title: String, var items: List<Pair<String, Any>>, override val type: Type = Type.Header) : ProgressReportItem
    data class Section @JvmOverloads constructor(val title: String, override val type: Type = Type.Section) : ProgressReportItem
    /**
     * The sign of progression chooses both the wording and the color of the row; start and end
     * also choose plural forms.
     */
    data class Exercise @JvmOverloads constructor(val imageUrl: String, val name: String, val start : Int, val end: Int, val progression: Double, override val type: Type = Type.Exercise) : ProgressReportItem
    /**
     * completion acts as a layout weight on a 0 to 100 scale, and valueInSec is shown in whole
     * minutes.
     */
    data class ProgressDuration @JvmOverloads constructor(val label : String, val valueInSec : Int, val completion : Int, override val type: Type = Type.ProgressDuration) : ProgressReportItem
    /**
     * Only the first two label and value pairs are shown.
     */
    data class Time @JvmOverloads constructor(var items : List<Pair<String,String>>, override val type: Type = Type.Time) : ProgressReportItem


    /**
     * Section has no branch of its own: it and any unlisted ordinal fall through to the section
     * title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Type.Header.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_header, parent, false)
            HeaderViewHolder(view)
        } else if (viewType == Type.Exercise.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_exercise, parent, false)
            ExerciseViewHolder(activity, view)
        } else if (viewType == Type.ProgressDuration.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_total_duration, parent, false)
            ProgressViewHolder(view)
        } else if (viewType == Type.Time.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_time, parent, false)
            TimeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_section_title, parent, false)
            SectionViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = content[position]
        return item.type.ordinal
    }

    override fun getItemCount(): Int {
        return content.size
    }

    /**
     * Each cast relies on the holder having been created for this position's view type; a mismatch
     * throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = content[position]

        if (holder is ProgressReportAdapter.HeaderViewHolder) {
            holder.update(item as Header)
        } else if (holder is ProgressReportAdapter.ExerciseViewHolder) {
            holder.update(item as Exercise)
        } else if (holder is ProgressViewHolder) {
            holder.update(item as ProgressDuration)
        } else if (holder is TimeViewHolder) {
            holder.update(item as Time)
        } else if (holder is ProgressReportAdapter.SectionViewHolder) {
            holder.update(item as Section)
        }
    }

    class HeaderViewHolder(val view : View) : RecyclerView.ViewHolder(view) {

        /**
         * Label and value texts are written only for pairs that exist, so a recycled holder keeps
         * old text in rows that are then hidden.
         */
        fun update(header : Header)
        {
            view.findViewById<TextView>(R.id.title)?.run {
                text = header.title
            }

            header.items.getOrNull(0)?.let { item1 ->
                view.findViewById<TextView>(R.id.label1)?.run {
                    text = item1.first
                }
                view.findViewById<TextView>(R.id.value1)?.run {
                    text = item1.second.toString()
                }
            }
            // Visibility is set on every bind, not only when a pair exists, so a holder reused for
            // a header with fewer items hides its extra rows.
            view.findViewById<LinearLayout>(R.id.item1)?.run {
                visibility = if (header.items.getOrNull(0) == null) View.GONE else View.VISIBLE
            }

            header.items.getOrNull(1)?.let { item2 ->
                view.findViewById<TextView>(R.id.label2)?.run {
                    text = item2.first
                }
                view.findViewById<TextView>(R.id.value2)?.run {
                    text = item2.second.toString()
                }
            }
            view.findViewById<LinearLayout>(R.id.item2)?.run {
                visibility = if (header.items.getOrNull(1) == null) View.GONE else View.VISIBLE
            }

            header.items.getOrNull(2)?.let { item3 ->
                view.findViewById<TextView>(R.id.label3)?.run {
                    text = item3.first
                }
                view.findViewById<TextView>(R.id.value3)?.run {
                    text = item3.second.toString()
                }
            }
            view.findViewById<LinearLayout>(R.id.item3)?.run {
                visibility = if (header.items.getOrNull(2) == null) View.GONE else View.VISIBLE
            }
        }
    }

    class SectionViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
        fun update(section : Section)
        {
            view.findViewById<TextView>(R.id.sectionTitle)?.run {
                text = section.title
            }
        }
    }

    class ExerciseViewHolder(val activity : Activity,val view : View) : RecyclerView.ViewHolder(view) {

        fun update(exercise: Exercise)
        {
            val exerciseImage: ImageView? = view.findViewById(R.id.exerciseImage)
            ImageUtils.displayExerciseImage(activity, exerciseImage, exercise.imageUrl)

            view.findViewById<TextView>(R.id.exerciseName)?.run {
                text = exercise.name
            }

            view.findViewById<TextView>(R.id.exerciseStartValue)?.run {
                // The count selects the plural form and is passed again as the format argument;
                // for example, a start of 1 picks the singular form and shows 1.
                text = FizzupApplication.getInstance().resources.getQuantityString(R.plurals.common_repetitions_plural, exercise.start, exercise.start)
            }

            view.findViewById<TextView>(R.id.exerciseEndValue)?.run {
                text = FizzupApplication.getInstance().resources.getQuantityString(R.plurals.common_repetitions_plural, exercise.end, exercise.end)
            }

            // Zero counts as progress and gets the positive wording and color.
            if (exercise.progression >= 0) {
                view.findViewById<TextView>(R.id.exerciseProgression)?.run {
                    text = FizzupApplication.getInstance().getString(R.string.progress_report_strength_improvement_percentage_positive, exercise.progression)
                }
                view.findViewById<TextView>(R.id.exerciseProgression)?.run {
                    setTextColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.vidaLoca))
                }
            }
            else {
                view.findViewById<TextView>(R.id.exerciseProgression)?.run {
                    // The negative format receives the magnitude, so a progression of -12.5 is
                    // shown as 12.5 using the negative wording.
                    text = FizzupApplication.getInstance().getString(R.string.progress_report_strength_improvement_percentage_negative, abs(exercise.progression))
                }
                view.findViewById<TextView>(R.id.exerciseProgression)?.run {
                    setTextColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.redRibbon))
                }
            }
        }
    }

    class ProgressViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
        fun update(progressDuration : ProgressDuration)
        {
            view.findViewById<TextView>(R.id.mainText)?.run {
                text = progressDuration.label
            }
            view.findViewById<TextView>(R.id.rightText)?.run {
                // toMinutes truncates, so 150 seconds shows as 2 minutes; the Int converted value
                // picks the plural form and the Long is the format argument.
                text = FizzupApplication.getInstance().resources.getQuantityString(R.plurals.date_minutes_ago_short,
                    TimeUnit.SECONDS.toMinutes(progressDuration.valueInSec.toLong()).toInt(),
                    TimeUnit.SECONDS.toMinutes(progressDuration.valueInSec.toLong()))
            }

            view.findViewById<View>(R.id.progression)?.run {
                val parent = view.findViewById<LinearLayout>(R.id.progressionLayout)
                // With no progression layout found, the total defaults to 100, which gives no
                // spare weight.
                val total = parent?.weightSum ?: 100f
                // Any weight the parent reserves beyond 100 is added to the bar, so the bar's
                // weight is completion plus that surplus.
                val notCompltedSpace = total - 100
                val layoutParams = LinearLayout.LayoutParams(this.layoutParams)
                // For example, with a weight sum of 100 and completion 40 the weight is 40; with a
                // weight sum of 120 it is 20 + 40 = 60.
                layoutParams.weight = (notCompltedSpace + progressDuration.completion)
                // The new params are built from the current ones and assigned back, so the parent
                // lays the bar out again with the changed weight.
                this.layoutParams = layoutParams
            }
        }
    }

    class TimeViewHolder(val view : View) : RecyclerView.ViewHolder(view) {

        fun update(time: Time)
        {
            // As in the header, texts are written only for pairs that exist, and visibility
            // decides whether each row shows.
            time.items.getOrNull(0)?.let { item1 ->
                view.findViewById<TextView>(R.id.timeLabel1)?.run {
                    text = item1.first
                }
                view.findViewById<TextView>(R.id.timeValue1)?.run {
                    text = item1.second
                }
            }
            // Reset on each bind so that a recycled holder bound to a single-pair Time hides its
            // second row.
            view.findViewById<ConstraintLayout>(R.id.timeItem1)?.run {
                visibility = if (time.items.getOrNull(0) == null) View.GONE else View.VISIBLE
            }

            time.items.getOrNull(1)?.let { item2 ->
                view.findViewById<TextView>(R.id.timeLabel2)?.run {
                    text = item2.first
                }
                view.findViewById<TextView>(R.id.timeValue2)?.run {
                    text = item2.second
                }
            }
            view.findViewById<ConstraintLayout>(R.id.timeItem2)?.run {
                visibility = if (time.items.getOrNull(1) == null) View.GONE else View.VISIBLE
            }
        }
    }
}
