/*
 * Shows one badge's details: the Launcher companion packs the badge id, unlocked and popup-style
 * flags, owner uuid and image URL into intent extras, and the activity reads them back. onCreate
 * binds the layout, asks BadgeViewModel to load the badge by id and observes its badge and error
 * LiveData. Each non-null badge goes to showBadge, which fills the texts and image and decides
 * whether the share and close buttons appear. Popup style removes the close button, adds a close
 * menu item and makes back finish the screen.
 */
package com.torlano.fizzup.badges

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.controller.activity.ShareActivity
import com.torlano.fizzup.billing.ProductSelectionProvider
import androidx.activity.result.ActivityResultLauncher
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.model.gamification.Badge
import androidx.fragment.app.Fragment
import com.torlano.fizzup.social.ImageLoader
import com.torlano.fizzup.databinding.ActivityBadgeBinding

class BadgeActivity : BaseActivity() {

    /**
     * Every entry point builds its own Bundle with the same keys. The popup flag is stored with
     * putSerializable but read with getBooleanExtra, which works because the stored value is a
     * Boolean.
     */
    companion object Launcher {
        private const val EXTRA_IS_UNLOCKED: String = "BadgeActivity.EXTRA_IS_UNLOCKED"
        private const val EXTRA_BADGE_ID: String = "BadgeActivity.EXTRA_BADGE_ID"
        private const val EXTRA_IS_POPUP_STYLE: String = "BadgeActivity.EXTRA_IS_POPUP_STYLE"
        private const val EXTRA_UUID: String = "BadgeActivity.EXTRA_UUID"
        private const val EXTRA_IMAGE_URL: String = "BadgeActivity.EXTRA_IMAGE_URL"

        /**
         * Builds an intent for an unlocked, non-popup badge with no owner uuid or image URL, so
         * showBadge reads a null uuid.
         */
        fun createIntent(activity: Activity, badgeId: Long): Intent {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, true)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, false)
            return Intent(activity, BadgeActivity::class.java).putExtras(extras)
        }

        /**
         * The only entry point that passes an owner uuid and an optional image URL. The URL
         * overrides the badge's own imageUrl when the image loads.
         */
        fun start(
            activity: Activity,
            badgeId: Long,
            isUnlocked: Boolean,
            isPopupStyle: Boolean,
            ownerUuid: String,
            imageUrl: String? = null,
        ) {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, isUnlocked)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, isPopupStyle)
            extras.putString(EXTRA_UUID, ownerUuid)
            extras.putString(EXTRA_IMAGE_URL, imageUrl)
            activity.startActivity(Intent(activity, BadgeActivity::class.java).putExtras(extras))
        }

        fun launch(
            activity: Activity,
            badgeId: Long,
            isUnlocked: Boolean,
            isPopupStyle: Boolean,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, isUnlocked)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, isPopupStyle)
            launcher.launch(Intent(activity, BadgeActivity::class.java).putExtras(extras))
        }

        /**
         * Same as launch, kept as an overload of start that takes a result launcher.
         */
        fun start(activity: Activity, badgeId: Long, isUnlocked: Boolean, isPopupStyle: Boolean, launcher: ActivityResultLauncher<Intent>) =
            launch(activity, badgeId, isUnlocked, isPopupStyle, launcher)

        fun show(activity: Activity, badgeId: Long, isUnlocked: Boolean, isPopupStyle: Boolean) {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, isUnlocked)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, isPopupStyle)
            activity.startActivity(Intent(activity, BadgeActivity::class.java).putExtras(extras))
        }

        /**
         * Starts the screen from a fragment with request code 29, so the result returns to that
         * fragment's onActivityResult.
         */
        fun showForResult(fragment: Fragment, badgeId: Long, isUnlocked: Boolean, isPopupStyle: Boolean) {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, isUnlocked)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, isPopupStyle)
            fragment.startActivityForResult(Intent(fragment.context, BadgeActivity::class.java).putExtras(extras), 29)
        }
    }

    private lateinit var binding: ActivityBadgeBinding

    /**
     * Created on first access through createViewModel, and the provider keeps the same instance
     * across configuration changes.
     */
    val viewModel: BadgeViewModel by lazy { createViewModel(this) }

    private fun showBadge(badge: Badge) {
        binding.content.loadingView.visibility = View.GONE
        // The uuid is compared with the current product selection's uuid to decide whether sharing
        // is allowed.
        val uuid = intent.getStringExtra(EXTRA_UUID)
        val selectedProductSelection = ProductSelectionProvider.current()
        // Only the owner of the badge may share it
        var sharable = uuid == selectedProductSelection?.uuid
        // The image, texts and count are filled only for a positive id extra. With id 0 (the
        // default), only the button visibility below is updated.
        if (intent.getLongExtra(EXTRA_BADGE_ID, 0) > 0) {
            // With a count of 3, the plural string receives 3 as both the quantity and the format
            // argument. A count of 1 or less hides the text.
            if (badge.count > 1) {
                binding.content.timesText.visibility = View.VISIBLE
                binding.content.timesText.text = resources.getQuantityString(R.plurals.badge_nb_of_times,
                    badge.count, badge.count)
            } else {
                binding.content.timesText.visibility = View.GONE
            }

            ImageLoader.load(binding.content.badgeImage, intent.getStringExtra(EXTRA_IMAGE_URL) ?: badge.imageUrl)
            binding.content.titleText.text = badge.title
            binding.content.descriptionText.text = badge.description

            // The badge is marked as no longer new before it is handed back to the view model.
            viewModel.setBadge(badge.apply { isNew = false })
        }

        // A locked badge hides the unlocked view and the share button, and it clears sharable so
        // the popup branch below hides the share button as well.
        if (intent.getBooleanExtra(EXTRA_IS_UNLOCKED, false)) {
            binding.content.unlockedView.visibility = View.VISIBLE
            if (sharable) {
                binding.content.shareButton.visibility = View.VISIBLE
                binding.content.shareButton.setOnClickListener {
                    @Suppress("DEPRECATION")
                    startActivityForResult(ShareActivity.createIntent(this, badge.id), 2343)
                }
            }
        }
        else {
            binding.content.unlockedView.visibility = View.GONE
            binding.content.shareButton.visibility = View.GONE
            sharable = false
        }

        // Popup style shows sharing only when sharable survived the unlocked check. For example,
        // if the badge is unlocked and the owner matches, share is shown; if the badge is locked,
        // share is hidden. Non-popup style shows a close button that finishes the screen.
        if (intent.getBooleanExtra(EXTRA_IS_POPUP_STYLE, false)) {
            binding.content.closeButton.visibility = View.GONE
            if (sharable) {
                binding.content.shareButton.visibility = View.VISIBLE
                binding.content.shareButton.setOnClickListener {
                    @Suppress("DEPRECATION")
                    startActivityForResult(ShareActivity.createIntent(this, badge.id), 2343)
                }
            }
            else {
                binding.content.shareButton.visibility = View.GONE
            }
        }
        else {
            binding.content.closeButton.visibility = View.VISIBLE
            binding.content.closeButton.setOnClickListener { finish() }
        }
    }

    /**
     * Wires the BadgeDao object into a BadgeRepository and passes it through the factory, so the
     * provider builds the view model with that repository.
     */
    private fun createViewModel(context: BadgeActivity): BadgeViewModel {
        val badgeDao = BadgeDao
        val factory = BadgeViewModel.Factory(BadgeRepository(badgeDao))
        return ViewModelProvider(context, factory)[BadgeViewModel::class.java]
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = ActivityBadgeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set before any path can finish, so every exit reports RESULT_OK to the caller.
        setResult(RESULT_OK)

        // This callback is always enabled, so it takes every back press. Only popup style finishes
        // the screen; otherwise the press does nothing here.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (intent?.getBooleanExtra(EXTRA_IS_POPUP_STYLE, false) == true) {
                    finish()
                }
            }
        })

        supportActionBar?.show()
        supportActionBar?.setDisplayShowTitleEnabled(false)

        ViewUtils.makeEdgeToEdge(window)

        // A null badge shows the loading view and asks the view model to retry. Any non-null badge
        // is rendered.
        viewModel.badge.observe(this) { badge: Badge? ->
            if (badge == null) {
                binding.content.loadingView.visibility = View.VISIBLE
                viewModel.retry()
            }
            else {
                showBadge(badge)
            }
        }

        // Any value emitted on error shows a dialog that cannot be cancelled, and its OK button
        // finishes the activity.
        viewModel.error.observe(this) { _: Boolean? ->
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.ErrorMessage)
            builder.setPositiveButton(R.string.common_ok) { _, _ -> finish() }
            builder.setCancelable(false)
            builder.show()
        }

        if (intent != null) {
            // A missing id extra loads badge 0.
            viewModel.loadBadge(intent.getLongExtra(EXTRA_BADGE_ID, 0))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The close menu appears only in popup style. Both paths return true, so the menu is shown
        // either way.
        if (intent != null && intent.getBooleanExtra(EXTRA_IS_POPUP_STYLE, false)) {
            menuInflater.inflate(R.menu.close_white_menu_with_background, menu)
            return true
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId)
        {
            // Goes through the back dispatcher, so the callback registered in onCreate decides
            // whether the screen finishes.
            R.id.action_close -> { onBackPressed(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
