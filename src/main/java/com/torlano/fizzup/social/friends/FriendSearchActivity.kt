/*
 * Add-friends screen with three parts: the current friends, search results and a contacts banner.
 * Each list has its own FriendSearchAdapter, fed by a LiveData from FriendSearchViewModel. Typing
 * in the search view calls suggest and submitting calls search. Header texts decide whether the
 * empty-state layout or the results list is shown. Tapping a profile opens ProfileScreenActivity
 * for a result, and the friendship status it returns goes back to the view model. The binding must
 * be assigned before the observers are registered, because every callback writes to it.
 */
package com.torlano.fizzup.social.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.core.type.FriendshipStatus
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.social.ContactListActivity
import com.torlano.fizzup.social.profile.ProfileScreenActivity
import com.torlano.fizzup.utils.view.CircleImageView
import com.torlano.fizzup.social.MessageDisplay
import com.torlano.fizzup.social.UiMessage
import com.torlano.fizzup.databinding.ActivityFriendSearchBinding

class FriendSearchActivity : BaseActivity(), FriendSearchAdapter.Listener {
    /**
     * ViewModelProvider returns the same view model for this activity across configuration
     * changes. The lazy delegate builds the factory only on first access.
     */
    private val viewModel: FriendSearchViewModel by lazy { createViewModel() }

    private var resultCallbacks: ActivityResultCallbacks? = null
    private lateinit var binding: ActivityFriendSearchBinding

    /**
     * AndroidX requires registerForActivityResult before the activity is started, so this
     * registration is made in a property initializer.
     */
    private val profileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onProfileResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFriendSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.run {
            elevation = 0f
            title = getString(R.string.social_feed_add_friends)
            setDisplayHomeAsUpEnabled(true)
        }

        // Each observer captures its own adapter as `it`, so friends and search results never
        // share an adapter.
        FriendSearchAdapter(this).also {
            binding.friendsRecyclerView.adapter = it
            binding.friendsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // The friends section is only ever made visible. If an empty list follows a non-empty
            // one, the old section stays shown.
            viewModel.friends.observe(this, { items -> updateFriends(it, items) })
        }

        FriendSearchAdapter(this).also {
            binding.searchResultsRecyclerView.adapter = it
            // Search results stay hidden until the first non-null result list arrives.
            binding.searchResultsRecyclerView.visibility = View.GONE
            binding.searchResultsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            viewModel.searchResults.observe(this, { items -> updateSearchResults(it, items) })
        }

        viewModel.headerTexts.observe(this, ::updateHeaderTexts)
        viewModel.loading.observe(this, ::setLoadingVisibility)

        viewModel.errors.observe(this) {
            showMessage(it)
        }

        setupSearchView()
        hideSearchPlaceholder()
        setupContactsBanner()
    }

    override fun onResume() {
        super.onResume()
        binding.searchInput.requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Results arriving by the older request-code path go first to resultCallbacks, if one is set,
     * and then to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAddFriendClick(uuid: String) {
        viewModel.sendRequest(uuid)
    }

    /**
     * Only the uuid is passed on. The photo and username arguments are not used to open the
     * profile.
     */
    override fun onProfileClick(uuid: String, photoMediaUuid: String?, username: String, photoUrl: String?) {
        profileLauncher.launch(ProfileScreenActivity.start(this, uuid, null))
    }

    private fun createViewModel(): FriendSearchViewModel {
        val application = application
        val repository = FriendsRepository()
        val factory = FriendSearchViewModel.Factory(application, repository)
        val provider = ViewModelProvider(this, factory)
        return provider.get(FriendSearchViewModel::class.java)
    }

    private fun updateFriends(adapter: FriendSearchAdapter, items: List<FriendSearchItem>) {
        if (items.isNotEmpty()) {
            binding.friendsSection.visibility = View.VISIBLE
        }

        adapter.setItems(items)
    }

    /**
     * Null means no search has produced results yet, so the view is left unchanged.
     */
    private fun updateSearchResults(adapter: FriendSearchAdapter, items: List<FriendSearchItem>?) {
        if (items == null) {
            return
        }

        // The list is shown even for an empty result. The empty-state layout is hidden only when
        // there are items, so with no items it stays as updateHeaderTexts set it.
        binding.searchResultsRecyclerView.visibility = View.VISIBLE

        if (items.isNotEmpty()) {
            binding.emptyStateLayout.visibility = View.GONE
        }

        adapter.setItems(items)
    }

    /**
     * Example: ("", "") hides the empty state and shows the results list. ("No results", "Try
     * another name") shows the empty layout with those two texts and hides the list.
     */
    private fun updateHeaderTexts(texts: Pair<String, String>) {
        val (text1, text2) = texts
        if (text1.isBlank() && text2.isBlank()) {
            binding.emptyStateLayout.visibility = View.GONE
            binding.searchResultsRecyclerView.visibility = View.VISIBLE
        } else {
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.emptyTitleTextView.text = text1
            binding.emptySubtitleTextView.text = text2
            binding.searchResultsRecyclerView.visibility = View.GONE
        }
    }

    private fun setLoadingVisibility(isLoading: Boolean) {
        binding.loadingProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showMessage(message: UiMessage) {
        MessageDisplay.show(this, message)
    }

    /**
     * Cancelled or failed profile screens change nothing. The extra keys are literal strings and
     * must match the ones the profile screen writes.
     */
    private fun onProfileResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        val uuid = result.data?.getStringExtra("ProfileScreen.UuidExtra") ?: ""
        // A missing uuid becomes "" and a missing status falls back to PENDING before the view
        // model is updated.
        val status = (result.data?.getSerializableExtra("ProfileScreen.EXTRA_FRIENDSHIP_STATUS")
                ?: FriendshipStatus.PENDING) as FriendshipStatus
        viewModel.updateFriendshipStatus(uuid, status)
    }

    private fun setupSearchView() {
        // The search view stays expanded instead of collapsing to an icon.
        binding.searchView.isIconified = false
        binding.searchView.setIconifiedByDefault(false)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                // A blank submit hides both the results and the empty state without calling the
                // view model. Returning true marks the event as handled.
                if (text.isNullOrBlank()) {
                    binding.searchResultsRecyclerView.visibility = View.GONE
                    binding.emptyStateLayout.visibility = View.GONE

                } else {
                    viewModel.search(text)
                }
                return true
            }

            override fun onQueryTextChange(text: String?): Boolean {
                // A null text is ignored. Every other change, including an empty string, is sent
                // to suggest.
                text ?: return true

                viewModel.suggest(text)
                return true
            }
        })

    }

    private fun setupContactsBanner() {
        // The banner reuses a person-row layout. The action icon is shown, the add label is hidden
        // and the avatar becomes a borderless contacts icon.
        binding.contactsBanner.root.findViewById<ImageView>(R.id.actionImageView).visibility = View.VISIBLE
        binding.contactsBanner.root.findViewById<TextView>(R.id.addTextView).visibility = View.GONE
        binding.contactsBanner.root.findViewById<CircleImageView>(R.id.avatarView).also { avatar ->
            avatar.setImageResource(R.drawable.ic_contacts_list)
            avatar.setBorderWidth(0)
        }

        binding.contactsBanner.root.findViewById<TextView>(R.id.mainTextView).setText(R.string.social_feed_add_friends_sync_contacts)
        binding.contactsBanner.root.findViewById<TextView>(R.id.subTextView).setText(R.string.social_feed_add_friends_sync_contacts_info)
        binding.contactsBanner.root.setOnClickListener(::openContactList)
        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        binding.contactsBanner.root.findViewById<View>(R.id.divider).visibility = View.INVISIBLE
    }

    private fun openContactList(view: View) {
        // The banner view passed in by the click listener is not needed.
        ContactListActivity.start(this)
    }

    private fun hideSearchPlaceholder() {
        // The placeholder is hidden once, during onCreate, and nothing in this class shows it
        // again.
        binding.searchPlaceholder.root.visibility = View.GONE
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendSearchActivity::class.java))
        }
    }
}
