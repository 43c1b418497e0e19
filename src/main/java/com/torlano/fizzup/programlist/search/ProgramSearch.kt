/*
 * Supports the program search screen. SearchRepository syncs programs from the web API, then
 * filters the Realm copy in memory by name, category and access. ProgramSearchViewModel runs the
 * sync and each search on Dispatchers.IO from viewModelScope and publishes results, facets and
 * one-shot flags as LiveData. The two adapters draw results and facets and report taps back.
 * FacetFilterFragment lists one facet's values from the activity's shared view model and applies
 * the tapped one. The filters map is the shared state: a filter change reaches the results only
 * through the next search call.
 */
package com.torlano.fizzup.programlist.search

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.utils.ViewUtils
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The program search screen (ProgramSearchResultActivity): programs found by name and narrowed by
// facets (category, access), read from the programs the web API syncs to the device.

/** A program category, offered as a shortcut from a result. */
data class Channel(val id: Long, val name: String)

data class UiMessage(val text: String)

/**
 * Shows the text as a long Toast on the given activity.
 */
fun showMessage(activity: Activity, message: UiMessage) = Toast.makeText(activity, message.text, Toast.LENGTH_LONG).show()

object BrowserHelper {
    /**
     * Hands the URL to whatever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException when no app can.
     */
    fun openUrl(activity: Activity, url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * All three offsets are in pixels, as Rect takes them.
 */
class SpacingItemDecoration(private val horizontal: Int, private val vertical: Int, private val edge: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // getChildAdapterPosition gives -1 for a view no longer bound, and such a view counts as
        // not first.
        val first = parent.getChildAdapterPosition(view) == 0
        // Only the first item gets the edge as its left inset; the rest get horizontal. Top and
        // bottom get vertical, right gets 0. For example, (8, 4, 16) gives the first item (16, 4,
        // 0, 4).
        outRect.set(if (first) edge else horizontal, vertical, 0, vertical)
    }
}

/**
 * Serves only as a namespace for ActionListener.
 */
interface ContentAdapter {
    interface ActionListener {
        fun onSupportClick()
        fun onChannelClick(channel: Channel)
    }
}

/** Results grid: one cell a program (tap: open it; its category tag: that channel) and a help row at the end. */
class ProgramSearchAdapter(private val actions: ContentAdapter.ActionListener, private val listener: ItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * isLocked and channel are worked out by SearchRepository.search, not here.
     */
    data class ProgramItem(val id: Int, val slug: String, val title: String, val image: String?, val isLocked: Boolean, val channel: Channel?)

    interface ItemListener {
        fun onProgramClick(item: ProgramItem)
    }

    private var items: List<ProgramItem> = emptyList()
    /**
     * While loading, the grid shows nothing, not even the help row.
     */
    private var loading = false

    /**
     * Hides every cell until setItems delivers the next results.
     */
    fun startLoading() { loading = true; notifyDataSetChanged() }
    fun refresh() = notifyDataSetChanged()
    /**
     * Delivering results also ends the loading state.
     */
    fun setItems(items: List<ProgramItem>) { this.items = items; loading = false; notifyDataSetChanged() }
    /**
     * The help row takes the full span width; for example, with 6 items and 2 spans, position 6
     * spans 2.
     */
    fun getSpanSize(position: Int, spanCount: Int) = if (position == items.size) spanCount else 1

    /**
     * One extra position is the help row, so even an empty result shows it.
     */
    override fun getItemCount() = if (loading) 0 else items.size + 1
    /**
     * Type 1 is the help row at index items.size; type 0 is a program.
     */
    override fun getItemViewType(position: Int) = if (position == items.size) 1 else 0

    /**
     * Child order is fixed here and onBindViewHolder reads children by index. A program cell holds
     * the image (120 dp high), the title and then the channel tag; the help row holds one
     * TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        if (viewType == 0) cell.addView(ImageView(parent.context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(120)))
        cell.addView(TextView(parent.context))
        if (viewType == 0) cell.addView(TextView(parent.context))
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as LinearLayout
        // In the help row, child 0 is its only TextView, and a tap goes to onSupportClick.
        if (position == items.size) {
            (cell.getChildAt(0) as TextView).text = "?"
            cell.setOnClickListener { actions.onSupportClick() }
            return
        }
        val item = items[position]
        // A null image is passed on as is to safeLoadWithGlide.
        ImageUtils.safeLoadWithGlide(cell.getChildAt(0) as ImageView, item.image, null)
        (cell.getChildAt(1) as TextView).text = if (item.isLocked) "🔒 " + item.title else item.title
        (cell.getChildAt(2) as TextView).apply {
            // The tag is "#" plus the channel name, or empty; with no channel, a tap on it does
            // nothing.
            text = item.channel?.name?.let { "#$it" } ?: ""
            setOnClickListener { item.channel?.let(actions::onChannelClick) }
        }
        // The tag has its own click listener, so its taps go to the channel rather than opening
        // the program.
        cell.setOnClickListener { listener.onProgramClick(item) }
    }
}

/** The facets above the results; a tap opens that facet's filter. */
class FacetsAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * key matches the keys of ProgramSearchViewModel.filters: "category" or "access".
     */
    data class Facet(val key: String, val title: String)

    interface Listener {
        fun onFacetClick(facet: Facet)
    }

    private var facets: List<Facet> = emptyList()

    fun setFacets(facets: List<Facet>) { this.facets = facets; notifyDataSetChanged() }

    override fun getItemCount() = facets.size
    /**
     * Each facet is a plain TextView with 8 dp padding on every side.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
        val p = ViewUtils.dpToPx(8); setPadding(p, p, p, p)
    }) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = facets[position].title
        holder.itemView.setOnClickListener { listener.onFacetClick(facets[position]) }
    }
}

/** Programs of the device (synced from the web API first), searched by name, category and access. */
class SearchRepository {
    /**
     * Returns false when there is no token data or the programs call reports an error. The call
     * blocks, so it runs off the main thread.
     */
    fun sync(): Boolean {
        val token = APIToken.getCurrentToken().data ?: return false
        return APIPrograms.getCoachingPrograms(token, false).error == null
    }

    /**
     * Categories come in ascending order and are copied into Channels inside use, so no Realm
     * object outlives the closed instance.
     */
    fun categories(): List<Channel> = Realm.getDefaultInstance().use { realm ->
        realm.where(CoachingProgramCategory::class.java).sort("order", Sort.ASCENDING).findAll().map { Channel(it.identifier, it.name) }
    }

    /**
     * Loads every program by order and filters in memory. The trimmed query matches names
     * case-insensitively; " yoga " matches "Morning Yoga", and a blank query matches everything.
     * "category" keeps programs that have a category whose id, as a string, equals the value.
     * "access" equal to "free" keeps free programs, and any other value keeps non-free ones. A
     * program is locked when it is not free, the member lacks premium access and it is not the
     * current program.
     */
    fun search(query: String, filters: Map<String, String>): List<ProgramSearchAdapter.ProgramItem> = Realm.getDefaultInstance().use { realm ->
        realm.where(CoachingProgram::class.java).sort("order", Sort.ASCENDING).findAll()
            .filter { query.isBlank() || it.name?.contains(query.trim(), true) == true }
            .filter { p -> filters["category"]?.let { c -> p.categories.any { it.identifier.toString() == c } } ?: true }
            .filter { p -> filters["access"]?.let { (it == "free") == p.isFree } ?: true }
            .map { p ->
                ProgramSearchAdapter.ProgramItem(p.identifier, p.fizzup_name ?: "", p.name ?: "", p.picturePoster,
                    !p.isFree && !Member.hasAccessPremiumFeatures() && !p.isCurrent,
                    p.categories.firstOrNull()?.let { Channel(it.identifier, it.name) })
            }
    }
}

class ProgramSearchViewModel(application: Application, private val selection: ProductSelectionProvider.Selection?, private val repository: SearchRepository) :
    AndroidViewModel(application) {

    class Factory(private val application: Application, private val selection: ProductSelectionProvider.Selection?, private val repository: SearchRepository) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProgramSearchViewModel(application, selection, repository) as T
    }

    /**
     * The Boolean? LiveData below act as one-shot triggers: they are set to true and never reset
     * here.
     */
    val messages = MutableLiveData<UiMessage?>()
    val refreshEvent = MutableLiveData<Boolean?>()
    val results = MutableLiveData<List<ProgramSearchAdapter.ProgramItem>>()
    val facets = MutableLiveData<List<FacetsAdapter.Facet>>()
    val showExplore = MutableLiveData<Boolean?>()
    val filterApplied = MutableLiveData<Boolean?>()
    val searchRequested = MutableLiveData<Boolean?>()
    val deleteVisible = MutableLiveData<Boolean?>()
    val selectedFacet = MutableLiveData<FacetsAdapter.Facet?>()
    var query = ""
    /**
     * Set to the same text as query on each search.
     */
    var lastQuery: String? = null
    /**
     * Kept so that a new search cancels the previous one. A cancelled withContext does not return,
     * so an older result cannot overwrite a newer one.
     */
    private var searchJob: Job? = null
    /** Facet key -> chosen value ("category": its id; "access": free or pro). */
    val filters = mutableMapOf<String, String>()

    /**
     * A failed sync only posts an error message. Facets, the explore flag, the refresh flag and a
     * search with the current query still follow, using the data already stored.
     */
    fun load() {
        viewModelScope.launch {
            if (!withContext(Dispatchers.IO) { repository.sync() }) messages.value = UiMessage(getApplication<Application>().getString(R.string.ErrorMessage))
            publishFacets()
            showExplore.value = true
            refreshEvent.value = true
            search(query)
        }
    }

    fun search(query: String) {
        this.query = query
        lastQuery = query
        searchJob?.cancel()
        // Searches use a copy of filters, so edits made while one runs don't change its criteria.
        val snapshot = filters.toMap()
        // viewModelScope runs on the main dispatcher, so results is set on the main thread once
        // the IO work returns.
        searchJob = viewModelScope.launch { results.value = withContext(Dispatchers.IO) { repository.search(query, snapshot) } }
    }

    /**
     * Only raises the flag; the observer is expected to call search with the new text.
     */
    fun onQueryChanged() { searchRequested.value = true }

    /**
     * An unknown key leaves selectedFacet null. The delete option is shown only when that facet
     * already has a value.
     */
    fun selectFacet(key: String) {
        selectedFacet.value = facets.value?.firstOrNull { it.key == key }
        deleteVisible.value = filters.containsKey(key)
    }

    /** The values of a facet, as (value, label). */
    fun values(key: String): List<Pair<String, String>> =
        if (key == "category") repository.categories().map { it.id.toString() to it.name } else listOf("free" to "Free", "pro" to "Pro")

    /**
     * Replaces any earlier value for the key. The flag tells the screen to search again; nothing
     * is searched here.
     */
    fun applyFilter(key: String, value: String) {
        filters[key] = value
        publishFacets()
        filterApplied.value = true
    }

    /**
     * With apply false, the facets show the channel but filterApplied is not raised.
     */
    fun selectChannel(channel: Channel, apply: Boolean) {
        filters["category"] = channel.id.toString()
        publishFacets()
        if (apply) filterApplied.value = true
    }

    /**
     * Only clears the selection; the filters are unchanged.
     */
    fun cancelFilter() { selectedFacet.value = null }

    /**
     * Removes the value, hides the delete option and raises filterApplied so the screen searches
     * again.
     */
    fun deleteFilter(key: String) {
        filters.remove(key)
        deleteVisible.value = false
        publishFacets()
        filterApplied.value = true
    }

    private fun publishFacets() {
        // Reads categories from Realm on the calling thread. An id that matches no stored category
        // falls back to the default label.
        val category = filters["category"]?.let { id -> repository.categories().firstOrNull { it.id.toString() == id }?.name }
        // Always two facets, category then access. Each shows its chosen value or a default label;
        // for example, {category: "3"} with category 3 named "Yoga" gives "Yoga" and "Access". The
        // access title shows the raw value ("free" or "pro").
        facets.value = listOf(FacetsAdapter.Facet("category", category ?: "Category"), FacetsAdapter.Facet("access", filters["access"] ?: "Access"))
    }
}

/** The values of one facet; a tap applies that value. */
class FacetFilterFragment : Fragment() {
    companion object {
        /**
         * The key travels in the arguments Bundle, so it survives the fragment being recreated.
         */
        fun newInstance(key: String) = FacetFilterFragment().apply { arguments = Bundle().apply { putString("key", key) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment was not built through newInstance.
        val key = requireArguments().getString("key")!!
        // No factory is passed, so this only retrieves the instance the activity already created
        // through ProgramSearchViewModel.Factory; that must happen before this fragment is shown.
        val viewModel = ViewModelProvider(requireActivity())[ProgramSearchViewModel::class.java]
        val values = viewModel.values(key)
        return ListView(requireContext()).apply {
            // Shows the labels; a list position indexes straight back into values.
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, values.map { it.second })
            // A tap stores the value and raises filterApplied; the fragment itself stays open.
            setOnItemClickListener { _, _, position, _ -> viewModel.applyFilter(key, values[position].first) }
        }
    }
}

// The programs view model of the newer explore screens, which this screen builds but does not read.
class PlayerEventManager
class StreakManager
class MuscleGroupRepository
class TrackingRepository

/**
 * Holds the five dependencies it is given; it has no behaviour of its own.
 */
class ProgramsViewModel(val playerEvents: PlayerEventManager, val streaks: StreakManager, val muscleGroups: MuscleGroupRepository,
                        val mediaPlayer: MediaPlayerHolder, val tracking: TrackingRepository) : ViewModel() {
    /**
     * Returns a ProgramsViewModel whatever modelClass asks for.
     */
    class Factory(private val playerEvents: PlayerEventManager, private val streaks: StreakManager, private val muscleGroups: MuscleGroupRepository,
                  private val mediaPlayer: MediaPlayerHolder, private val tracking: TrackingRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProgramsViewModel(playerEvents, streaks, muscleGroups, mediaPlayer, tracking) as T
    }
}
