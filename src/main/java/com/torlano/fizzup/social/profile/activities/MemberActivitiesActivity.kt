/*
 * Shows one member's activities in a list with pull-to-refresh, and passes every adapter action
 * (profile fetch, like, comment, update, delete) to a view model built from a remote source and
 * the social DAO. The view model's LiveData drives the screen: a new activity list fills the
 * adapter and stops the refresh spinner, while message, loading, updating and error values show
 * dialogs or an updating row. Avatar changes run through a chain of result launchers: a granted
 * permission leads to a camera intent, a camera or gallery result goes to a square crop, and a
 * successful crop sends the image URI to the view model with the adapter's pending uuid. All
 * launchers are registered during onCreate, before the adapter is built, because the adapter
 * receives them.
 */
package com.torlano.fizzup.social.profile.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication

import com.torlano.utils.ViewUtils
import com.torlano.fizzup.social.Message
import com.torlano.fizzup.social.MessageDialog





import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsEvent


import com.torlano.fizzup.databinding.MemberActivitiesBinding




class MemberActivitiesActivity : AppCompatActivity(), ActivitiesAdapter.Callbacks {

    /**
     * Created on first access, which is observeViewModel during onCreate; ViewModelProvider
     * returns the instance already kept for this activity if one exists, so the factory arguments
     * matter only the first time.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            MemberActivitiesViewModel.Factory(
                FizzupApplication.instance(),
                SocialRemoteDataSource(),
                DatabaseHolder.get().database().socialDao()))[MemberActivitiesViewModel::class.java]
    }

    private lateinit var binding: MemberActivitiesBinding
    /**
     * Null until setupAdapter assigns it; every use goes through a safe call, so any call made
     * before then does nothing.
     */
    private var adapter: ActivitiesAdapter? = null

    companion object Launcher {
        /**
         * The extra key strings must match the ones onCreate reads back.
         */
        fun start(context: Context, uuid: String, friendToken: String?) {
            val intent = Intent(context, MemberActivitiesActivity::class.java)
            intent.putExtra("MemberActivitiesActivity.ExtraUuid", uuid)
            intent.putExtra("MemberActivitiesActivity.ExtraFriendToken", friendToken)
            context.startActivity(intent)
        }
    }

    ///////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////

    override fun fetchProfile(uuid: String, block: (Boolean, String?) -> Unit) =
        viewModel.fetchProfile(uuid, block)

    /**
     * The adapter callbacks below are passed straight to the view model, so the adapter never
     * holds the view model itself.
     */
    override fun updateActivity(uuid: String, block: ActivityCallback) =
        viewModel.updateActivity(uuid, block)

    override fun likeActivity(uuid: String, block: ActivityCallback) = viewModel.likeActivity(uuid, block)

    override fun postComment(uuid: String, input: String) =
        viewModel.sendComment(uuid, input)

    override fun deleteActivity(uuid: String, block: (Boolean, String?) -> Unit) =
        viewModel.removeActivity(uuid)

    ///////////////////////////////////////////////////////////
    // Live data
    ///////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MemberActivitiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which setupAdapter then passes on to openChat.
        val uuid = intent.getStringExtra("MemberActivitiesActivity.ExtraUuid") ?: ""

        supportActionBar?.title = getString(R.string.calendar_activities_user_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        ViewUtils.setBackgroundColor(this, R.color.Gray97)
        // The spinner started by the swipe is turned off in showActivities when the next list
        // arrives.
        binding.refreshLayout.setOnRefreshListener { adapter?.reload() }
        // setupAdapter must run before observeViewModel, so that the adapter exists when reload is
        // called and when LiveData delivers its current values.
        setupAdapter(uuid)
        observeViewModel()
        AnalyticsTracker.logEvent(AnalyticsEvent.ACTIVITIES.value())
    }

    private fun observeViewModel() {
        viewModel.message.observe(this) { showMessage(this, it) }
        viewModel.activities.observe(this) { showActivities(this, it) }
        adapter?.reload()
        viewModel.updating.observe(this) { onUpdatingChanged(this, it) }
        viewModel.loading.observe(this) { toggleLoadingDialog(this, it) }
        viewModel.error.observe(this) { showUpdateError(this, it) }
    }

    private fun showMessage(context: Context, message: Message) =
        MessageDialog.show(context, message)

    /**
     * Takes the activity explicitly and stops the refresh indicator before swapping in the new
     * items.
     */
    private fun showActivities(context: MemberActivitiesActivity, activities: List<Any?>) {
        context.binding.refreshLayout.isRefreshing = false
        context.adapter?.setItems(activities)
    }

    /**
     * Only a true value acts; false leaves the adapter's current state in place.
     */
    private fun onUpdatingChanged(context: MemberActivitiesActivity, updating: Boolean) {
        if (updating) {
            context.adapter?.showUpdating()
        }
    }

    /**
     * True shows the loading dialog with the wait text and 1000 as its last argument; false hides
     * it.
     */
    private fun toggleLoadingDialog(context: Context, showHide: Boolean) =
        if (showHide) LoadingDialog.show(
            context,
            context.getString(R.string.register_loading_wait),
            1000
        ) else LoadingDialog.hide()

    /**
     * Each emission builds a new alert; the OK button has no listener, so tapping it only closes
     * the dialog.
     */
    private fun showUpdateError(context: Context, error: Boolean) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.common_error)
            setMessage(R.string.social_feed_cannot_update_activity_message)
            setPositiveButton(R.string.common_ok, null)
            show()
        }
    }

    private fun setupAdapter(uuid: String) {
        // Registration order follows the dependencies: the crop launcher comes first because the
        // gallery and camera handlers launch it, and the camera launcher comes before the
        // permission handler that uses it.
        val cropCallback = registerForActivityResult(CropImageContract()) { handleCropResult(this, it) }
        val galleryCallback = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleGalleryResult(cropCallback, it)
        }
        val cameraCallback = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleCameraResult(this, cropCallback, it)
        }
        val permissionCallback = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            handlePermissionResult(this, cameraCallback, it)
        }
        // Selecting a channel opens a chat with the uuid this screen was started with and true as
        // the last argument.
        adapter = ActivitiesAdapter(this, this, object : ChannelAdapter.Listener {
            override fun onChannelSelected(channel: Channel) {
                viewModel.openChat(channel, uuid, true)
            }
        }, galleryCallback, cameraCallback, permissionCallback)
        // Inside this block, adapter refers to the RecyclerView's property, so the qualified this
        // is needed to read the activity's field.
        with(binding.list) {
            adapter = this@MemberActivitiesActivity.adapter
            layoutManager = LinearLayoutManager(this@MemberActivitiesActivity)
        }
    }

    /**
     * The avatar is updated only when the crop succeeded, a content URI exists and the adapter has
     * a pending uuid; in any other case nothing happens.
     */
    private fun handleCropResult(
        context: MemberActivitiesActivity,
        result: CropImageView.CropResult?
    ) {
        if (result?.isSuccessful == true) {
            result.uriContent?.let {
                context.adapter?.pendingUuid()
                    ?.let { uuid -> context.viewModel.updateAvatar(uuid, it) }
            }
        }
    }

    private fun handleGalleryResult(
        cropCallback: ActivityResultLauncher<CropImageContractOptions>,
        result: ActivityResult
    ) {
        // A cancelled result, or one with no data URI, skips cropping.
        if (result.resultCode == RESULT_OK) {
            result.data?.data
                ?.let {
                    // Requests a square 1:1 crop with guidelines shown and an 800 by 800 JPEG
                    // output.
                    cropCallback.launch(
                        CropImageContractOptions(
                            it,
                            CropImageOptions(
                                guidelines = CropImageView.Guidelines.ON,
                                fixAspectRatio = true,
                                aspectRatioX = 1,
                                aspectRatioY = 1,
                                outputRequestWidth = 800,
                                outputRequestHeight = 800,
                                outputCompressFormat = Bitmap.CompressFormat.JPEG
                            )
                        )
                    )
                }
        }
    }

    private fun handleCameraResult(
        context: MemberActivitiesActivity,
        cropCallback: ActivityResultLauncher<CropImageContractOptions>,
        result: ActivityResult
    ) {
        if (result.resultCode == RESULT_OK) {
            // The image location comes from the adapter's cameraUri, not from the result intent;
            // if it is null, no crop starts.
            context.adapter?.cameraUri()?.let {
                cropCallback.launch(
                    CropImageContractOptions(
                        it,
                        CropImageOptions(
                            guidelines = CropImageView.Guidelines.ON,
                            fixAspectRatio = true,
                            aspectRatioX = 1,
                            aspectRatioY = 1,
                            outputRequestWidth = 800,
                            outputRequestHeight = 800,
                            outputCompressFormat = Bitmap.CompressFormat.JPEG
                        )
                    )
                )
            }
        }
    }

    private fun handlePermissionResult(
        context: MemberActivitiesActivity,
        cameraCallback: ActivityResultLauncher<Intent>,
        granted: Boolean
    ) {
        // A denial does nothing; a grant hands the adapter the result of
        // PermissionHelper.cameraIntent, which is built with the camera launcher.
        if (granted) {
            context.adapter?.setPermissionResult(
                PermissionHelper.cameraIntent(context, cameraCallback)
            )
        }
    }

    ///////////////////////////////////////////////////////////
    // Defaults
    ///////////////////////////////////////////////////////////

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == android.R.id.home) {
            // The toolbar Up arrow behaves like Back through the dispatcher, so any registered
            // back callbacks run first.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            // Other menu items get the default handling.
            super.onOptionsItemSelected(item)
        }
}
