/*
 * Binds one section of a workout detail list: a title bar, driven through
 * WorkoutDetailSectionTitleViewHolder, and a nested ListView of the section's exercises. The
 * constructor applies the TRANSPARENT style's colours once for the life of the holder. After that,
 * setup is called on each bind and runs setupTitle before setupExerciseList. Both steps read the
 * same SectionDetails for access, expansion, exercises, duration and text.
 */
package com.torlano.fizzup.controller.adapter

import android.animation.AnimatorInflater
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.utils.ResourcesResolver
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

class WorkoutDetailSectionViewHolder(itemView: View, private val activity: AppCompatActivity, private val style: WorkoutDetailAdapter.Style = WorkoutDetailAdapter.Style.WHITE) : RecyclerView.ViewHolder(itemView) {

    /**
     * Replaced on every setup call, so no exercise rows from the previously bound section survive.
     */
    private lateinit var adapter: WorkoutDetailExercisesAdapter
    /**
     * Built on the same itemView, so the title views it exposes are found inside this row.
     */
    var sectionTitleViewHolder: WorkoutDetailSectionTitleViewHolder = WorkoutDetailSectionTitleViewHolder(itemView)

    /**
     * These getters call findViewById on every access and cache nothing, so each use searches the
     * row's view tree again.
     */
    private val View.textTitle get() = findViewById<TextView>(R.id.textTitle)
    private val View.layoutRoot get() = findViewById<View>(R.id.layoutRoot)
    private val View.itemWorkoutDetailSectionTitle get() = findViewById<View>(R.id.itemWorkoutDetailSectionTitle)
    private val View.textDuration get() = findViewById<TextView>(R.id.textDuration)
    private val View.textSubtitle get() = findViewById<TextView>(R.id.textSubtitle)
    private val View.imageLocked get() = findViewById<ImageView>(R.id.imageLocked)
    private val View.sectionWorkoutList get() = findViewById<ListView>(R.id.sectionWorkoutList)

    /**
     * Colours are set only here, so a holder keeps its style for its whole life; the WHITE style
     * relies on the layout's own colours.
     */
    init {
        if (style == WorkoutDetailAdapter.Style.TRANSPARENT) {
            itemView.textTitle.setTextColor(ContextCompat.getColor(activity, R.color.white))
            itemView.layoutRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            itemView.itemWorkoutDetailSectionTitle.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            itemView.textDuration.setTextColor(ContextCompat.getColor(activity, R.color.white))
            itemView.textSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.yetAnotherGray))
            ResourcesResolver.sharedInstance().colorizeColoredIconWithColor(itemView.imageLocked, ContextCompat.getColor(activity, R.color.white))
        }
    }

    fun setup(section: SectionDetails) {
        setupTitle(section)
        setupExerciseList(section)
    }

    private fun setupExerciseList(section: SectionDetails) {
        // A collapsed section hides the list but still gets a fresh adapter below, so expanding it
        // later shows the right exercises.
        itemView.sectionWorkoutList.visibility = if (section.expanded) View.VISIBLE else View.GONE
        adapter = WorkoutDetailExercisesAdapter(activity, section.exercises, style)
        itemView.sectionWorkoutList.adapter = adapter
    }

    private fun setupTitle(section: SectionDetails) {
        // A locked section shows the padlock and hides duration and chevron; the premium button is
        // shown only in WHITE style, and in TRANSPARENT style its visibility is left as the layout
        // set it.
        if (!section.has_access) {
            sectionTitleViewHolder.padlock.visibility = View.VISIBLE
            if (style == WorkoutDetailAdapter.Style.WHITE) {
                sectionTitleViewHolder.getPremium.visibility = View.VISIBLE
            }
            sectionTitleViewHolder.duration.visibility = View.GONE
            sectionTitleViewHolder.expandImage.visibility = View.GONE
        } else {
            sectionTitleViewHolder.padlock.visibility = View.GONE
            sectionTitleViewHolder.getPremium.visibility = View.GONE
            sectionTitleViewHolder.duration.visibility = View.VISIBLE
            // The chevron appears only when there is something to expand; a section with zero
            // exercises hides it.
            if (section.exercises.size > 0) {
                sectionTitleViewHolder.expandImage.visibility = View.VISIBLE
            } else {
                sectionTitleViewHolder.expandImage.visibility = View.GONE
            }
            sectionTitleViewHolder.duration.text = section.duration
            // The chosen animator runs on every bind, reverse when expanded, so the chevron's
            // final angle comes from the animation rather than from stored state.
            AnimatorInflater.loadAnimator(
                    sectionTitleViewHolder.expandImage.context,
                    if (section.expanded) R.animator.rotate_reverse_chevron else R.animator.rotate_chevron)
                    .apply {
                        setTarget(sectionTitleViewHolder.expandImage)
                    }.start()
        }

        sectionTitleViewHolder.title.text = section.label
        sectionTitleViewHolder.subtitle.text = section.subtitle
        // INVISIBLE keeps the subtitle's space in the layout; TextUtils.isEmpty treats null and an
        // empty string alike.
        sectionTitleViewHolder.subtitle.visibility = if (TextUtils.isEmpty(section.subtitle)) View.INVISIBLE else View.VISIBLE

        // Set on every bind whatever the access state; it can only be tapped while the button is
        // visible.
        sectionTitleViewHolder.getPremium.setOnClickListener {
            CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceWorkoutDetail, Bundle())
        }
    }

    companion object {
        /**
         * Lets Java callers write WorkoutDetailSectionViewHolder.getLayoutId() without going
         * through Companion.
         */
        @JvmStatic
        fun getLayoutId() = R.layout.item_workout_detail_section
    }
}
