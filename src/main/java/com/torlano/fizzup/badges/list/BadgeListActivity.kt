/*
 * Shows one owner's badges in groups, with pull-to-refresh and a retry path after errors. onCreate
 * reads the uuid and friend token that start puts in the intent, builds the view model, asks it
 * for badges and observes three streams: groups are sorted and rendered, the flat badge list opens
 * its first badge, and the error flag shows a dialog. Whenever the badge screen launched from here
 * returns, the view model refreshes.
 */
package com.torlano.fizzup.badges.list

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.badges.BadgeActivity
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.badges.BadgeGroup
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.databinding.BadgeListBinding
import java.util.Comparator

class BadgeListActivity : AppCompatActivity() {
  private lateinit var binding: BadgeListBinding
  private lateinit var viewModel: BadgeListViewModel
  /**
   * Allows only one automatic badge opening per screen; it is saved in onSaveInstanceState and
   * restored in onCreate, so recreating the activity does not open the badge again.
   */
  private var firstBadgeOpened = false

  fun openBadge(badge: Badge) {
    BadgeActivity.start(this,badge.id,badge.unseenCount > 0,true, viewModel.getFriendToken(),badge.uuid)
  }

  private fun showBadges(groups: List<BadgeGroup>) {
    // Groups are ordered by their key's sortKey, and then each group is rebuilt with its badges
    // ordered by their own sortKey. For example, groups with keys 2 and 1 render as 1 then 2.
    // sortedWith is stable, so equal keys keep their incoming order.
    val sorted = groups.sortedWith(GroupComparator()).map {
      BadgeGroup(it.key, it.badges.sortedWith(BadgeComparator()))
    }
    // Each emission replaces the whole adapter rather than updating the one already shown.
    binding.recyclerView.adapter = BadgeGroupAdapter(sorted, this)

    // Data arriving ends any refresh or retry, so the spinner stops and the retry button hides.
    binding.swipeRefresh.isRefreshing = false
    binding.retryButton.visibility = View.INVISIBLE
  }

  private fun openFirstBadge(badges: List<Badge>) {
    if (!firstBadgeOpened && badges.isNotEmpty()) {
      firstBadgeOpened = true
      resultLauncher.launch(BadgeActivity.createIntent(this, badges[0].id))
    }
  }

  private fun handleErrorState(error: Boolean) {
    if (error) {
      // Resets the flag before showing the dialog, so that a later redelivery of the stored value
      // is false and skips this branch.
      viewModel.getErrorState().setValue(false)
      binding.swipeRefresh.isRefreshing = false
      // The retry button appears only after the user confirms the dialog.
      AlertDialog.Builder(binding.retryButton.context)
            .setTitle(R.string.common_error)
            .setMessage(getString(R.string.ErrorMessage))
            .setPositiveButton(getString(R.string.common_ok)) { _: DialogInterface?, _: Int ->
              showRetryButton()
            }
            .show()
    }
  }

  private fun showRetryButton() {
    binding.retryButton.visibility = View.VISIBLE
    binding.retryButton.setOnClickListener { onRetryClick() }
  }

  private fun onRetryClick() {
    // A swipe shows the spinner by itself, but a button tap does not, so retry sets it here.
    binding.swipeRefresh.isRefreshing = true
    viewModel.fetchBadges()
  }

  private fun onRefresh() {
    viewModel.fetchBadges()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On first launch the bundle is null, so the flag starts false.
    firstBadgeOpened = savedInstanceState?.getBoolean(STATE_FIRST_BADGE_OPENED) ?: false

    binding = BadgeListBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.title = getString(R.string.badges_title)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.elevation = 0f
    binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)

    // A missing or null extra becomes an empty string; start may pass a null friend token.
    val friendToken = intent.getStringExtra(ARG_FRIEND_TOKEN) ?: ""
    val uuid = intent.getStringExtra(ARG_UUID) ?: ""

    val memberRepository = MemberRepository(
    )
    viewModel = ViewModelProvider(this, BadgeListViewModel.ViewModelFactory(memberRepository, uuid, friendToken)).get(BadgeListViewModel::class.java)
    // This runs on every onCreate, including recreation, even when the provider returns the
    // existing view model.
    viewModel.fetchBadges()
    // LiveData hands a started observer the latest value, so results set before these observers
    // are registered are still shown.
    viewModel.getGroups().observe(this, Observer(::showBadges))
    // The first non-empty badge list opens its first badge once; an empty list opens nothing.
    viewModel.getBadges().observe(this, Observer(::openFirstBadge))
    viewModel.getErrorState().observe(this, Observer(::handleErrorState))

    binding.swipeRefresh.setOnRefreshListener ( this::onRefresh )

    if (viewModel.shouldTrackBadges()) {
      AnalyticsTracker.logEvent(AnalyticsTracker.AnalyticsEvent.BADGES.code)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(STATE_FIRST_BADGE_OPENED, firstBadgeOpened)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
  /**
   * Registered during construction, because the result API requires registration before the
   * activity starts.
   */
  private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {onResultReturned(it)}

  private fun onResultReturned(result: ActivityResult) {
    // The result's content is ignored, and any return triggers a refresh.
    viewModel.refresh()
  }

  companion object Launcher {
    private const val ARG_UUID = "BadgeListActivity.Uuid"
    private const val ARG_FRIEND_TOKEN = "BadgeListActivity.FriendToken"
    private const val STATE_FIRST_BADGE_OPENED = "BadgeListActivity.FirstBadgeOpened"

    /**
     * The uuid and token stored here are the extras that onCreate reads back.
     */
    public fun start(context: Context, ownerUuid: String, friendToken: String?) {
      val intent = Intent(context,BadgeListActivity::class.java)
      intent.putExtra(ARG_UUID,ownerUuid)
      intent.putExtra(ARG_FRIEND_TOKEN,friendToken)
      context.startActivity(intent)
    }
  }

  private class GroupComparator : Comparator<BadgeGroup> {

    override fun compare(o1: BadgeGroup, o2: BadgeGroup): Int {
      return compareValues(o1.key.sortKey,o2.key.sortKey)
    }
  }
  private class BadgeComparator : Comparator<Badge> {

    override fun compare(o1: Badge, o2: Badge): Int {
      return compareValues(o1.sortKey,o2.sortKey)
    }
  }
}
