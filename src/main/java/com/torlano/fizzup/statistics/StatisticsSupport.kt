/*
 * Builds the statistics screen's data and parts. A repository asks the server for this month's
 * activities, then reads workouts, badges, weight, goal and month metrics from the local Realm
 * store, and a view model turns that into Loading or Premium state flows and a separate lock flag.
 * StatisticContent renders each section through the activity's renderScreen once the state is
 * Premium; the other composables draw the summary cards, text lists and top bar.
 */
package com.torlano.fizzup.statistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.VerticalAlignmentLine
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.model.core.user.MonthActivity
import com.torlano.fizzup.model.core.user.MonthMetric
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.utils.SocialUtilsKt
import io.realm.Realm
import theme.SecondaryTextColor
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The member's statistics: counts, done workouts, weight, goal and the months' metrics. */
data class Statistics(
    val workouts: Int, val workoutsThisMonth: Int, val straightDays: Int?, val badges: Int,
    val sessions: List<String>, val weights: List<String>, val goals: List<String>, val history: List<String>,
)

/** Reads the statistics from what the app keeps (member, month activities and metrics, badges); fetch asks the server for this month's. */
class StatisticRepository {
    /**
     * use closes the Realm instance when the block ends, so the returned Statistics holds only
     * plain values built inside it.
     */
    fun read(): Statistics = Realm.getDefaultInstance().use { realm ->
        val member = ProductSelectionProvider.current()?.member
        // Only activities styled done or gold count; their non-null identifiers are sorted in
        // descending text order.
        val done = realm.where(MonthActivity::class.java).findAll().filter { it.style == "done" || it.style == "gold" }.mapNotNull { it.identifier }.sortedDescending()
        // Formats the current calendar as a four-digit year, a dash and a two-digit month;
        // workoutsThisMonth counts the done identifiers that start with this prefix.
        val month = String.format("%tY-%<tm", Calendar.getInstance())
        Statistics(
            done.size, done.count { it.startsWith(month) }, member?.straightDays, realm.where(Badge::class.java).findAll().count { it.occurrences > 0 },
            done, listOfNotNull(member?.weight?.let { "$it kg" }), listOfNotNull(member?.trainingObjectiveSlug),
            realm.where(MonthMetric::class.java).sort("identifier").findAll().map { "${it.identifier} ${it.label}: ${it.value}" },
        )
    }

    fun fetch(done: () -> Unit) {
        // done runs from the always callback and ignores its three arguments, so read does not
        // look at what the fetch returned.
        SocialUtilsKt.getMonthActivities(Calendar.getInstance()).always { _, _, _ -> done() }
    }
}

/** The statistics screen's state: loading, then the (Pro) statistics; locked unless the member is Pro. */
class StatisticViewModel(private val repository: StatisticRepository) : ViewModel() {
    sealed class State {
        object Loading : State()
        data class Premium(val statistics: Statistics) : State()
    }

    private val _statistics = MutableStateFlow<Statistics?>(null)
    val statistics: StateFlow<Statistics?> = _statistics
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state
    /**
     * Starts locked until refresh has checked the product selection.
     */
    private val _isLocked = MutableStateFlow(true)
    val isLocked: StateFlow<Boolean> = _isLocked

    fun refresh() {
        // Locked unless isPro is exactly true; no current selection also locks.
        _isLocked.value = ProductSelectionProvider.current()?.isPro != true
        // The state stays Loading until fetch answers. Premium is then set even while locked,
        // because the lock lives in its own flow.
        repository.fetch {
            val statistics = repository.read()
            _statistics.value = statistics
            _state.value = State.Premium(statistics)
        }
    }

    class Factory(private val repository: StatisticRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = StatisticViewModel(repository) as T
    }
}

/**
 * The sections of the statistics screen, each blurred while locked. A composable lambda (the
 * Scaffold's content), whose sections call their adapters directly: a class of a composable
 * function type is only called right through its own invoke.
 */
internal fun StatisticContent(
    state: State<StatisticViewModel.State>, activity: StatisticActivity, isLocked: Boolean, blurRadius: State<Int>,
): @Composable (PaddingValues) -> Unit = { padding ->
    (state.value as? StatisticViewModel.State.Premium)?.statistics?.let { statistics ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            // Nothing is drawn unless the state is Premium; only the summary passes blurEnabled =
            // false, and the other sections use renderScreen's default.
            activity.renderScreen(stringResource(R.string.stats_title), blurEnabled = false, blurRadius = blurRadius.value,
                component = { SummaryCards(AtomicReference(statistics.workouts), AtomicReference(statistics.workoutsThisMonth),
                    AtomicReference(statistics.straightDays), AtomicReference(statistics.badges))() })
            activity.renderScreen(stringResource(R.string.stats_sessions), blurRadius = blurRadius.value, component = { SessionListSection(statistics.sessions)() })
            activity.renderScreen(stringResource(R.string.stats_weight), blurRadius = blurRadius.value, component = { WeightListSection(statistics.weights)() })
            activity.renderScreen(stringResource(R.string.stats_goals), blurRadius = blurRadius.value, component = { GoalListSection(statistics.goals)() })
            activity.renderScreen(stringResource(R.string.stats_history), blurRadius = blurRadius.value, component = { HistoryListSection(statistics.history)() })
        }
    }
}

@Composable
fun SummaryCardRow(first: Int?, second: Int?, third: Int?, fourth: Int?) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // A null value shows as a dash, so a missing straightDays count gives "-".
        listOf(first, second, third, fourth).forEach { value ->
            Card(Modifier.padding(4.dp)) { Text(value?.toString() ?: "-", Modifier.padding(12.dp)) }
        }
    }
}

/**
 * Each item is drawn with its toString in the secondary text colour.
 */
@Composable
private fun Lines(items: List<Any>) = Column { items.forEach { Text(it.toString(), color = SecondaryTextColor) } }

/**
 * All four lists are drawn the same way, through Lines.
 */
@Composable fun SessionList(items: List<Any>) = Lines(items)
@Composable fun WeightList(items: List<Any>) = Lines(items)
@Composable fun GoalList(items: List<Any>) = Lines(items)
@Composable fun HistoryList(items: List<Any>) = Lines(items)

@Composable
fun NavigationTopBar(title: String, onBack: () -> Unit) = TopAppBar(
    title = { Text(title) },
    navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = null) } },
)

/** What Pro gives, under the locked statistics. */
@Composable
fun PremiumBenefits() = Text(stringResource(R.string.stats_premium_cta), Modifier.padding(horizontal = 40.dp))

/** A column scope outside a column (the bottom bar): weight and alignment leave the modifier as it is. */
object WeightScopeInstance : ColumnScope {
    // Each override returns the modifier unchanged, so weight and alignment have no effect on
    // content laid out in this scope.
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier = this
    override fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this
    override fun Modifier.alignBy(alignmentLine: VerticalAlignmentLine): Modifier = this
    override fun Modifier.alignBy(alignmentLineBlock: (Measured) -> Int): Modifier = this
}
