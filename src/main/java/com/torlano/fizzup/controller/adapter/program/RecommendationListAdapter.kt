/*
 * Binds GraphSuggestion items to small dashboard tiles and sends each tap to a screen chosen by
 * completion, lock state and type. Binding fills in the picture, the done markers, the shadowed
 * type and duration labels, and the lock icon. Each bind also installs a click listener that keeps
 * the isLocked value computed during that bind. Tapping a locked tile opens checkout, an unlocked
 * meditation opens its description, and the listed workout types go through onStartClicked, which
 * launches only sequential member sessions.
 */
package com.torlano.fizzup.controller.adapter.program

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.meditation.MeditationDescriptionActivity
import com.torlano.fizzup.controller.adapter.SmartDashboardViewHolderSmall
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.dashboard.GraphSuggestion

/*
 * adapter to display fizzup dashboard recommendation list
 */
class RecommendationListAdapter(var activity: Activity, _items: List<GraphSuggestion>) : RecyclerView.Adapter<SmartDashboardViewHolderSmall>() {


    /**
     * Assigning a new list replaces it and calls notifyDataSetChanged with no diffing, so every
     * visible tile is rebound.
     */
    var items: List<GraphSuggestion> = _items
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /*
     * Inflate the item layout and create the holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartDashboardViewHolderSmall {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tile_small, parent, false)
        return SmartDashboardViewHolderSmall(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /*
     * Display data at the specified position
     */
    override fun onBindViewHolder(holder: SmartDashboardViewHolderSmall, position: Int) {
        val item = items[position]

        holder?.roundedIv?.setURL(item.picture_url)
        // The check icon and the finished overlay share the isDone flag, so they are always shown
        // or hidden together.
        holder?.checkIv?.visibility = if (item.isDone) View.VISIBLE else View.GONE
        holder?.layoutFinished?.visibility = if (item.isDone) View.VISIBLE else View.GONE

        holder?.tvType?.visibility = View.VISIBLE

        holder?.tvType?.text = item.surtitle
        holder?.tvType?.setShadowLayer(2f, 0f, 0f, Color.BLACK)
        holder?.tvDuration?.setShadowLayer(2f, 0f, 0f, Color.BLACK)

        // Only the displayed text is lowercased, so "10 MIN" appears as "10 min"; onStartClicked
        // still receives the unchanged duration string.
        holder?.tvDuration?.text = item.duration.lowercase()

        // A tile is locked unless the item is free or the member subscribes, and a null member or
        // null flag counts as false; for example, isFree false with no member gives isLocked true.
        val isLocked = !(item?.isFree ?: false || ApplicationState.sharedInstance().getAppMember()?.isFizzupSubscriber
                ?: false)
        holder?.lock_iv?.visibility = if (!isLocked) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            // Completed tiles ignore taps entirely, whatever their lock state.
            if (item.isDone) {
                return@setOnClickListener
            }

            when {
                isLocked -> {
                    val bundle = Bundle()
                    bundle.putString("anchor", "")
                    CheckoutFizzupProActivity.show(this.activity, item, bundle)
                }
                else -> when (item.type) {
                    "meditation" -> {
                        // The cast requires meditation suggestions to carry a Meditation session;
                        // any other session type throws a ClassCastException here.
                        MeditationDescriptionActivity.show(this.activity, item.session as Meditation, Bundle())
                    }
                    "stretching", "yoga", "extra", "focus", "level", "brzycki", "challenge" -> onStartClicked(this.activity, item)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Returns without action when the session is not a MemberSessionSequential, which includes a
     * null session; otherwise it launches that session with the flag true and the raw duration.
     */
    private fun onStartClicked(activity: Activity, item: GraphSuggestion) {
        if (item.session !is MemberSessionSequential)
            return

        WorkoutUtils.launchMemberSession(activity, item.session as MemberSessionSequential, true, item.duration)
    }
}
