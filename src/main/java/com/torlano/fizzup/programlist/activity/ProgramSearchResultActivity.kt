/*
 * Shows a program search screen with a query box, a horizontal facet strip, a grid of results and,
 * in explore mode, an explore panel. onCreate builds the views and then observes the LiveData
 * streams of ProgramSearchViewModel. User actions such as typing, submitting, tapping facets and
 * menu items go to the view model, and its emissions update the UI. Each search shows the skeleton
 * and the loading state, and the next results emission hides it again. Opening a facet swaps the
 * grid for a filter fragment, and activeFilter and activeFilterFragment record that state for the
 * menu, back and up handlers.
 */
package com.torlano.fizzup.programlist.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.programpage.activity.ProgramPresentationCloudActivity

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.programlist.search.Channel
import com.torlano.fizzup.programlist.search.ContentAdapter
import com.torlano.fizzup.programlist.search.SearchRepository
import com.torlano.fizzup.databinding.ActivityProgramSearchResultBinding as FreePeriodHelper
import com.torlano.fizzup.programlist.search.SpacingItemDecoration
import com.torlano.fizzup.explore.ExploreFragment
import com.torlano.fizzup.programlist.search.FacetFilterFragment
import com.torlano.fizzup.programlist.search.UiMessage
import com.torlano.fizzup.programlist.search.showMessage
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.programlist.search.PlayerEventManager
import com.torlano.fizzup.programlist.search.TrackingRepository
import com.torlano.fizzup.programlist.search.ProgramsViewModel
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.programlist.search.MuscleGroupRepository
import com.torlano.fizzup.programlist.search.FacetsAdapter
import com.torlano.fizzup.programlist.search.ProgramSearchAdapter
import com.torlano.fizzup.programlist.search.ProgramSearchViewModel
import com.ethanhua.skeleton.SkeletonScreen as SkeletonBuilder
import com.ethanhua.skeleton.Skeleton as SkeletonHelper
import com.torlano.fizzup.programlist.search.StreakManager
import ui.ActivityHelper
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.programlist.search.BrowserHelper

class ProgramSearchResultActivity : AppCompatActivity(),
    ContentAdapter.ActionListener, ProgramSearchAdapter.ItemListener {

    companion object Launcher {
        /**
         * exploreMode defaults to false, and onCreate reads it back under the same extra key, so
         * both string literals must stay identical.
         */
        fun start(context: Context, exploreMode: Boolean = false) {
            val intent = Intent(context, ProgramSearchResultActivity::class.java)
            intent.putExtra("ProgramSearchResultActivity.ExtraExploreMode", exploreMode)
            context.startActivity(intent)
        }
    }

    /**
     * View binding for the screen, imported under the alias FreePeriodHelper; it is assigned in
     * onCreate before any view is touched.
     */
    private lateinit var binding: FreePeriodHelper

    /**
     * Registered in onCreate, because result launchers must be registered before the activity is
     * started.
     */
    private lateinit var programPresentationLauncher: ActivityResultLauncher<Intent>

    private fun openSupportPortal() {
        // Hands a fixed support address to BrowserHelper.openUrl, with this activity as the
        // context.
        BrowserHelper.openUrl(this@ProgramSearchResultActivity, "https://helpdesk.example/servicedesk/customer/portals")
    }

    private lateinit var searchAdapter: ProgramSearchAdapter
    private lateinit var facetsAdapter: FacetsAdapter
    /**
     * Kept after onCreateOptionsMenu runs; it stays null until the menu is first built.
     */
    private var menu: Menu? = null
    /**
     * Null until the menu is inflated, so the deleteVisible observer uses a safe call and skips
     * emissions that arrive before that.
     */
    private var deleteMenuItem: MenuItem? = null
    private var skeletonScreen: SkeletonBuilder? = null
    private var activeFilterFragment: FacetFilterFragment? = null
    /**
     * Key of the facet whose filter is open; it is non-null only between openFacetFilter and
     * showProgramList, and the delete menu item needs it to be set.
     */
    private var activeFilter: String? = null
    /**
     * Created once on first showFilterExplore and reused after that, so the container is never
     * given a second explore fragment.
     */
    private var exploreFragment: ExploreFragment? = null
    /**
     * Mirrors whether the skeleton is currently shown, so the results observer only hides it when
     * it is up.
     */
    private var showSkeleton = true

    /**
     * Created on first access, which is the first observe call in onCreate; the facet listener
     * lambda does not touch it until a click.
     */
    private val searchViewModel: ProgramSearchViewModel by lazy {
        createSearchViewModel()
    }

    /**
     * Uses ViewModelLazy, so createViewModelFactory runs only when viewModel is first read.
     */
    private val viewModel: ProgramsViewModel by ViewModelLazy(
        ProgramsViewModel::class,
        ViewModelStoreProvider(this),
        { createViewModelFactory() },
        CreationExtrasProvider(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FreePeriodHelper.inflate(layoutInflater)
        setContentView(binding.root)

        val ab = supportActionBar
        if (ab != null) {
            ab.setElevation(0f)
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowTitleEnabled(true)
            // Both the action bar and the status bar use Gray97, so the header reads as one color
            // band.
            ab.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.Gray97)))
        }

        val exploreMode = intent.getBooleanExtra("ProgramSearchResultActivity.ExtraExploreMode", false)
        window.setStatusBarColor(ResourcesCompat.getColor(resources, R.color.Gray97, null))
        programPresentationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result of RESULT_OK from the program presentation screen also closes this
                // search screen.
                finish()
            }
        }
        searchAdapter = ProgramSearchAdapter(this, this)
        // The adapter starts in its loading state before the first results arrive, and the
        // skeleton bound in setupResultsList covers it.
        searchAdapter.startLoading()
        setupResultsList(searchAdapter)
        setupSearchView()

        facetsAdapter = FacetsAdapter(object : FacetsAdapter.Listener {
            override fun onFacetClick(facet: FacetsAdapter.Facet) {
                searchViewModel.selectFacet(facet.key)
            }
        })
        binding.facetsList.adapter = facetsAdapter
        binding.facetsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.facetsList.addItemDecoration(SpacingItemDecoration(ViewUtils.dpToPx(10), 0, 0))

        // The message is force-unwrapped, so this observer expects only non-null UiMessage values.
        searchViewModel.messages.observe(this, FunctionObserver<UiMessage?> { message ->
            showMessage(this, message!!)
        })

        searchViewModel.refreshEvent.observe(this, FunctionObserver<Boolean?> {
            searchAdapter.refresh()
        })

        // Counterpart of performSearch: the skeleton goes away, the no-results view follows the
        // list size, and then the items are replaced. For example, an empty list shows
        // noResultsView with the current query.
        searchViewModel.results.observe(this, FunctionObserver<List<ProgramSearchAdapter.ProgramItem>> { procedures ->
            if (showSkeleton) setSkeletonVisible(false)
            showNoResults(procedures.isEmpty())
            searchAdapter.setItems(procedures)
        })

        searchViewModel.facets.observe(this, FunctionObserver<List<FacetsAdapter.Facet>> { facets ->
            facetsAdapter.setFacets(facets)
            // Scrolls back to the first facet after each new facet list, so a changed list does
            // not keep an old horizontal offset.
            binding.facetsList.scrollToPosition(0)
        })

        searchViewModel.showExplore.observe(this, FunctionObserver<Boolean?> { fromExplore ->
            if (fromExplore!! && exploreMode) {
                showFilterExplore()
            } else {
                hideFilterContainer()
            }
        })

        // After a filter is applied, the search is run again with the text currently in the box,
        // and the grid replaces the filter fragment.
        searchViewModel.filterApplied.observe(this, FunctionObserver<Boolean?> {
            performSearch(binding.searchView.query.toString())
            showProgramList()
        })

        searchViewModel.searchRequested.observe(this, FunctionObserver<Boolean?> {
            performSearch(binding.searchView.query.toString())
        })

        searchViewModel.deleteVisible.observe(this, FunctionObserver<Boolean?> {
            // Sets visibility straight from the emitted value, while onCreateOptionsMenu also
            // requires activeFilter when it rebuilds the menu.
            deleteMenuItem?.setVisible(it!!)
        })

        searchViewModel.selectedFacet.observe(this, FunctionObserver<FacetsAdapter.Facet?> {
            if (it != null) {
                openFacetFilter(it)
            }
        })

        // All observers are attached before load, so the emissions it triggers reach the UI.
        searchViewModel.load()

        // Moves focus from the search field to the list, since setupSearchView de-iconified the
        // field.
        binding.searchView.clearFocus()
        binding.resultsList.requestFocus()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fontAwesomeDrawable = activeFilterFragment
                // Back closes a visible filter fragment without calling cancelFilter, while the up
                // button calls cancelFilter first. In every other case back finishes the activity.
                if (fontAwesomeDrawable?.isVisible ?: false) {
                    showProgramList()
                } else {
                    finish()
                }
            }
        })

        AnalyticsTracker.trackScreen(AnalyticsTracker.Screen.ALL_PROGRAMS.screenName)
    }

    private fun createSearchViewModel(): ProgramSearchViewModel {
        val factory = ProgramSearchViewModel.Factory(this.application, ProductSelectionProvider.provide(), SearchRepository())
        return ViewModelProvider(this, factory).get(ProgramSearchViewModel::class.java)
    }

    /**
     * The explore panel is hidden only for a non-empty query, so clearing the text keeps it open.
     * A null query skips the view model call, but the skeleton and the loading state are still
     * shown.
     */
    private fun performSearch(prg: String?) {
        if (binding.filterExploreContainer.visibility == View.VISIBLE && !prg.isNullOrEmpty()) {
            binding.filterExploreContainer.visibility = View.GONE
        }
        binding.noResultsView.visibility = View.GONE
        setSkeletonVisible()
        prg?.let {
            searchViewModel.search(prg)
        }
        searchAdapter.startLoading()
    }

    private fun showNoResults(show: Boolean) {
        binding.noResultsView.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return

        // Formats the message with searchViewModel.query, which is read when the empty result
        // arrives.
        binding.noResultsText.text = getString(R.string.prg_search_no_results_message, searchViewModel.query)
    }

    private fun setupResultsList(resultsAdapter: ProgramSearchAdapter) {
        with(binding.resultsList) {
            val isTablet = this.resources.getBoolean(R.bool.isTablet)
            // Tablets get 3 columns and phones 2, and the same count is passed to the adapter's
            // getSpanSize.
            val spanCount = if (isTablet) 3 else 2
            val layoutManager = GridLayoutManager(this.context, spanCount)
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // While the list layout is suppressed, every position takes one span;
                    // otherwise the adapter chooses, up to spanCount.
                    return if (binding.resultsList.isLayoutSuppressed())
                        1
                    else
                        resultsAdapter.getSpanSize(position, spanCount)
                }
            })
            this.layoutManager = layoutManager
            adapter = resultsAdapter

            // The skeleton wraps the list with its own placeholder layout and is shown at once;
            // setSkeletonVisible later toggles this same instance.
            skeletonScreen = SkeletonHelper.bind(binding.resultsList)
                .adapter(resultsAdapter)
                .load(R.layout.skeleton_program_search)
                .show()
        }
    }

    private fun setupSearchView() {
        with(binding.searchView) {
            isIconified = false
            setIconifiedByDefault(false)

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(query: String?): Boolean {
                    // Clearing the field to an empty string runs a search right away. Any other
                    // edit only notifies the view model, and searching waits for submit.
                    if (query == "") performSearch(query)
                    else searchViewModel.onQueryChanged()
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    // A query equal to lastQuery is not searched again, and false lets SearchView
                    // apply its default submit handling.
                    if (query != null && query != searchViewModel.lastQuery) {
                        ActivityHelper.hideKeyboard(this@ProgramSearchResultActivity)
                        performSearch(query)
                        return true
                    }
                    return false
                }
            })
        }
    }

    private fun showFilterExplore() {
        // Does nothing if the container is already visible, so repeated true emissions neither add
        // fragments nor replay the fade.
        if (binding.filterExploreContainer.visibility == View.GONE) {
            if (exploreFragment == null) {
                exploreFragment = ExploreFragment.newInstance(false)
                exploreFragment?.let {
                    supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .add(
                            R.id.program_filter_explore_fragment_container,
                            it,
                            "ExploreFragment"
                        )
                        .commit()
                }
            }
            binding.filterExploreContainer.visibility = View.VISIBLE
        }
    }

    private fun openFacetFilter(facet: FacetsAdapter.Facet) {
        activeFilter = facet.key

        // The new fragment replaces whatever was in the filter container, so only one facet filter
        // is active at a time.
        activeFilterFragment = FacetFilterFragment.newInstance(facet.key)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.program_filter_fragment_container, activeFilterFragment!!)
            .commit()

        binding.resultsList.visibility = View.GONE
        supportActionBar?.let {
            it.setTitle(facet.title)
            it.setHomeAsUpIndicator(R.drawable.ic_close_black)
        }
        // Rebuilds the menu so onCreateOptionsMenu reconsiders the delete item now that
        // activeFilter is set.
        invalidateOptionsMenu()
        binding.searchHeader.visibility = View.GONE
    }

    private fun showProgramList() {
        // Cleared before invalidateOptionsMenu, so the rebuilt menu hides the delete item.
        activeFilter = null
        activeFilterFragment?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
        activeFilterFragment = null
        binding.resultsList.visibility = View.VISIBLE
        supportActionBar?.let {
            it.setTitle(getString(R.string.program_search_result_title))
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        }
        invalidateOptionsMenu()
        binding.searchHeader.visibility = View.VISIBLE
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val playerEventManager = PlayerEventManager()

        val streakManager = StreakManager()

        val muscleGroupRepository = MuscleGroupRepository()

        // Unlike the other collaborators created fresh here, the media player holder comes from
        // getInstance with the application context.
        val audioProviderHolder = MediaPlayerHolder
            .getInstance(application)

        val trackingRepository = TrackingRepository()

        return ProgramsViewModel.Factory(
            playerEventManager,
            streakManager,
            muscleGroupRepository,
            audioProviderHolder,
            trackingRepository
        )
    }

    /**
     * Called with no argument it shows the skeleton, as performSearch does; false hides it after
     * results arrive.
     */
    private fun setSkeletonVisible(show: Boolean = true) {
        if (show) {
            showSkeleton = true
            skeletonScreen?.show()
        } else {
            showSkeleton = false
            skeletonScreen?.hide()
        }
    }

    override fun onSupportClick() {
        openSupportPortal()
    }

    override fun onChannelClick(channel: Channel) {
        // Forwards the tapped channel with the flag set to true; what that does is decided by the
        // view model.
        searchViewModel.selectChannel(channel, true)
    }

    override fun onProgramClick(item: ProgramSearchAdapter.ProgramItem) {
        // Locked programs lead to the checkout, with the slug in the extras bundle and the source
        // EXPLORE_HOME. Unlocked ones open the presentation screen through the launcher, so its
        // RESULT_OK can close this activity.
        if (item.isLocked) {
            CheckoutFizzupProActivity.start(
                this,
                AnalyticsTracker.Source.EXPLORE_HOME,
                Bundle().apply {
                    putString("CheckoutFizzupProActivity.EXTRA_PROGRAM_SLUG", item.slug)
                }
            )
        } else {
            val slug = item.slug
            programPresentationLauncher.launch(
                ProgramPresentationCloudActivity.createIntent(
                    this,
                    slug
                )
            )
        }
    }

    private fun hideFilterContainer() {
        binding.filterExploreContainer.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.filter_menu, menu)
        deleteMenuItem = menu.findItem(R.id.filter_delete)
        deleteMenuItem?.let {
            val facetDelete = searchViewModel.deleteVisible.value
            // The delete item shows only if deleteVisible has a true value and a facet filter is
            // open; a view model that has not emitted yet counts as hidden.
            it.setVisible(facetDelete != null && facetDelete && activeFilter != null)
        }
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                val fontAwesomeDrawable = activeFilterFragment
                if (fontAwesomeDrawable?.isVisible ?: false) {
                    // Up from an open filter cancels it in the view model first and then returns
                    // to the grid.
                    searchViewModel.cancelFilter()
                    showProgramList()
                } else {
                    finish()
                }
                true
            }
            R.id.filter_delete -> {
                // Deletes the filter of the open facet; when no facet is open, the item is
                // consumed without any action.
                activeFilter?.let { searchViewModel.deleteFilter(it) }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
