/*
 * Shows a card with a month calendar of workout dots and, under it, a row of metric tiles for the
 * date of the displayed page. setup must run first: it builds the CalendarRepository, bounds the
 * calendar and hooks the page arrows. It also starts two calendar DAO observers. Workouts go to
 * showEventDots, and metrics are cached in events and filtered to selectedDate. updateCalendar
 * runs at setup and on every page change. It recomputes selectedDate, redraws the tiles and
 * launches background fetches for the displayed month and the one before it.
 */
package com.torlano.fizzup.social.profile.calendar

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import bi.AudioPreferences
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import gm.CalendarRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mi.Metric
import mi.WorkoutEvent
import com.torlano.fizzup.databinding.ViewActivityCalendarBinding
import yj.TrainingPlanLoader

class ActivityCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

  /**
   * Assigned only in setup, so calling updateCalendar before setup throws
   * UninitializedPropertyAccessException.
   */
  lateinit var calendarRepository: CalendarRepository

  private val binding: ViewActivityCalendarBinding = ViewActivityCalendarBinding.inflate(
      LayoutInflater.from(context), this, true)
  /**
   * Latest metrics from the DAO observer; until the first emission it is empty, so an early
   * updateCalendar ends on the empty view.
   */
  private var events = emptyList<Metric>()
  private var userUuid: String = ""
  /**
   * A non-blank value picks the plain circle drawables, and only null installs the day click
   * listener; the empty default does neither.
   */
  private var filterType: String? = ""
  /**
   * Key built by calendarRepository.dateKey and compared against Metric.dateKey(), so both sides
   * must produce the same format.
   */
  private var selectedDate = ""

  fun setup(activity: AppCompatActivity, filterType: String?, userUuid: String) {
    this.userUuid = userUuid
    this.filterType = filterType
    calendarRepository = CalendarRepository(
        DatabaseHolder.getInstance().getDatabase().calendarDao(), userUuid, filterType)
    // Earliest selectable day comes from the stored start date; a string not matching yyyy-MM-dd
    // makes parse throw ParseException.
    val minimumDate = Calendar.getInstance()
        .apply {
          time = SimpleDateFormat("yyyy-MM-dd")
              .parse(AudioPreferences.getStartDate())
        }

    // Last day of next month: opened on 10 March, this gives 30 April.
    val maximumDate = Calendar.getInstance()
        .apply {
          add(Calendar.MONTH, 1)
          set(Calendar.DAY_OF_MONTH,
              getActualMaximum(Calendar.DAY_OF_MONTH))
        }

    binding.calendarView.run {
      setForwardButtonImage(ContextCompat.getDrawable(
          context,
          com.torlano.fizzup.R.drawable.ic_next_arrow))

      setPreviousButtonImage(ContextCompat.getDrawable(
          context,
          com.torlano.fizzup.R.drawable.ic_previous_arrow))

      setMinimumDate(minimumDate)
      setMaximumDate(maximumDate)

      // Both arrows rerun updateCalendar so the tiles and fetches follow the page now shown.
      setOnForwardPageChangeListener(OnCalendarPageChangeListener { updateCalendar(activity) })

      setOnPreviousPageChangeListener(OnCalendarPageChangeListener { updateCalendar(activity) })
    }

    updateCalendar(activity)

    // Observers are bound to the activity lifecycle; each workout emission rebuilds every dot.
    DatabaseHolder.getInstance().getDatabase().calendarDao()
        .getWorkoutEvents(userUuid)
        .observe(activity) { workouts -> showEventDots(workouts, activity) }

    DatabaseHolder.getInstance().getDatabase().calendarDao()
        .getMetrics(userUuid)
        .observe(activity) { metrics ->
          events = metrics
          // Refiltering against the current selectedDate lets a database change refresh the
          // visible tiles without a page change.
          showMetrics(activity, metrics.filter { it.dateKey() == selectedDate })
        }
  }

  fun updateCalendar(activity: AppCompatActivity) {
    // Clearing first means stale tiles never show while the new date's data is pending.
    binding.metricsContainer.removeAllViews()
    binding.emptyView
        .visibility = GONE
    binding.loadingView.visibility = VISIBLE
    val clickedDayCalendar = Calendar.getInstance()
        .apply {
          time = binding.calendarView.currentPageDate.time
        }
    // selectedDate is set before filtering, so later metric emissions filter against this page.
    selectedDate = calendarRepository.dateKey(clickedDayCalendar)
    val selectedDateEvents = events.filter { it.dateKey() == selectedDate }
    showMetrics(activity, selectedDateEvents)
    loadEventsForDate(activity, clickedDayCalendar)
    // same day one month earlier
    val pageChangeCalendar = Calendar.getInstance()
        .apply {
          set(clickedDayCalendar.get(Calendar.YEAR),
              clickedDayCalendar.get(Calendar.MONTH) - 1,
              clickedDayCalendar.get(Calendar.DAY_OF_MONTH))
        }
    // For a January page, month index -1 rolls back to December of the year before, because
    // Calendar is lenient by default.
    loadEventsForDate(activity, pageChangeCalendar)
  }

    private fun loadEventsForDate(activity: AppCompatActivity, date: Calendar) {
        // Runs fetchEvents off the main thread in the activity's lifecycleScope, so the job is
        // cancelled when the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val result = calendarRepository.fetchEvents(date)
            if (result.value() != null) {
                // View changes must happen on Main, hence the switch back before touching
                // bindings.
                withContext(Dispatchers.Main) {
                    if (binding.calendarView.isAttachedToWindow) {
                        // Shows the empty view only when the fetch returned a value and no metrics
                        // are cached.
                        if (events.isEmpty())
                            binding.emptyView.visibility = VISIBLE
                    }
                }
            }
        }
    }

  private fun showEventDots(workouts: List<WorkoutEvent>, activity: AppCompatActivity) {
    if (!binding.calendarView.isAttachedToWindow)
      return
    // Each drawable pair uses the plain variant when filtered, otherwise the selector variant.
    val fillResBg =
            if (!filterType.isNullOrBlank()) com.torlano.fizzup.R.drawable.background_color_circle_gold
            else com.torlano.fizzup.R.drawable.background_color_circle_selector_gold
    val fillEvolvedBg =
            if (!filterType.isNullOrBlank()) com.torlano.fizzup.R.drawable.background_color_circle_blue
            else com.torlano.fizzup.R.drawable.background_color_circle_selector_blue
    val plannedBg =
            if (!filterType.isNullOrBlank()) com.torlano.fizzup.R
                    .drawable.background_color_circle_blue_contoured
            else com.torlano.fizzup
                    .R.drawable.background_color_circle_selector_blue_contoured
    val events = ArrayList<EventDay>()
    // Only "gold", "done" and "planned" produce dots; any other status is dropped. The first two
    // pass -1 as label colour, and planned uses the blue colour.
    workouts.forEach { workout ->
      when (workout.status()) {
        "gold"   -> events.add(EventDay(workout.date(),
                                               fillResBg, -1))
        "done"   -> events.add(EventDay(workout.date(),
                                               fillEvolvedBg, -1))
        "planned" -> events.add(
          EventDay(
          workout.date(), plannedBg, ContextCompat.getColor(
                FizzupApplication.appContext(),
          com.torlano.fizzup.R.color.fizzup_blue_color)))
      }
    }
    // setEvents replaces the whole set, which is why the list is rebuilt from scratch each time.
    binding
        .calendarView.setEvents(events)
    if (filterType == null) {
      // The listener captures this workouts list, and each emission installs a fresh one over the
      // old.
      binding.calendarView.setOnDayClickListener { eventDay ->
        val clickedEvent = workouts.firstOrNull {
          // Calendar equality compares the exact instant and calendar settings, so a workout opens
          // only when its date matches the clicked day's Calendar exactly.
          eventDay.calendar == it.date()
        }
        if (clickedEvent != null) {
          if (clickedEvent.status() == "planned") {
            // Loads the plan asynchronously. The detail screen opens unless a plan exists and is
            // locked, with program id 0L when no product is selected.
            TrainingPlanLoader.loadCurrentPlan { planResult ->
                val plan = planResult?.plan()
                if (plan == null || !plan.isLocked()) {
                activity.startActivity(WorkoutDetailActivity
                                       .newPlannedIntent(activity, clickedEvent
                                           .workoutId(),
                                           ProductSelectionProvider.currentSelection()
                                               ?.programId()
                                           ?: 0L))
                }
            }
          } else
          activity.startActivity(
              WorkoutDetailActivity.newIntent(
                  activity,
                  clickedEvent.date().time))
        }
      }
    }
  }
  /**
   * Shared by updateCalendar and the metrics observer, so it must cope with either caller having
   * drawn tiles already.
   */
  private fun showMetrics(context: Context, metricList: List<Metric>) {

    // Both views are checked because the observer can fire after the card leaves the window.
    if (!this.isAttachedToWindow || !binding.calendarView.isAttachedToWindow)
      return
    var metricsList = metricList
    // An empty list leaves the container as it is, hides the loading view and shows the empty
    // view. updateCalendar has already cleared the container before calling this.
    if (metricsList.isEmpty()) {
      binding.loadingView.visibility = GONE
      binding.emptyView.visibility = VISIBLE
      return
    }
    // Cleared here so an observer call does not stack tiles on top of earlier ones.
    binding.metricsContainer.removeAllViews()

    // Ascending by order(); sortedWith is stable, so equal orders keep their database sequence.
    metricsList = metricsList.sortedWith { a, b ->
      compareValues(a.order(), b.order())
    }
    metricsList.forEach { metric ->
      val inflatedLayout = LayoutInflater.from(context)
          .inflate(
              com.torlano.fizzup.R.layout.fizzup_calendar_metric_item,
              binding
                  .metricsContainer, false)

      // Zero width with weight 1 splits the row evenly: three metrics each take a third.
      val layoutParams = LinearLayout.LayoutParams(
          0,
          ViewGroup
              .LayoutParams.MATCH_PARENT)
          .apply { weight = 1f }

      inflatedLayout.layoutParams = layoutParams

      inflatedLayout.findViewById<TextView>(
          com.torlano.fizzup.R.id
              .value)?.text =
          metric.value()

      inflatedLayout.findViewById<TextView>(
          com.torlano.fizzup.R.id
              .label)?.text =
          metric.label()

      inflatedLayout.findViewById<ImageView>(
          com.torlano.fizzup.R.id.trend)?.apply {

        // An empty trend hides the arrow.
        if (metric.trend().isEmpty())
          visibility = GONE

        // "up" keeps the arrow upright and green; any other value flips it 180 degrees and tints
        // it red.
        rotation = if (metric.trend() == "up") 0f else 180f

        setColorFilter(
            ContextCompat.getColor(
                FizzupApplication.appContext(),
                if (metric.trend() == "up")
                  com.torlano.fizzup.R.color.fizzupGreen
                else com.torlano.fizzup.R.color.fizzupRed),
            PorterDuff.Mode.SRC_IN)
      }
      binding
          .metricsContainer.addView(inflatedLayout)
    }

    // Reached only with tiles added, so the container becomes visible and both placeholder views
    // are hidden.
    binding
        .metricsContainer.visibility = if (metricsList.isEmpty()) GONE
      else VISIBLE
      binding.loadingView.visibility = GONE
      binding.emptyView.visibility = GONE
  }
}
