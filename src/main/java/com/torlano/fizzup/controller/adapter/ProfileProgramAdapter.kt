/*
 * Drives a profile screen list whose rows are built from a mixed list of items, choosing a row
 * layout and holder from each item's runtime class. Coaching programs, metric counters, an
 * account-creation button, call-to-action buttons and an activity calendar each get their own
 * binding branch in onBindViewHolder. Metric holders watch the current member record in Realm only
 * while their view is attached to the window, so their counters redraw when the stored member
 * changes. The calendar holder queries Realm for month activities and month metrics and asks
 * SocialUtilsKt to fetch the shown month and the two before it, re-rendering from Realm change
 * listeners as results are stored.
 */
package com.torlano.fizzup.controller.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener
import com.bumptech.glide.Glide
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.RealmActivity
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity
import com.torlano.fizzup.controller.fragment.SocialFragment
import com.torlano.fizzup.controller.profile.Cta
import com.torlano.fizzup.controller.profile.ProfileMetric
import com.torlano.fizzup.controller.profile.ProfileRecyclerAdapter
import com.torlano.fizzup.controller.profile.ProgramViewHolder
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.FizzMember
import com.torlano.fizzup.model.core.user.MonthActivity
import com.torlano.fizzup.model.core.user.MonthMetric
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.SocialUtilsKt
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.utils.DateUtils
import com.torlano.utils.errorManagement.Error

import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import me.grantland.widget.AutofitHelper

import org.jdeferred.AlwaysCallback
import org.jdeferred.FailCallback
import org.jdeferred.Promise

/**
 * The list is read by index on every bind, so it must only be replaced through the items setter,
 * never changed in place.
 */
class ProfileProgramAdapter(val activity: AppCompatActivity, _items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = _items
        set(value) {
            // List equality compares elements, so assigning a new list with the same contents
            // causes no redraw.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each branch matches the hash code of an item's class, the value getItemViewType returns
        // for it. Any class not listed here, ProfileMetric included, falls through to a metric
        // card.
        return when {
            viewType == SocialFragment.AccountCreation::class.java.hashCode() -> ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.button_blue_transparent, parent, false))
            viewType == MemberCoachingProgram::class.java.hashCode() -> {

                ProgramViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_program_item_profile, parent, false))
            }
            viewType == SocialFragment.FizzupCalendar::class.java.hashCode() -> CalendarViewHolder(activity, LayoutInflater.from(parent.context).inflate(R.layout.calendar_view_pager, parent, false))
            viewType == Cta::class.java.hashCode() -> CtaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.button_cta_list, parent, false))
            else -> MetricViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.metric_card_view, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The same class always yields the same hash code, so rows of one item class share a view
        // type and their holders can be recycled between them.
        return items[position].javaClass.hashCode()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Subscribing here also pushes the current member value straight into the card, so a
        // recycled card never shows a count left over from its previous row.
        if (holder is MetricViewHolder) {
            holder.subscribeToMemberChanges()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Removing the listener on detach stops off-screen cards from being redrawn by member
        // changes.
        if (holder is MetricViewHolder) {
            holder.unsubscribeToMemberChanges()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // The program header text is uppercased in the device's default locale on every bind.
        if (item is MemberCoachingProgram && item.program is CoachingProgram && holder is ProgramViewHolder) {
            holder.txtProgram?.text = FizzupApplication.getInstance().resources.getString(R.string.common_program).uppercase(Locale.getDefault())
            holder.txtTitle?.text = item.program.name

            // Finished programs with a known end date show that date, everything else shows as ongoing
            if (item.status == 5 && !item.endDate.isNullOrEmpty()) DateUtils.parseDateForJSONSerialization(item.endDate, false)?.let {
                // The end date is formatted in the device locale's medium style. If the stored
                // string cannot be parsed, the let block is skipped and the description is blanked
                // instead.
                val formattedEndDate = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(it)

                holder.txtDescription?.text = FizzupApplication.getInstance().resources.getString(R.string.common_programs_finished, formattedEndDate)
            } ?: run { holder.txtDescription?.text = "" }

            else {
                holder.txtDescription?.setText(R.string.common_ongoing)
            }

            holder.itemView.tag = ProfileRecyclerAdapter.TagsForButton.Program
            if (item.program.pictureCover != null) ImageUtils.safeLoadWithGlide(holder.imgBackground, ImageUtils.getResizedCdnUrl(activity, item.program.pictureCover)) else Glide.with(activity).load(R.drawable.workout_man).into(holder.imgBackground)
            holder.viewFilter.background = ViewUtils.getFilter(com.torlano.utils.ViewUtils.getColor(item.program.primary_color), com.torlano.utils.ViewUtils.getColor(item.program.secondary_color), GradientDrawable.Orientation.LEFT_RIGHT)

            // A row is clickable only when it has an end date and at least one cycle with a
            // progression. For example, three cycles with none progressed gives a count of 0, so
            // the listener is cleared.
            if (item.endDate != null && item.cycles.count { cycles -> cycles.progression != null } != 0)
                holder.itemView.setOnClickListener(ProgramClickListener(this, item))

            else holder.itemView.setOnClickListener(null)

            // The cross icon follows the listener state just set. Passing null to
            // setOnClickListener makes hasOnClickListeners return false, so the icon hides on rows
            // that cannot be opened.
            holder.imgCross.visibility = if (holder.itemView.hasOnClickListeners()) View.VISIBLE else View.GONE

        } else if (item is ProfileMetric && holder is MetricViewHolder) {
            holder.bind(item)
        } else if (item is SocialFragment.AccountCreation && holder is ButtonViewHolder && holder.itemView is Button) {
            (holder.itemView as Button).text = activity.getString(R.string.settings_create_account)

            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(viewC : View) {
                    ImmersiveSignUpSimpleRegisterActivity.show(activity)
                }

            })
        } else if (item is Cta) {
            val cta = holder as CtaViewHolder

            cta.cta?.setOnClickListener(item.listener)
            cta.cta?.text = item.text

        } else if (item is SocialFragment.FizzupCalendar && holder is CalendarViewHolder) {
            // While a fetch for the current month is still pending the calendar stays hidden. The
            // always callback in fetchActivities shows it again once the fetch settles.
            holder.calendarView?.visibility = if (holder.promiseCurrentMonth?.isPending == true) View.GONE else View.VISIBLE

            // Every bind refetches the month on the calendar's current page, which also rebinds
            // the month metrics query for that month.
            holder.calendarView?.let { sCalendarView ->
                holder.fetchActivities(sCalendarView.context, sCalendarView.currentPageDate)
            }
        }
    }

    class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Acts as its own Realm listener on the current member, so one card reacts to changes of one
     * member object.
     */
    class MetricViewHolder(view: View) : RecyclerView.ViewHolder(view), RealmObjectChangeListener<FizzMember> {

        private var metric: ProfileMetric? = null
        val imageView = view.findViewById<ImageView>(R.id.background)
        private val metricNumber = view.findViewById<TextView>(R.id.metricNumber)
        private val metricLabel = view.findViewById<TextView>(R.id.metricLabel)
        var member: FizzMember? = null

        /**
         * The member is looked up once, when the holder is created. A recycled holder keeps that
         * same object for every metric it later shows.
         */
        init {
            val realm = Realm.getDefaultInstance()

            member = FizzMember.getCurrent(realm)
            // Lets the number text shrink to fit its view, so long counts stay on one line.
            AutofitHelper.create(metricNumber)
        }

        companion object {
            val TAG = MetricViewHolder::class.java.simpleName.toString()
        }

        fun subscribeToMemberChanges() {
            // The member may be null when no current member is stored, and then neither
            // subscribing nor the initial update happens.
            member?.run {
                addChangeListener(this@MetricViewHolder)
                update(this)
            }
        }

        fun unsubscribeToMemberChanges() {
            member?.run {
                removeChangeListener(this@MetricViewHolder)
            }
        }

        fun bind(item: ProfileMetric) {
            metric = item
            metricLabel.text = item.label
            imageView.setImageResource(item.backgroundRes)

            // Only the earned-badges card shows an arrow and gets a click listener. The listener
            // is cleared on other cards, because a recycled holder may still carry it.
            if (item.memberField == "lifetimeEarnedBadges") {
                itemView.findViewById<ImageView>(R.id.metricCardArrow).visibility = View.VISIBLE
                itemView.setOnClickListener(MetricClickListener)
            } else {
                itemView.findViewById<ImageView>(R.id.metricCardArrow).visibility = View.GONE
                itemView.setOnClickListener(null)
            }
        }

        override fun onChange(member: FizzMember, changeSet: ObjectChangeSet?) {
            // A null change set carries no field changes, so it is ignored. A deleted member is
            // only logged and the card keeps its last text.
            if (changeSet != null) {
                if (changeSet.isDeleted) {
                    Log.i(TAG, "The member was deleted")
                } else update(member)
            }
        }

        fun update(member: FizzMember) {
            metric?.run {
                // The metric's field name picks which member counter to show, and any other name
                // yields null. For example, with "lifetimeEarnedBadges" and a stored count of 12
                // the card shows 12, while a stored count of -1 shows a dash.
                val memberValue = when (memberField) {
                    "lifetimeSavedWorkouts" -> member.lifetimeSavedWorkouts
                    "lifetimeEarnedBadges" -> member.lifetimeEarnedBadges
                    else -> null
                }
                // A negative count (not known yet) shows a dash; the live member value decides, so
                // a card built before the profile came in shows it once it is stored.
                metricNumber.text = if ((memberValue ?: number) >= 0) memberValue.toString() else "-"
            }
        }
    }

    class CalendarViewHolder(activity: AppCompatActivity, view: View) : RecyclerView.ViewHolder(view){
        /**
         * The calendar and the other views may be absent from the inflated layout, so they are
         * only used through safe calls.
         */
        val calendarView = view.findViewById<CalendarView>(R.id.calendar)

        private val monthMetrics = view.findViewById<LinearLayout>(R.id.monthMetrics)
        private val errorMessage = view.findViewById<TextView>(R.id.errorMessage)
        private val progress = view.findViewById<ProgressBar>(R.id.progress)
        var promiseCurrentMonth: Promise<Boolean, Error, Void?>? = null
        /**
         * Borrows the host activity's Realm when it provides one and opens the default instance
         * otherwise. The choice decides who closes it, as the init block shows.
         */
        private var realm: Realm = (if (activity is RealmActivity) activity.getRealmInstance() else null) ?: Realm.getDefaultInstance()
        private var metrics: RealmResults<MonthMetric>? = null
        private val events: RealmResults<MonthActivity>

        init {
            // All stored month activities are queried once. Their results stay live, so later
            // writes reach updateEvents through the listener added in refreshCalendar.
            events = realm.where(MonthActivity::class.java).findAll()
            refreshCalendar(activity)

            // Without a RealmActivity host this holder owns its Realm, so it is released with the host.
            if (activity !is RealmActivity) {
                activity.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // The observer removes itself first, so a later lifecycle event cannot
                            // reach a closed Realm.
                            source.lifecycle.removeObserver(this)
                            events.removeAllChangeListeners()
                            metrics?.removeAllChangeListeners()
                            realm.close()
                        }
                    }
                })
            }
        }

        fun refreshCalendar(activity: AppCompatActivity) {
            calendarView?.let {
                val min = Calendar.getInstance()
                // The calendar start comes from app settings as a year-month-day string.
                // SimpleDateFormat.parse throws if the string does not match that pattern.
                min.time = SimpleDateFormat("yyyy-MM-dd").parse(AppSettings.getConfigProfileCalendarStart())

                // The upper bound is the last day of next month. For example, on 31 January adding
                // a month gives the end of February, and then the day is set to 28 or 29.
                val max = Calendar.getInstance()
                max.add(Calendar.MONTH, 1)
                max.set(Calendar.DAY_OF_MONTH, max.getActualMaximum(Calendar.DAY_OF_MONTH))

                it.setForwardButtonImage(ContextCompat.getDrawable(itemView.context, R.drawable.ic_next_arrow)!!)
                it.setPreviousButtonImage(ContextCompat.getDrawable(itemView.context, R.drawable.ic_previous_arrow)!!)
                it.setMinimumDate(min)
                it.setMaximumDate(max)

                // Paging forward or back refetches the newly shown month and rebinds its metrics
                // query.
                val calendarPageChangeListener = object : OnCalendarPageChangeListener {
                    override fun onChange() {
                        fetchActivities(itemView.context, calendarView.currentPageDate)
                    }
                }

                it.setOnForwardPageChangeListener(calendarPageChangeListener)
                it.setOnPreviousPageChangeListener(calendarPageChangeListener)

                updateEvents(this.events, activity)

                // Rebuilds every calendar marker whenever the stored month activities change.
                this.events.addChangeListener(RealmChangeListener<RealmResults<MonthActivity>> { results ->
                    updateEvents(results, activity)
                })
            }
        }

        fun fetchActivities(context: Context, calendar: Calendar) {
            monthMetrics?.removeAllViews()
            errorMessage?.visibility = View.GONE

            // Works on a copy, so shifting months below never moves the calendar's own page date.
            val cal = Calendar.getInstance()
            cal.time = calendar.time

            updateToken(context, cal)

            // The promise for the shown month is kept, so the next bind can hide the calendar
            // while it is still pending.
            promiseCurrentMonth = SocialUtilsKt.getMonthActivities(cal).fail(object: FailCallback<Error> {
                override fun onFail(error: Error?) {
                    val identifier = "${DateUtils.getYearMonth(cal)}-"

                    // A failed fetch shows the error only when Realm has no cached metrics for
                    // that month. With cached data the stale metrics stay on screen silently.
                    if (!realm.isClosed && realm.where(MonthMetric::class.java).beginsWith("identifier", identifier).count() == 0L) {
                        errorMessage?.visibility = View.VISIBLE
                    }
                }
            }).always(object : AlwaysCallback<Boolean, Error> {
                override fun onAlways(state: Promise.State?, resolved: Boolean?, rejected: Error?) {
                    progress?.visibility = View.GONE
                    calendarView?.visibility = View.VISIBLE
                }
            })

            // Also load the two previous months
            val lastMonth = Calendar.getInstance()
            lastMonth.time = calendar.time
            lastMonth.add(Calendar.MONTH, -1)
            // These two fetches are not tracked, and their results only arrive through Realm.
            // Calendar.add rolls the year, so for a January page the two months fetched are the
            // previous year's December and November.
            SocialUtilsKt.getMonthActivities(lastMonth)

            val twoMonthsAgo = Calendar.getInstance()
            twoMonthsAgo.time = calendar.time
            twoMonthsAgo.add(Calendar.MONTH, -2)
            SocialUtilsKt.getMonthActivities(twoMonthsAgo)
        }

        private fun updateToken(context: Context, calendar: Calendar): Int {
            val identifier = "${DateUtils.getYearMonth(calendar)}-"

            // The previous month's results lose their listener before the query is replaced.
            // Otherwise a late write to the old month would overwrite the shown metrics.
            metrics?.removeAllChangeListeners()

            // Month metrics are matched by an identifier prefix built from the year and month plus
            // a dash, and sorted by identifier, so their display order is stable.
            metrics = realm.where(MonthMetric::class.java).beginsWith("identifier", identifier).sort("identifier").findAll()
            metrics?.let {
                // Renders at once from whatever is cached, then again on every change to the query
                // results.
                updateMetrics(context, it)

                it.addChangeListener { updatedResults ->
                    updateMetrics(context, updatedResults)
                }
            }
            // The caller ignores the returned count.
            return metrics?.size ?: 0
        }

        private fun updateEvents(events: List<MonthActivity>, activity: AppCompatActivity) {
            val currProgram = MemberCoachingProgram.getCurrent()

            // Only the styles done, planned and gold get a marker. Activities with any other style
            // are dropped and show no marker.
            val calendarEvents = events.mapNotNull {
                when (it.style) {
                    "done" -> EventDay(it.date, R.drawable.background_color_circle_selector_blue, Color.WHITE)
                    "planned" -> EventDay(it.date, R.drawable.background_color_circle_selector_blue_contoured, ContextCompat.getColor(FizzupApplication.getInstance(), R.color.fizzup_blue_color))
                    "gold" -> EventDay(it.date, R.drawable.background_color_circle_selector_gold, Color.WHITE)
                    else -> null
                }
            }

            calendarView?.setEvents(calendarEvents)
            // The day click listener is rebuilt on every update, so it always gets the latest
            // activity list and current program.
            calendarView?.setOnDayClickListener(CalendarDayClickListener(events, currProgram, activity))
        }

        private fun updateMetrics(context: Context, metrics: List<MonthMetric>) {
            // The row is rebuilt from scratch on each call, so repeated updates never stack
            // duplicate items.
            monthMetrics?.removeAllViews()
            progress?.visibility = View.VISIBLE

            for (metric in metrics) {
                val layout = LayoutInflater.from(context).inflate(R.layout.fizzup_calendar_metric_item, monthMetrics, false)
                layout.run {
                    // Width 0 with weight 1 splits the row evenly. For example, three metrics each
                    // take a third of the width.
                    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.weight = 1f
                    layoutParams = params
                }

                layout.findViewById<TextView>(R.id.value)?.text = metric.value
                layout.findViewById<TextView>(R.id.label)?.text = metric.label

                layout.findViewById<ImageView>(R.id.trend)?.run {
                    // A null progression hides the arrow. Any value other than "up" points it down
                    // and tints it red. The views are freshly inflated each time, so no state
                    // carries over from earlier calls.
                    metric.progression ?: run { visibility = View.GONE }
                    rotation = if (metric.progression == "up") 0f else 180f
                    setColorFilter(ContextCompat.getColor(FizzupApplication.getInstance(), if (metric.progression == "up") R.color.fizzupGreen else R.color.fizzupRed), PorterDuff.Mode.SRC_IN)
                }

                monthMetrics?.addView(layout)
            }

            // With no metrics the row hides and the progress bar stays visible, and the next
            // non-empty update swaps them back.
            monthMetrics?.visibility = if (metrics.isEmpty()) View.GONE else View.VISIBLE
            progress?.visibility = if (metrics.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
