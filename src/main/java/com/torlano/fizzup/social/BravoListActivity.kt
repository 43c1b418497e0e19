/*
 * Shows the users who gave bravos on a post, identified by the post UUID passed to start. onCreate
 * wires a RecyclerView adapter, observes the view model's LiveData and hands the view model a
 * conflated channel. Each trySend on that channel asks for another load, either at startup or from
 * the adapter's refresh callback. Once isComplete reports true, the callback is removed and the
 * channel is closed and dropped, so later refreshes do nothing. Results from screens the adapter
 * opens update friendship status.
 */
package com.torlano.fizzup.social

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.social.friends.FriendsAdapter
import com.torlano.core.type.FriendshipStatus
import com.torlano.fizzup.databinding.ActivityBravoListBinding
import kotlinx.coroutines.channels.Channel
import com.torlano.utils.ViewUtils

class BravoListActivity : BaseActivity(), FriendsAdapter.FriendSelectListener {
    private lateinit var binding: ActivityBravoListBinding

    // Conflated channel used to signal load requests to the view model
    private var pendingSignal: Channel<Unit>? = Channel(-1)
    /**
     * Created on first access through ViewModelProvider, so the same instance is returned across
     * configuration changes.
     */
    val viewModel: BravoListViewModel by lazy { createViewModel() }

    companion object {
        fun start(context: Context, postUuid: String) {
            val extras = Bundle()
            // The same key is read back in onCreate, where a missing extra becomes an empty UUID.
            extras.putString("BravoListActivity.EXTRA_POST_UUID", postUuid)
            ViewUtils.startActivity(context, BravoListActivity::class.java, extras)
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        // A non-OK result changes nothing. Otherwise a missing UUID becomes an empty string and a
        // missing status defaults to PENDING.
        if (result.resultCode != RESULT_OK) return
        viewModel.updateFriendshipStatus(
            result.data?.getStringExtra("ProfileScreen.UuidExtra") ?: "",
            (result.data?.getSerializableExtra("ProfileScreen.EXTRA_FRIENDSHIP_STATUS") ?: FriendshipStatus.PENDING) as FriendshipStatus
        )
    }

    private fun createViewModel(): BravoListViewModel = ViewModelProvider(this, BravoListViewModel.Factory(FizzupApplication.getInstance(), SocialRepository())).get(BravoListViewModel::class.java)

    private fun submitBravoList(items: List<SocialItem>) {
        (binding.recyclerView.adapter as BravoListAdapter).submitList(items)
    }

    private fun notifyRefresh() {
        // The ?. makes this do nothing once resetAdapter has nulled the channel. Sends made before
        // the consumer reads collapse into one on the conflated channel.
        pendingSignal?.trySend(Unit)
    }

    private fun updateEmptyState(shouldShowEmpty: Boolean) {
        if (shouldShowEmpty) {
            val adapter = binding.recyclerView.adapter as BravoListAdapter
            adapter.showEmpty()
        } else {
            val adapter = binding.recyclerView.adapter as BravoListAdapter
            adapter.hideEmpty()
        }
    }

    private fun resetAdapter(shouldReset: Boolean) {
        // Only a true isComplete tears down refreshing; false leaves the callback wired.
        if (!shouldReset) return
        val adapter = binding.recyclerView.adapter as BravoListAdapter
        // Clearing the callback stops the adapter from requesting loads. Nulling the field also
        // turns notifyRefresh into a no-op.
        adapter.setOnRefresh(null)
        pendingSignal?.close()
        pendingSignal = null
    }

    private fun showMessage(message: UiMessage) {
        displayMessage(this, message)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityBravoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val actionBar = supportActionBar
        if (actionBar != null) {
            with(actionBar) {
                setTitle(R.string.social_feed_bravo_list_title)
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                elevation = 0f
            }
        }
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.grayLight, null)
        // Registered in onCreate, before the activity starts, as the result API requires. The
        // launcher is handed to the adapter so that screens it opens report back to
        // handleActivityResult.
        val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(it)
        }
        binding.recyclerView.adapter = BravoListAdapter(this, activityResultLauncher)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, 1, false)
        viewModel.bravos
            .observe(this) { submitBravoList(it) }
        (binding.recyclerView.adapter as BravoListAdapter).setOnRefresh { notifyRefresh() }
        // One signal is queued before loadBravos receives the channel, so a first load is already
        // pending when the view model starts reading.
        pendingSignal?.let { channel ->
            channel.trySend(Unit)
            viewModel.loadBravos(intent.getStringExtra("BravoListActivity.EXTRA_POST_UUID") ?: "", channel)
        }
        viewModel.isEmpty.observe(this) { updateEmptyState(it) }
        viewModel.isComplete.observe(this) { resetAdapter(it) }
        // The !! forces each message non-null, so a null emission would throw here.
        viewModel.messages.observe(this) { showMessage(it!!) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation behaves like Back. super still runs and its result is returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onFriendSelected(uuid: String, avatar: String?, username: String, message: String?) {
    }

    override fun onPostClick(uuid: String) {
        // The uuid from the clicked item goes straight to selectUser.
        viewModel.selectUser(uuid)
    }
}
