/*
 * Shows a share screen for one kind of achievement and turns it into a 1200 by 1200 image that it
 * hands to the system share chooser. The kinds are a progress report, a saved workout, workout
 * details, a golden rhythm week count and a badge. The companion newInstance builders put one
 * kind's extras on the intent, and onCreate copies them into fields. Those fields then drive both
 * the on-screen footer and the bitmap that sendPicture composes, with the checks run in the same
 * order in both places, so a later matching kind overwrites an earlier one. The user may replace
 * the background through a picture chooser and a square crop, and the resulting uri takes priority
 * at send time. The Realm instance is used for program name and badge lookups and is closed in
 * onDestroy.
 */
package com.torlano.fizzup.controller.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Layout
import android.text.TextPaint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.progress.ProgressReport
import com.torlano.fizzup.model.workouts.WorkoutDetails
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.view.CroppingView
import com.torlano.utils.CircledCross
import com.torlano.utils.DateUtils
import com.torlano.utils.ImageUtils
import com.torlano.utils.MetricUtils
import com.torlano.utils.VerticalOrigin
import com.torlano.utils.download.AssetManager
import com.torlano.utils.drawMultilineText
import com.theartofdev.edmodo.cropper.CropImage

import io.realm.Realm

import java.io.File

import uk.co.jasonfry.android.tools.util.BitmapUtil

/**
 * Its state is filled once from the intent extras in onCreate and read again in sendPicture, so
 * the footer on screen and the shared image show the same data.
 */
class ShareActivity : FizzupActivity() {
    /**
     * Opened when the activity object is constructed and closed in onDestroy. Every lookup here
     * (current program, badge) runs on the main thread between those two points.
     */
    val realm = Realm.getDefaultInstance()

    /** Custom image taken by the user */
    private var customPictureUri: Uri? = null
    /**
     * Drawn as the subtitle by createBaseBitmap. onCreate sets it to a non-null value (empty
     * string at worst) whenever extras exist; without extras it stays null and no subtitle is
     * drawn.
     */
    private var title: String? = null
    private var progressReport: ProgressReport? = null
    /**
     * 0.0 and 0 (the Bundle defaults) mean no saved workout. Both values must be non-zero for the
     * workout footer and bitmap to be chosen, so 1800 seconds with 0.0 calories selects nothing.
     */
    private var savedCalories: Double = 0.0
    private var savedDuration: Int = 0
    private var workoutDetails: WorkoutDetails? = null
    /**
     * -1 means no golden rhythm share; onCreate reads it with -1 as the default.
     */
    private var nbWeeks: Int = -1
    /**
     * -1 means no badge share. Both checks compare badgeId.toInt() against -1.
     */
    private var badgeId: Long = -1

    /**
     * Reads the extras, sets the background and title, then runs the kind checks in order:
     * progress, saved workout, workout details, golden rhythm, badge. Each match rewrites the
     * sharing title and the footer groups, so the last match wins. For example, extras holding
     * both NB_WEEKS 3 and BADGE_ID 12 end up showing the badge footer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_share_workout)
        supportActionBar?.hide()

        // Without extras no footer is configured and the title stays null.
        intent?.extras?.let { bundle ->
            val backImage = bundle.getString(BACKGROUND_IMAGE)
            progressReport = bundle.getSerializable(PROGRESS_REPORT) as? ProgressReport
            workoutDetails = bundle.getSerializable(WORKOUT_DETAILS) as? WorkoutDetails

            savedCalories = bundle.getDouble(SAVED_CALORIES)
            savedDuration = bundle.getInt(SAVED_DURATION)
            nbWeeks = bundle.getInt(NB_WEEKS,-1)
            badgeId = bundle.getLong(BADGE_ID, -1)

            // When a cover name is given, the image is set inside the done callback once the file
            // is available. The fallback drawable is set directly when no name was passed or when
            // the lookup chain yields null.
            if (backImage == null || AssetManager.getCoverFile(this, backImage)?.done { file -> findViewById<CroppingView>(R.id.sharedImage)?.setURL(file.path, R.drawable.image_fallback_share)} == null) {
                findViewById<CroppingView>(R.id.sharedImage)?.setURL(null, R.drawable.image_fallback_share)
            }

            // Precedence for the title: an explicit TITLE extra, then the report's program name,
            // then the name of the member's current coaching program from Realm. A null at the end
            // becomes an empty string.
            title = when {
                bundle.containsKey(TITLE) -> bundle.getString(TITLE)
                progressReport?.programName != null -> progressReport!!.programName
                else -> {
                    val current = MemberCoachingProgram.getCurrent(realm)
                    current?.program?.name

                }
            } ?: ""

            title?.let { findViewById<TextView>(R.id.programName)?.text = it }

            // Each following block overwrites the title text and group visibilities set by the one
            // before, so the order of these blocks decides what is shown.
            progressReport?.let {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_progress_title)
                displayProgressFooter(it)
            }

            // Same non-zero test as sendPicture, so the screen and the image agree.
            if (savedCalories != 0.0 && savedDuration != 0) {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_workout_title)
                displayWorkoutFooter(savedDuration, savedCalories)
            }

            workoutDetails?.let { workDet ->
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_workout_title)
                displayWorkoutDetailsFooter(workDet)
            }

            if (nbWeeks != -1) {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_motivation_title)
                displayGoldenRhythmFooter(nbWeeks)
            }

            // Last check, so a badge overrides every other kind on screen.
            if (badgeId.toInt() != -1) {
                findViewById<TextView>(R.id.sharingTitle)?.setText(this@ShareActivity.applicationContext.getString(R.string.share_badge_title))
                displayBadgeFooter(badgeId)
            }
        }

        findViewById<CircledCross>(R.id.imgClose)?.setOnClickListener {
            onBackPressed()
        }

        // Sharing writes the image through MediaStore, which needs storage permission below Android 10
        // (asked for first; sendPicture then runs from onRequestPermissionsResult once it is granted).
        findViewById<Button>(R.id.btnSend)?.setOnClickListener {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this@ShareActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@ShareActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
                return@setOnClickListener
            }
            sendPicture()
        }

        findViewById<ImageView>(R.id.takePicture)?.setOnClickListener {
            addPicture()
        }
    }

    /**
     * Realm is closed before super.onDestroy, and nothing may touch realm after this point.
     */
    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    /**
     * Handles only the storage request started by the send button. Any other request code falls
     * through the when and is ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // A grant resumes the send that the click handler stopped. A denial, or an empty
            // result from a cancelled request, shows a dialog that can open this app's system
            // settings page.
            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE -> {
                // If request is cancelled, the result arrays are empty
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendPicture()
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(R.string.android_dialog_sharing_permission_message)
                    builder.setPositiveButton(R.string.common_go_settings
                    ) { di, _ ->
                        di.cancel()
                        // to open application settings
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)).apply {
                            // The settings screen is started with this flag so it opens as its own
                            // task.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        })
                    }
                    builder.setNegativeButton(R.string.common_cancel, ShareActivityCancelOnClickListener)
                    val alertDialog = builder.create()
                    alertDialog.show()
                    return
                }
                return
            }
        }
    }

    /**
     * Opens a dialog to select an image source and keeps the uri of the chosen picture
     *
     */
    private fun addPicture() {
        // Stores the picked uri. onActivityResult later passes customPictureUri to the cropper for
        // request code 7, while code 8 replaces it with the uri carried in the result data.
        BitmapUtil.displayChoosePicture(this, getString(R.string.profile_picture_alert_message)).done { resultUri -> customPictureUri = resultUri }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or crop leaves customPictureUri as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            // request codes of the picture chooser; 8 returns the picked image in the result data
            if (requestCode == 7 || requestCode == 8) {

                // After either picker code, the cropper is started with a 1:1 aspect ratio, which
                // matches the square output of createBaseBitmap.
                if (requestCode == 8) {
                    customPictureUri = data?.data
                }

                // start cropping activity for pre-acquired image saved on the device
                CropImage.activity(customPictureUri).setAspectRatio(1, 1).start(this)

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                // If there is no crop result, customPictureUri becomes null, and sendPicture then
                // falls back to the bitmap held by the CroppingView.
                val result = CropImage.getActivityResult(data)
                customPictureUri = result?.uri
                findViewById<CroppingView>(R.id.sharedImage)?.setImageURI(customPictureUri)
            }
        }
    }

    //region VIEW MANAGEMENT

    /**
     * displays normal workout details
     */
    private fun displayWorkoutFooter(savedDuration: Int, savedCalories: Double) {
        // All three stat columns are shown and the badge group is hidden; displayBadgeFooter and
        // displayGoldenRhythmFooter do the reverse.
        findViewById<Group>(R.id.group1Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group2Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group3Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.GONE

        findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_time)
        // Seconds are formatted with hours and abbreviated units. The shared image instead uses
        // DateUtils.formatHoursShort for the same value.
        findViewById<TextView>(R.id.footerValue1)?.text = DateUtils.getHumanReadableTime(this, savedDuration, displayHours = true, useAbbr = true)

        findViewById<TextView>(R.id.footerLabel2)?.setText(R.string.common_calories)
        // Calories are truncated, not rounded: 245.8 is shown as 245.
        findViewById<TextView>(R.id.footerValue2)?.text = "${savedCalories.toInt()}"

        findViewById<TextView>(R.id.footerLabel3)?.setText(R.string.common_rhythm)
        findViewById<TextView>(R.id.footerValue3)?.let {
            val appState = ApplicationState.sharedInstance()
            val appMember = appState.appMember
            it.text = "${appMember?.straightDays}"
        }
    }

    /**
     * displays workout details summary
     */
    private fun displayWorkoutDetailsFooter(workoutDetails: WorkoutDetails) {
        findViewById<Group>(R.id.group1Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group2Items)?.visibility = View.VISIBLE
        // INVISIBLE, unlike GONE, keeps the third column's space in the layout, so the first two
        // columns keep their positions.
        findViewById<Group>(R.id.group3Items)?.visibility = View.INVISIBLE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.GONE

        findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_time)
        findViewById<TextView>(R.id.footerValue1)?.text = workoutDetails.duration

        findViewById<TextView>(R.id.footerLabel2)?.setText(R.string.common_calories)
        findViewById<TextView>(R.id.footerValue2)?.text = "${workoutDetails.calories}"
    }

    /**
     * Displays the progress report footer
     *
     * @param progressReport the report whose values are displayed
     */
    private fun displayProgressFooter(progressReport: ProgressReport) {

        findViewById<Group>(R.id.group1Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group2Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group3Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.GONE

        // A non-null progress value shows the improvement percentage, using the negative-format
        // string with the absolute value when it is below zero: -12 is passed as 12. Without a
        // progress value, the column shows the raw totalCompletion under the completion label.
        progressReport.progress?.let {
            findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_improvements)
            findViewById<TextView>(R.id.footerValue1)?.text = if (it >= 0)
                getString(R.string.progress_report_strength_improvement_percentage_positive, it)
            else
                getString(R.string.progress_report_strength_improvement_percentage_negative, Math.abs(it))
        }
            ?: run {
                findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_completion)
                findViewById<TextView>(R.id.footerValue1)?.text = "${progressReport.totalCompletion}"
            }



        findViewById<TextView>(R.id.footerLabel2)?.setText(R.string.common_calories)
        findViewById<TextView>(R.id.footerValue2)?.text = "${progressReport.calories}"

        // The third column prefers total weight over repetitions. When neither is positive, only
        // its label and value views are hidden, after the group was made visible above.
        when {
            progressReport.totalWeight > 0 -> {
                // The pair's first element is used as the label and its second as the value.
                val totalWeightPair = MetricUtils.getTotalWeight(
                    FizzupApplication.getInstance(),
                    progressReport.totalWeight
                )
                findViewById<TextView>(R.id.footerLabel3)?.text = totalWeightPair.first
                findViewById<TextView>(R.id.footerValue3)?.text = "${totalWeightPair.second}"
            }
            progressReport.totalRepetition > 0 -> {
                findViewById<TextView>(R.id.footerLabel3)?.setText(R.string.common_repetitions)
                findViewById<TextView>(R.id.footerValue3)?.text = "${progressReport.totalRepetition}"
            }
            else -> {
                // These are the column's own views, not group3Items.
                findViewById<TextView>(R.id.footerLabel3)?.visibility = View.GONE
                findViewById<TextView>(R.id.footerValue3)?.visibility = View.GONE
            }
        }
    }

    /**
     * Displays badge footer
     *
     * @param badgeId id of the achieved badge
     */
    private fun displayBadgeFooter(badgeId: Long) {
        // The badge group replaces all three stat columns.
        findViewById<Group>(R.id.group1Items)?.visibility = View.GONE
        findViewById<Group>(R.id.group2Items)?.visibility = View.GONE
        findViewById<Group>(R.id.group3Items)?.visibility = View.GONE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.VISIBLE

        // The badge is looked up by id in the activity's Realm. Its title and image url fill the
        // badge group.
        val badge = RealmUtils.findWithId(realm, Badge::class.java, badgeId)
        findViewById<TextView>(R.id.badgeText).text = badge.title
        ImageUtils.safeLoadWithGlide(findViewById(R.id.badgeImage),badge.image_url)

    }

    private fun displayGoldenRhythmFooter(nbWeeks: Int){
        findViewById<Group>(R.id.group1Items)?.visibility = View.GONE
        findViewById<Group>(R.id.group2Items)?.visibility = View.GONE
        findViewById<Group>(R.id.group3Items)?.visibility = View.GONE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.VISIBLE
        // Only the image is set here; badgeText keeps whatever the layout gives it. The drawable
        // comes from getGoldenRhythmBadge.
        findViewById<ImageView>(R.id.badgeImage).setImageResource(getGoldenRhythmBadge(nbWeeks))

    }

    /**
     * Uses the custom image if one is set, otherwise the displayed image, then generates a bitmap and sends it.
     */
    private fun sendPicture() {
        // The result is set before any bitmap work, so the caller gets RESULT_OK whenever a send
        // is attempted, whether or not a chooser opens.
        setResult(Activity.RESULT_OK)
        // A custom picture is decoded from its uri. Otherwise the CroppingView's current bitmap is
        // used, and if both are null nothing is sent.
        var bitmap: Bitmap? = customPictureUri?.let {
            MediaStore.Images.Media.getBitmap(this.contentResolver, it)
        } ?: run { findViewById<CroppingView>(R.id.sharedImage)?.bitmap }

        bitmap?.let {
            var result: Bitmap? = null
            var sharingType : FizzupKissMetrics.SharingType? = null

            // Same order as onCreate. Each match reassigns result and sharingType, so the last
            // matching kind is what gets shared and recorded.
            progressReport?.let { report ->
                result = createProgressSharingBitmap(it, progressReport = report)
                sharingType = FizzupKissMetrics.SharingType.PROGRESS
            }

            if (savedCalories != 0.0 && savedDuration != 0) {
                result = createWorkoutSharingBitmap(it, savedCalories, savedDuration)
                sharingType = FizzupKissMetrics.SharingType.WORKOUT
            }

            workoutDetails?.let { details ->
                result = createWorkoutDetailSharingBitmap(it, workoutDetails = details)
                // The TITLE extra is put only by the workout-details builder, and only when its
                // title is non-null. Its presence marks a daily summary.
                sharingType = if(this.intent.hasExtra(TITLE)) FizzupKissMetrics.SharingType.DAILY_SUMMARY else FizzupKissMetrics.SharingType.WORKOUT

            }

            if (nbWeeks != -1){
                result = createGoldenRhythmSharingBitmap(it, getGoldenRhythmBadge(nbWeeks))
                sharingType = FizzupKissMetrics.SharingType.RHYTHM
            }

            // A badge ignores any bitmap built above. Its image is downloaded first, and sharing
            // then goes through the single-argument bitmapShare, which records no analytics.
            if(badgeId.toInt() != -1){
                createBadgeSharingBitmap(it)

            } else{
                bitmapShare(result, sharingType)
            }



        }
    }

    /**
     * Inserts the bitmap into the media store and shares the returned content uri. The analytics
     * event is recorded only after the chooser has been started, and sharingType may still be null
     * if no kind matched.
     */
    private fun bitmapShare(result: Bitmap?, sharingType: FizzupKissMetrics.SharingType?){

        result?.let { bitmapResult ->

            val path = MediaStore.Images.Media.insertImage(this.contentResolver, bitmapResult, File.separator + getString(R.string.common_fizzup_name) + File.separator, "")
                ?: return@let
            // insertImage can return null, and then nothing is shared.
            val bmpUri = Uri.parse(path)
            // ACTION_SEND with the uri in EXTRA_STREAM and a JPEG MIME type lets any app that
            // accepts images receive it.
            val share = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, bmpUri)
                type = "image/jpeg"
            }

            startActivity(Intent.createChooser(share, getString(R.string.common_send)))
            // Reached only when insertImage returned a path.
            FizzupKissMetrics.recordShare(sharingType)

        }
    }

    /**
     * Used only by the badge path. The image title is "img_" followed by the current time in
     * milliseconds, and no analytics event is recorded.
     */
    private fun bitmapShare(result: Bitmap?){

        result?.let { bitmapResult ->

            val ts = "img_" + System.currentTimeMillis()
            // A null path from insertImage ends the let block, so nothing is shared.
            val path = MediaStore.Images.Media.insertImage(this.contentResolver, bitmapResult, ts, "")
                ?: return@let
            val bmpUri = Uri.parse(path)
            val share = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, bmpUri)
                type = "image/jpeg"
            }

            startActivity(Intent.createChooser(share, getString(R.string.common_send)))

        }
    }


    /**
     * Creates the base for every share bitmap.
     * The base contain the background image and title on it.
     */
    private fun createBaseBitmap(backImage: Bitmap): Bitmap {
        // Every share image starts from here: a square of SHARED_IMAGE_SIZE, the background, a
        // dark overlay, then the app name and the title at the top.
        val result = Bitmap.createBitmap(SHARED_IMAGE_SIZE, SHARED_IMAGE_SIZE, Bitmap.Config.ARGB_8888)
        // Passing a null source rect scales the whole background into the 1200 square, so a
        // non-square picture is stretched. Picking through the 1:1 cropper avoids that for custom
        // images.
        val output = Canvas(result)

        // background image
        output.drawBitmap(backImage, null, Rect(0, 0, SHARED_IMAGE_SIZE, SHARED_IMAGE_SIZE), null)
        // translucent black filter over background image
        output.drawColor(ContextCompat.getColor(this, R.color.black_20))

        // title
        output.drawText(
            getString(R.string.common_fizzup_name),
            SHARED_IMAGE_MARGIN,
            125f,
            TextPaint().apply {
                // The app name is drawn at a text size equal to its baseline y of 125, so its cap
                // height reaches close to the top edge.
                textSize = 125f
                color = Color.WHITE
                typeface = SystemUtils.getBebasNeueBoldFont()
            }
        )
        // subtitle
        title?.let {
            // The subtitle baseline at 204 sits below the 125-pixel title line. A null title skips
            // this.
            output.drawText(it, SHARED_IMAGE_MARGIN, 204f, TextPaint().apply {
                textSize = 79f
                color = Color.WHITE
                typeface = SystemUtils.getRobotoBoldFont()
            })
        }

        return result
    }

    /**
     * Places the badge at the left margin with its bottom at y 1149, and centers the text
     * vertically on the badge's middle. For a 300-pixel badge: top 849, text x 300 + 51 + 51 =
     * 402, text width 1200 - 102 - 300 = 798, center y 1149 - 150 = 999.
     */
    private fun createGoldenRhythmSharingBitmap(backImage: Bitmap, badgeImageResId: Int): Bitmap{

        // create the new bitmap
        val result = createBaseBitmap(backImage)

        val output = Canvas(result)

        //draw the badge image
        val badgeBitmap = ImageUtils.getBitmapFromDrawable(this.baseContext, badgeImageResId)
        // Drawing at 1149 minus the height aligns the badge's bottom edge, whatever its size.
        output.drawBitmap(badgeBitmap, SHARED_IMAGE_MARGIN, 1149f - badgeBitmap.height, null)
        //draw text

        val availableWidth: Int = (SHARED_IMAGE_SIZE - (SHARED_IMAGE_MARGIN * 2) - badgeBitmap.width).toInt()
        // The plural form is chosen from nbWeeks, and the text is drawn as returned, with no
        // format arguments.
        val quantityText: CharSequence = this.resources.getQuantityText(R.plurals.share_golden_weeks, nbWeeks)
        output.drawMultilineText(quantityText, TextPaint().apply {
            textSize = VALUE_TEXT_SIZE
            color = Color.WHITE
            typeface = SystemUtils.getRobotoRegularFont()
        }, availableWidth, badgeBitmap.width + SHARED_IMAGE_MARGIN + SHARED_IMAGE_MARGIN, 1149f - (badgeBitmap.height / 2), verticalOrigin = VerticalOrigin.CENTER)



        return result
    }

    /**
     * The badge image is loaded asynchronously by Glide; composition and sharing happen only in
     * onResourceReady, after sendPicture has already returned.
     */
    private fun createBadgeSharingBitmap(backImage: Bitmap) {

        val badge = RealmUtils.findWithId(realm, Badge::class.java, badgeId)
        // The CustomTarget is tied to this activity through Glide.with(this), so a load still
        // pending when the activity is destroyed does not deliver.
        Glide.with(this).asBitmap().load(badge.image_url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                val result = createBadgeBitmap(resource, backImage, badge)
                bitmapShare(result)

            }

            // Nothing keeps the loaded bitmap after onResourceReady, so there is nothing to
            // release here.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * Same geometry as createGoldenRhythmSharingBitmap, but it uses the downloaded badge bitmap
     * and the badge title instead of a drawable and a plural string.
     */
    private fun createBadgeBitmap(badgeImage: Bitmap, backImage: Bitmap, badge: Badge): Bitmap {

        // create the new bitmap
        val result = createBaseBitmap(backImage)

        val output = Canvas(result)

        //draw the badge image
        output.drawBitmap(badgeImage, SHARED_IMAGE_MARGIN, 1149f - badgeImage.height, null)
        //draw text

        val availableWidth: Int = (SHARED_IMAGE_SIZE - (SHARED_IMAGE_MARGIN * 2) - badgeImage.width).toInt()
        // The text block starts one margin to the right of the badge and is vertically centered on
        // it.
        output.drawMultilineText(badge.title, TextPaint().apply {
            textSize = VALUE_TEXT_SIZE
            color = Color.WHITE
            typeface = SystemUtils.getRobotoRegularFont()
        }, availableWidth, badgeImage.width + SHARED_IMAGE_MARGIN + SHARED_IMAGE_MARGIN, 1149f - (badgeImage.height / 2), verticalOrigin = VerticalOrigin.CENTER)


        return result
    }

    /**
     * Creates the workout details sharing image
     *
     * @param backImage the image to put on the back of the new image
     * @param workoutDetails the details of the workout
     *
     * @return the image bitmap
     */
    private fun createWorkoutDetailSharingBitmap(
        backImage: Bitmap,
        workoutDetails: WorkoutDetails
    ): Bitmap = create3ItemsSharingBitmap(
        backImage = backImage,
        label1 = getString(R.string.common_time),
        label2 = getString(R.string.common_calories),
        label3 = null,
        value1 = workoutDetails.duration,
        value2 = "${workoutDetails.calories}",
        value3 = null
    )

    /**
     * Creates the workout sharing image
     *
     * @param backImage the image to put on the back of the new image
     * @param savedCalories the saved total calories
     * @param savedDuration the saved total duration
     *
     * @return the image bitmap
     */
    private fun createWorkoutSharingBitmap(
        backImage: Bitmap,
        savedCalories: Double,
        savedDuration: Int
    ): Bitmap = create3ItemsSharingBitmap(
        backImage = backImage,
        label1 = getString(R.string.common_time),
        label2 = getString(R.string.common_calories),
        label3 = getString(R.string.common_rhythm),
        value1 = DateUtils.formatHoursShort(savedDuration),
        value2 = "${savedCalories.toInt()}",
        value3 = "${ApplicationState.sharedInstance().appMember?.straightDays}"
    )

    /**
     * Creates the progress sharing image
     *
     * @param backImage the image to put on the back of the new image
     * @param progressReport the report whose values are drawn
     *
     * @return the image bitmap
     */
    private fun createProgressSharingBitmap(
        backImage: Bitmap,
        progressReport: ProgressReport
    ): Bitmap = create3ItemsSharingBitmap(
        backImage = backImage,
        label1 = getString(if (progressReport.progress != null) R.string.common_improvements else R.string.common_completion),
        label2 = getString(R.string.common_calories),
        label3 = when {
            // label3 and value3 use the same conditions in the same order, so the label always
            // matches its value. getTotalWeight is called once for each.
            progressReport.totalWeight > 0 -> {
                val totalWeight = MetricUtils.getTotalWeight(
                    FizzupApplication.getInstance(),
                    progressReport.totalWeight
                )
                totalWeight.first
            }
            progressReport.totalRepetition > 0 -> getString(R.string.common_repetitions)
            else -> null
        },
        value1 = progressReport.progress?.let {
            // A missing progress value falls back to totalCompletion formatted with the positive
            // percentage string, whereas the on-screen footer shows the raw number.
            if (it >= 0)
                getString(R.string.progress_report_strength_improvement_percentage_positive, it)
            else
                getString(R.string.progress_report_strength_improvement_percentage_negative, Math.abs(it))
        }
            ?: getString(R.string.progress_report_strength_improvement_percentage_positive, progressReport.totalCompletion.toFloat()),
        value2 = "${progressReport.calories}",
        value3 = when {
            // This must stay in step with the label3 branches above.
            progressReport.totalWeight > 0 -> {
                val totalWeight = MetricUtils.getTotalWeight(
                    FizzupApplication.getInstance(),
                    progressReport.totalWeight
                )
                totalWeight.second
            }
            progressReport.totalRepetition > 0 -> "${progressReport.totalRepetition}"
            else -> null
        }

    )

    /**
     * Draws a row of up to three label/value pairs under the header. Every call uses the same x of
     * 55 and width of AVAILABLE_WIDTH and only changes the alignment to form left, center and
     * right columns. The right column ends at 55 + 1098 = 1153. Labels go at y 1033 and values at
     * y 1088, and a null third label or value leaves the right column empty.
     */
    private fun create3ItemsSharingBitmap(
        backImage: Bitmap,
        label1: String,
        label2: String,
        label3: String?,
        value1: String,
        value2: String,
        value3: String?
    ): Bitmap {
        // create the new bitmap
        val result = createBaseBitmap(backImage)
        val output = Canvas(result)

        // Labels use the lighter whisper color and regular weight; values further down use white
        // and bold.
        output.drawMultilineText(label1, TextPaint().apply {
            textSize = LABEL_TEXT_SIZE
            color = ContextCompat.getColor(FizzupApplication.getInstance(), R.color.whisper)
            typeface = SystemUtils.getRobotoRegularFont()
        }, AVAILABLE_WIDTH, 55f, 1033f, alignment = Layout.Alignment.ALIGN_NORMAL)

        output.drawMultilineText(label2, TextPaint().apply {
            textSize = LABEL_TEXT_SIZE
            color = ContextCompat.getColor(FizzupApplication.getInstance(), R.color.whisper)
            typeface = SystemUtils.getRobotoRegularFont()
        }, AVAILABLE_WIDTH, 55f, 1033f, alignment = Layout.Alignment.ALIGN_CENTER)

        // The label and the value of the third column are checked separately, but the callers pass
        // both as null or both as non-null.
        if (label3 != null) {
            output.drawMultilineText(label3, TextPaint().apply {
                textSize = LABEL_TEXT_SIZE
                color = ContextCompat.getColor(FizzupApplication.getInstance(), R.color.whisper)
                typeface = SystemUtils.getRobotoRegularFont()
            }, AVAILABLE_WIDTH, 55f, 1033f, alignment = Layout.Alignment.ALIGN_OPPOSITE)
        }

        // The value font size (61) is larger than the label size (55), and the values sit 55
        // pixels lower.
        output.drawMultilineText(value1, TextPaint().apply {
            textSize = VALUE_TEXT_SIZE
            color = Color.WHITE
            typeface = SystemUtils.getRobotoBoldFont()
        }, AVAILABLE_WIDTH, 55f, 1088f, alignment = Layout.Alignment.ALIGN_NORMAL)

        output.drawMultilineText(value2, TextPaint().apply {
            textSize = VALUE_TEXT_SIZE
            color = Color.WHITE
            typeface = SystemUtils.getRobotoBoldFont()
        }, AVAILABLE_WIDTH, 55f, 1088f, alignment = Layout.Alignment.ALIGN_CENTER)

        if (value3 != null) {
            output.drawMultilineText(value3, TextPaint().apply {
                textSize = VALUE_TEXT_SIZE
                color = Color.WHITE
                typeface = SystemUtils.getRobotoBoldFont()
            }, AVAILABLE_WIDTH, 55f, 1088f, alignment = Layout.Alignment.ALIGN_OPPOSITE)
        }

        return result
    }

    /**
     * Weeks 2 to 6 get their own drawable. Any other count, including 0, 1 or anything above 6,
     * uses the 01 drawable.
     */
    private fun getGoldenRhythmBadge(nbWeeks: Int): Int{

        var badge = R.drawable.ic_little_golden_rhythm_01;

        when(nbWeeks){
            2 -> { badge = R.drawable.ic_little_golden_rhythm_02}
            3 -> { badge = R.drawable.ic_little_golden_rhythm_03}
            4 -> { badge = R.drawable.ic_little_golden_rhythm_04}
            5 -> { badge = R.drawable.ic_little_golden_rhythm_05}
            6 -> { badge = R.drawable.ic_little_golden_rhythm_06}
            else -> {}
        }

        return badge;
    }

    /**
     * The extra keys are shared by the newInstance builders, which write them, and onCreate, which
     * reads them.
     */
    companion object {

        /**
         * Each builder sets the keys for one kind only, so onCreate normally matches a single
         * kind.
         */
        private const val PROGRESS_REPORT = "PROGRESS_REPORT"
        private const val WORKOUT_DETAILS = "WORKOUT_DETAILS"
        private const val SAVED_DURATION = "SAVED_DURATION"
        private const val SAVED_CALORIES = "SAVED_CALORIES"
        private const val TITLE = "TITLE"
        private const val NB_WEEKS = "NB_WEEKS"
        private const val BADGE_ID = "BADGE_ID"
        /**
         * Matched in onRequestPermissionsResult to resume sendPicture after a grant.
         */
        private const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1000

        /** Parameter key for the background image */
        private const val BACKGROUND_IMAGE = "BACKGROUND_IMAGE"

        /**
         * The output is a square of this many pixels; every drawing coordinate below assumes it.
         */
        private const val SHARED_IMAGE_SIZE = 1200
        private const val SHARED_IMAGE_MARGIN = 51f
        /**
         * Equals SHARED_IMAGE_SIZE minus two margins: 1200 - 2 × 51 = 1098.
         */
        private const val AVAILABLE_WIDTH = 1098
        private const val LABEL_TEXT_SIZE = 55f
        private const val VALUE_TEXT_SIZE = 61f

        /**
         * Returns a ShareActivity intent for a progress report
         *
         * @param activity the calling activity
         * @param backgroundImage the background image
         *
         * @return a new ShareActivity intent
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            backgroundImage: String? = null,
            progressReport: ProgressReport
        ): Intent = Intent(activity, ShareActivity::class.java).apply {
            // The key is omitted when there is no background, so onCreate reads null and shows the
            // fallback drawable.
            backgroundImage?.let { putExtra(BACKGROUND_IMAGE, it) }
            putExtra(PROGRESS_REPORT, progressReport)
        }

        /**
         * Returns a ShareActivity intent for a finished workout
         *
         * @param activity the calling activity
         * @param backgroundImage the background image
         *
         * @return a new ShareActivity intent
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            backgroundImage: String? = null,
            savedDuration: Int,
            savedCalories: Double
        ): Intent = Intent(activity, ShareActivity::class.java).apply {
            backgroundImage?.let { putExtra(BACKGROUND_IMAGE, it) }
            putExtra(SAVED_DURATION, savedDuration)
            putExtra(SAVED_CALORIES, savedCalories)
        }

        /**
         * Returns a ShareActivity intent for workout details
         *
         * @param activity the calling activity
         * @param title the title to display
         *
         * @return a new ShareActivity intent
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            workoutDetails: WorkoutDetails,
            title: String?
        ): Intent = Intent(activity, ShareActivity::class.java).apply {
            // The title is put only when non-null. Its presence both overrides the computed title
            // and marks the share as a daily summary.
            title?.let { putExtra(TITLE, it) }
            putExtra(WORKOUT_DETAILS, workoutDetails)
        }

        /**
         * Returns a ShareActivity intent for a golden rhythm
         *
         * @param activity the calling activity
         *
         * @return a new ShareActivity intent
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            backgroundImage: String? = null,
            nbWeeks: Int
            ): Intent = Intent(activity, ShareActivity::class.java).apply {
            backgroundImage?.let { putExtra(BACKGROUND_IMAGE, it) }
            putExtra(NB_WEEKS, nbWeeks)
            }

        /**
         * Returns a ShareActivity intent for a badge
         *
         * @param activity the calling activity
         * @param badgeId id of the achieved badge
         *
         * @return a new ShareActivity intent
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            badgeId: Long
        ): Intent = Intent(activity, ShareActivity::class.java).apply {
            putExtra(BADGE_ID, badgeId)
        }

        /**
         * Delegates to the badge overload of newInstance.
         */
        fun createIntent(activity: Activity, badgeId: Long): Intent = newInstance(activity, badgeId)
    }
}
