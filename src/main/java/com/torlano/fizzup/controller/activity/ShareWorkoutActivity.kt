/*
 * Builds a square picture for sharing a fitness result and hands it to the system share chooser.
 * The launching intent carries one payload: a progress report, a sequential session, workout
 * details or a week count. onCreate uses that payload to fill an on-screen footer, and sendPicture
 * uses it again to pick the matching bitmap renderer. The background comes from a URL shown in the
 * cropping view, or from a picture the user picks and crops through the activity-result flow, kept
 * in customPictureUri. Sharing first needs the storage-write permission, then draws the bitmap,
 * inserts it into the media store and records the share in analytics.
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
import android.net.Uri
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

import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.progress.ProgressReport
import com.torlano.fizzup.model.workouts.WorkoutDetails
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.view.CroppingView
import com.torlano.utils.CircledCross
import com.torlano.utils.DateUtils
import com.torlano.utils.ImageUtils
import com.torlano.utils.MetricUtils
import com.torlano.utils.VerticalOrigin
import com.torlano.utils.drawMultilineText
import com.theartofdev.edmodo.cropper.CropImage

import kotlin.math.abs

import uk.co.jasonfry.android.tools.util.BitmapUtil

/**
 * Fields are filled once from the intent extras in onCreate and read again by sendPicture, so the
 * screen and the shared image are built from the same payload.
 */
class ShareWorkoutActivity : FizzupActivity() {
    /**
     * Last picture picked or cropped by the user. When set, sendPicture decodes it instead of
     * using the cropping view's bitmap, and a crop result with no uri sets it back to null.
     */
    private var customPictureUri: Uri? = null
    private var progressReport: ProgressReport? = null
    private var workoutDetails: WorkoutDetails? = null
    private var title: String? = null
    private var sessionSequential: MemberSessionSequential? = null
    /**
     * -1 means there is no week-count payload. Any other value, even 0, switches both the screen
     * and the shared image to the badge layout.
     */
    private var nbWeeks = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_workout)
        supportActionBar?.hide()
        // Without extras nothing is filled in, and sendPicture later builds no bitmap, since every
        // renderer needs one of the payload fields.
        intent?.extras?.let {
            val url = it.getString(BACKGROUND_IMAGE)
            progressReport = it.getSerializable(PROGRESS_REPORT) as? ProgressReport
            workoutDetails = it.getSerializable(WORKOUT_DETAILS) as? WorkoutDetails
            sessionSequential = it.getParcelable(SESSION_SEQUENTIAL)
            nbWeeks = it.getInt(NB_WEEKS, -1)
            findViewById<CroppingView>(R.id.sharedImage)?.setURL(url, R.drawable.image_fallback_share)
            // The key is tested rather than the value, so a TITLE extra takes precedence. Only
            // when it is absent is the progress report's program name tried, then the current
            // coaching program's name.
            title = if (it.containsKey(TITLE)) {
                it.getString(TITLE)
            } else {
                progressReport?.programName ?: MemberCoachingProgram.getCurrent()?.program?.name
            }
            title?.let {
                findViewById<TextView>(R.id.programName)?.text = title
            }
            // These blocks run in a fixed order and each overwrites the sharing title and footer,
            // so if several payloads were present the last one applied is what shows. sendPicture
            // checks them in the same order, so the shared image matches the screen.
            progressReport?.let {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_progress_title)
                displayProgressFooter(it)
            }
            sessionSequential?.let {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_workout_title)
                displayWorkoutFooter(it)
            }
            workoutDetails?.let {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_workout_title)
                displayWorkoutDetailsFooter(it)
            }
            if (nbWeeks != -1) {
                findViewById<TextView>(R.id.sharingTitle)?.setText(R.string.share_motivation_title)
                displayGoldenRhythmFooter(nbWeeks)
            }

        }
        findViewById<CircledCross>(R.id.imgClose)?.setOnClickListener {
            onBackPressed()

        }
        // insertImage in sendPicture writes to the shared media store, so the write permission is
        // checked first. When it is missing, the answer arrives in onRequestPermissionsResult,
        // which continues the send.
        findViewById<Button>(R.id.btnSend)?.setOnClickListener {
            // Check storage permission
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                                                  arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                                  MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)

            } else {
                sendPicture()
            }
        }
        findViewById<ImageView>(R.id.takePicture)?.setOnClickListener {
            addPicture()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE -> {
                // An empty result array is treated the same as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendPicture()
                } else {
                    // On denial nothing is sent. The dialog instead offers to open this app's
                    // details page in system settings, where the user can grant the permission by
                    // hand.
                    AlertDialog.Builder(this).apply {
                        setMessage(R.string.android_dialog_sharing_permission_message)
                        setPositiveButton(R.string.common_go_settings) { di, _ ->
                            di.cancel()
                            startActivity(Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                        }
                        setNegativeButton(R.string.common_cancel, ShareWorkoutActivityCancelOnClickListener)
                    }.create().show()
                }
                return
            }

            else -> {
                // Ignore all other requests.
            }
        }
    }

    /**
     * The done callback only stores the uri; the crop step runs later from onActivityResult for
     * request code 7 or 8.
     */
    private fun addPicture() {
        BitmapUtil.displayChoosePicture(this, getString(R.string.profile_picture_alert_message)).done {
            customPictureUri = it
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, leaving the earlier picture in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // For 8 the picked uri is read from the result intent; for 7 the uri already
                // stored in customPictureUri is used. Both then go through a 1:1 crop, matching
                // the square output drawn by createBaseBitmap.
                8, 7 -> {
                    if (requestCode == 8) {
                        customPictureUri = data?.data
                    }
                    CropImage.activity(customPictureUri)
                            .setAspectRatio(1, 1)
                            .start(this)
                }

                // The crop result replaces customPictureUri and the preview. A null result uri
                // clears it, so sendPicture falls back to the cropping view's bitmap.
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    customPictureUri = result?.uri
                    findViewById<CroppingView>(R.id.sharedImage)?.setImageURI(customPictureUri)
                }
            }
        }
    }

    /**
     * The duration is shown with the human-readable form here, while createWorkoutSharingBitmap
     * uses the short hours format for the same value. Calories are truncated to a whole number,
     * e.g. 152.8 becomes 152.
     */
    private fun displayWorkoutFooter(workoutSession: MemberSessionSequential) {
        findViewById<Group>(R.id.group1Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group2Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group3Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.GONE
        findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_time)
        findViewById<TextView>(R.id.footerValue1)?.text =
            DateUtils.getHumanReadableTime(
                this, workoutSession.duration, true, true
            )

        findViewById<TextView>(R.id.footerLabel2)?.setText(R.string.common_calories)
        findViewById<TextView>(R.id.footerValue2)?.text =
            workoutSession.nbCalories.toInt().toString()

        findViewById<TextView>(R.id.footerLabel3)?.setText(R.string.common_rhythm)
        // The third column shows the member's straight-days count from the shared application
        // state, not a value taken from the session.
        findViewById<TextView>(R.id.footerValue3)?.text = ApplicationState.sharedInstance().appMember?.straightDays.toString()
    }

    /**
     * Only two columns are used. The third group is INVISIBLE rather than GONE, so it still keeps
     * its space in the layout.
     */
    private fun displayWorkoutDetailsFooter(workoutDetails: WorkoutDetails) {
        findViewById<Group>(R.id.group1Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group2Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group3Items)?.visibility = View.INVISIBLE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.GONE
        findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_time)
        findViewById<TextView>(R.id.footerValue1)?.text = workoutDetails.duration
        findViewById<TextView>(R.id.footerLabel2)?.setText(R.string.common_calories)
        findViewById<TextView>(R.id.footerValue2)?.text = workoutDetails.calories.toString()
    }

    private fun displayProgressFooter(progressReport: ProgressReport) {
        findViewById<Group>(R.id.group1Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group2Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.group3Items)?.visibility = View.VISIBLE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.GONE
        // With no progress value the first column shows total completion. Otherwise it shows
        // improvement, choosing the positive or negative string and passing the absolute value,
        // e.g. progress -12 formats the negative string with 12.
        if (progressReport.progress == null) {
            findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_completion)
            findViewById<TextView>(R.id.footerValue1)?.text = progressReport.totalCompletion.toString()
        } else {
            val progress = progressReport.progress!!
            findViewById<TextView>(R.id.footerLabel1)?.setText(R.string.common_improvements)
            findViewById<TextView>(R.id.footerValue1)?.text =
                if (progress >= 0) {
                    getString(R.string.progress_report_strength_improvement_percentage_positive, progress)
                } else {
                    getString(R.string.progress_report_strength_improvement_percentage_negative, abs(progress))
                }
        }
        findViewById<TextView>(R.id.footerLabel2)?.setText(R.string.common_calories)
        findViewById<TextView>(R.id.footerValue2)?.text = progressReport.calories.toString()
        // Weight takes priority over repetitions: a report with both above zero shows weight, and
        // MetricUtils supplies both its label and its value. With neither above zero, the third
        // label and value are hidden.
        if (progressReport.totalWeight > 0) {
            val weightInfo = MetricUtils.getTotalWeight(FizzupApplication.getInstance(), progressReport.totalWeight)
            findViewById<TextView>(R.id.footerLabel3)?.text = weightInfo.first
            findViewById<TextView>(R.id.footerValue3)?.text = weightInfo.second
        } else if (progressReport.totalRepetition > 0) {
            findViewById<TextView>(R.id.footerLabel3)?.setText(R.string.common_repetitions)
            findViewById<TextView>(R.id.footerValue3)?.text = progressReport.totalRepetition.toString()
        } else {
            findViewById<TextView>(R.id.footerLabel3)?.visibility = View.GONE
            findViewById<TextView>(R.id.footerValue3)?.visibility = View.GONE
        }
    }

    /**
     * Badge mode hides all three stat columns and shows only the badge chosen by
     * getGoldenRhythmBadge.
     */
    private fun displayGoldenRhythmFooter(nbWeeks: Int) {
        findViewById<Group>(R.id.group1Items)?.visibility = View.GONE
        findViewById<Group>(R.id.group2Items)?.visibility = View.GONE
        findViewById<Group>(R.id.group3Items)?.visibility = View.GONE
        findViewById<Group>(R.id.groupBadge)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.badgeImage).setImageResource(getGoldenRhythmBadge(nbWeeks))
    }

    private fun sendPicture() {
        // check from where comes the picture
        val im = customPictureUri?.let {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(this.contentResolver, it)
        } ?: findViewById<CroppingView>(R.id.sharedImage)?.bitmap
        if (im != null) {
            var bitmap: Bitmap? = null
            // bitmap and type are always set together, so a non-null bitmap below always has a
            // type. The checks follow onCreate's order, so the last matching payload decides both.
            var type: FizzupKissMetrics.SharingType? = null
            progressReport?.let {
                bitmap = createProgressSharingBitmap(im, it)
                type = FizzupKissMetrics.SharingType.PROGRESS
            }
            sessionSequential?.let {
                bitmap = createWorkoutSharingBitmap(im, it)
                type = FizzupKissMetrics.SharingType.WORKOUT
            }
            workoutDetails?.let {
                bitmap = createWorkoutDetailSharingBitmap(im, it)
                // Only the workout-details builder can add a TITLE extra, and its presence is what
                // marks the share as a daily summary.
                type = if (intent.hasExtra(TITLE)) FizzupKissMetrics.SharingType.DAILY_SUMMARY else FizzupKissMetrics.SharingType.WORKOUT
            }
            if (nbWeeks != -1) {
                bitmap = createGoldenRhythmSharingBitmap(im, getGoldenRhythmBadge(nbWeeks))
                type = FizzupKissMetrics.SharingType.RHYTHM
            }
            bitmap?.let {
                // insertImage may return null, in which case nothing is shared or recorded.
                val path = MediaStore.Images.Media.insertImage(contentResolver, it, getString(R.string.common_fizzup_name), "") ?: return@let
                val uriToImage = Uri.parse(path)
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, uriToImage)
                    this.type = "image/jpeg"
                }
                // startActivity does not wait for the user, so the share is recorded as soon as
                // the chooser opens, whether or not anything is actually sent.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.common_send)))
                FizzupKissMetrics.recordShare(type)
            }
        }
    }

    /**
     * Every shared image starts here. It is a 1200x1200 ARGB canvas with the whole source scaled
     * onto the square (no source rectangle is given), followed by a layer of the black_20 color.
     * The brand name is then drawn at baseline y 125 and the title, when present, at baseline y
     * 204, both 51 px from the left edge.
     */
    private fun createBaseBitmap(im: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(SHARED_IMAGE_SIZE, SHARED_IMAGE_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // fill photo
        canvas.drawBitmap(im, null, Rect(0, 0, SHARED_IMAGE_SIZE, SHARED_IMAGE_SIZE), null)

        // fill add black opacity
        canvas.drawColor(ContextCompat.getColor(this, R.color.black_20))

        // Draw brand
        val kvBrandText = getString(R.string.common_fizzup_name)
        val paintBrandText = TextPaint().apply {
            textSize = 125F
            color = Color.WHITE
            typeface = SystemUtils.getBebasNeueBoldFont()
        }
        canvas.drawText(kvBrandText, SHARED_IMAGE_MARGIN, 125F, paintBrandText)

        // Draw program name
        title?.let {
            val paintTitle = TextPaint().apply {
                textSize = 79F
                color = Color.WHITE
                typeface = SystemUtils.getRobotoBoldFont()
            }
            canvas.drawText(it, SHARED_IMAGE_MARGIN, 204F, paintTitle)
        }
        return bitmap
    }

    /**
     * Draws the badge in the bottom-left corner, with its left side and bottom both one margin
     * from the canvas edges. The plural week text is placed to its right.
     */
    private fun createGoldenRhythmSharingBitmap(im: Bitmap, iconId: Int): Bitmap {
        val bitmap = createBaseBitmap(im)
        val canvas = Canvas(bitmap)
        val bmpLocker = ImageUtils.getBitmapFromDrawable(baseContext, iconId)
        // Bottom of the badge sits on the bottom margin
        canvas.drawBitmap(bmpLocker, SHARED_IMAGE_MARGIN, SHARED_IMAGE_SIZE - SHARED_IMAGE_MARGIN - bmpLocker.height, null)
        // Text starts one margin to the right of the badge and runs to the right edge. For
        // example, a 200 px wide badge gives x = 51 + 200 + 51 = 302 and a width of 1200 - 302 =
        // 898.
        val x = SHARED_IMAGE_MARGIN + bmpLocker.width + SHARED_IMAGE_MARGIN
        val width = SHARED_IMAGE_SIZE - x
        val yBottom = SHARED_IMAGE_SIZE - SHARED_IMAGE_MARGIN
        // The quantity passed here is the week count, so the plural form is chosen from it.
        val text = resources.getQuantityText(R.plurals.share_golden_weeks, nbWeeks)
        val paintLabelTitle = TextPaint().apply {
            textSize = 61F
            color = Color.WHITE
            typeface = SystemUtils.getRobotoRegularFont()
        }
        // y is the badge's vertical centre, and the CENTER origin centres the text block on it.
        // For example, a 200 px tall badge gives y = 1149 - 100 = 1049.
        canvas.drawMultilineText(text, paintLabelTitle,
                maxWidthPx = width.toInt(),
                x = x.toFloat(),
                y = yBottom - bmpLocker.height / 2,
                verticalOrigin = VerticalOrigin.CENTER)
        return bitmap
    }

    /**
     * Uses the same two columns as the on-screen footer. Passing null for the third label and
     * value makes create3ItemsSharingBitmap skip that column.
     */
    private fun createWorkoutDetailSharingBitmap(im: Bitmap, workoutDetails: WorkoutDetails): Bitmap {
        return create3ItemsSharingBitmap(im, getString(R.string.common_time),
                getString(R.string.common_calories), null, workoutDetails.duration, workoutDetails.calories.toString(), null)
    }

    private fun createWorkoutSharingBitmap(im: Bitmap, workoutSession: MemberSessionSequential): Bitmap {
        return create3ItemsSharingBitmap(im, getString(R.string.common_time),
                getString(R.string.common_calories),
                getString(R.string.common_rhythm),
                DateUtils.formatHoursShort(workoutSession.duration),
                workoutSession.nbCalories.toInt().toString(),
                (ApplicationState.sharedInstance().appMember?.straightDays).toString())
    }

    /**
     * Follows displayProgressFooter's choice of labels. However, when there is no progress value,
     * completion is formatted with the positive percentage string rather than as a plain number.
     */
    private fun createProgressSharingBitmap(im: Bitmap, progressReport: ProgressReport): Bitmap {
        val label1 = getString(if (progressReport.progress == null) R.string.common_completion else R.string.common_improvements)
        val value1 = if (progressReport.progress != null) {
            val progress = progressReport.progress!!
            if (progress >= 0) {
                getString(R.string.progress_report_strength_improvement_percentage_positive, progress.toDouble())
            } else {
                getString(R.string.progress_report_strength_improvement_percentage_negative, abs(progress).toDouble())
            }
        } else {
            getString(R.string.progress_report_strength_improvement_percentage_positive, progressReport.totalCompletion.toFloat())
        }
        val label2 = getString(R.string.common_calories)
        val value2 = progressReport.calories.toString()
        // label3 and value3 follow the same weight-then-repetitions order and are null together,
        // so the third column is drawn in full or not at all.
        val label3 = when {
            progressReport.totalWeight > 0 -> MetricUtils.getTotalWeight(FizzupApplication.getInstance(), progressReport.totalWeight).first
            progressReport.totalRepetition > 0 -> getString(R.string.common_repetitions)
            else -> null
        }
        val value3 = when {
            progressReport.totalWeight > 0 -> MetricUtils.getTotalWeight(FizzupApplication.getInstance(), progressReport.totalWeight).second.toString()
            progressReport.totalRepetition > 0 -> progressReport.totalRepetition.toString()
            else -> null
        }

        return create3ItemsSharingBitmap(im, label1, label2, label3, value1, value2, value3)
    }

    /**
     * All text shares one box 1098 px wide (1200 minus two 51 px margins) placed at x 55. The
     * three columns come from left, centre and opposite alignment inside that box, not from
     * separate positions. Labels sit at y 1033 and values at y 1088, and a null third label or
     * value skips only that item.
     */
    private fun create3ItemsSharingBitmap(im: Bitmap, label1: String, label2: String, label3: String?,
                                          value1: String, value2: String, value3: String?): Bitmap {
        val bitmap = createBaseBitmap(im)
        val canvas = Canvas(bitmap)

        // Draw labels
        canvas.drawMultilineText(
                label1,
                TextPaint().apply {
                    textSize = LABEL_TEXT_SIZE
                    color = ContextCompat.getColor(FizzupApplication.getInstance(), R.color.whisper)
                    typeface = SystemUtils.getRobotoRegularFont()
                },
                maxWidthPx = AVAILABLE_WIDTH,
                x = 55F,
                y = 1033F,
                alignment = Layout.Alignment.ALIGN_NORMAL)
        canvas.drawMultilineText(
                label2,
                TextPaint().apply {
                    textSize = LABEL_TEXT_SIZE
                    color = ContextCompat.getColor(FizzupApplication.getInstance(), R.color.whisper)
                    typeface = SystemUtils.getRobotoRegularFont()
                },
                maxWidthPx = AVAILABLE_WIDTH,
                x = 55F,
                y = 1033F,
                alignment = Layout.Alignment.ALIGN_CENTER)
        if (label3 != null)
            canvas.drawMultilineText(
                    label3,
                    TextPaint().apply {
                        textSize = LABEL_TEXT_SIZE
                        color = ContextCompat.getColor(FizzupApplication.getInstance(), R.color.whisper)
                        typeface = SystemUtils.getRobotoRegularFont()
                    },
                    maxWidthPx = AVAILABLE_WIDTH,
                    x = 55F,
                    y = 1033F,
                    alignment = Layout.Alignment.ALIGN_OPPOSITE)

        // Draw values
        canvas.drawMultilineText(
                value1,
                TextPaint().apply {
                    textSize = VALUE_TEXT_SIZE
                    color = Color.WHITE
                    typeface = SystemUtils.getRobotoBoldFont()
                },
                maxWidthPx = AVAILABLE_WIDTH,
                x = 55F,
                y = 1088F,
                alignment = Layout.Alignment.ALIGN_NORMAL)
        canvas.drawMultilineText(
                value2,
                TextPaint().apply {
                    textSize = VALUE_TEXT_SIZE
                    color = Color.WHITE
                    typeface = SystemUtils.getRobotoBoldFont()
                },
                maxWidthPx = AVAILABLE_WIDTH,
                x = 55F,
                y = 1088F,
                alignment = Layout.Alignment.ALIGN_CENTER)
        if (value3 != null)
            canvas.drawMultilineText(
                    value3,
                    TextPaint().apply {
                        textSize = VALUE_TEXT_SIZE
                        color = Color.WHITE
                        typeface = SystemUtils.getRobotoBoldFont()
                    },
                    maxWidthPx = AVAILABLE_WIDTH,
                    x = 55F,
                    y = 1088F,
                    alignment = Layout.Alignment.ALIGN_OPPOSITE)
        return bitmap
    }

    /**
     * Only counts of 2 to 6 have their own badge. Any other count, such as 0, 1 or 9, falls back
     * to the first badge.
     */
    private fun getGoldenRhythmBadge(nbWeeks: Int): Int {
        return when (nbWeeks) {
            2 -> R.drawable.ic_little_golden_rhythm_02
            3 -> R.drawable.ic_little_golden_rhythm_03
            4 -> R.drawable.ic_little_golden_rhythm_04
            5 -> R.drawable.ic_little_golden_rhythm_05
            6 -> R.drawable.ic_little_golden_rhythm_06
            else -> R.drawable.ic_little_golden_rhythm_01
        }
    }

    /**
     * Extra keys shared by the builders below and by onCreate. The sizes are pixels of the 1200 px
     * square output.
     */
    companion object {
        private const val BACKGROUND_IMAGE = "BACKGROUND_IMAGE"
        private const val TITLE = "TITLE"
        private const val WORKOUT_DETAILS = "WORKOUT_DETAILS"
        private const val PROGRESS_REPORT = "PROGRESS_REPORT"
        private const val SESSION_SEQUENTIAL = "SESSION_SEQUENTIAL"
        private const val NB_WEEKS = "NB_WEEKS"
        private const val SHARED_IMAGE_SIZE = 1200
        private const val AVAILABLE_WIDTH = 1098
        private const val SHARED_IMAGE_MARGIN = 51F
        private const val LABEL_TEXT_SIZE = 55F
        private const val VALUE_TEXT_SIZE = 61F
        /**
         * Request code matched in onRequestPermissionsResult; any other code is ignored there.
         */
        private const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1000

        /**
         * Each builder puts exactly one payload extra, which is how onCreate and sendPicture pick
         * a layout. The background URL is added only when one is given.
         */
        @JvmStatic
        fun newInstance(activity: Activity, backgroundImage: String? = null, progressReport: ProgressReport): Intent {
            return Intent(activity, ShareWorkoutActivity::class.java).apply {
                backgroundImage?.let { putExtra(BACKGROUND_IMAGE, it) }
                putExtra(PROGRESS_REPORT, progressReport)
            }
        }

        @JvmStatic
        fun newInstance(activity: Activity, backgroundImage: String? = null, sessionSequential: MemberSessionSequential): Intent {
            return Intent(activity, ShareWorkoutActivity::class.java).apply {
                backgroundImage?.let { putExtra(BACKGROUND_IMAGE, it) }
                putExtra(SESSION_SEQUENTIAL, sessionSequential)
            }
        }

        @JvmStatic
        fun newInstance(activity: Activity, backgroundImage: String? = null, nbWeeks: Int): Intent {
            return Intent(activity, ShareWorkoutActivity::class.java).apply {
                backgroundImage?.let { putExtra(BACKGROUND_IMAGE, it) }
                putExtra(NB_WEEKS, nbWeeks)
            }
        }

        /**
         * This is the only builder that carries a title, and it adds no background URL. A null
         * title leaves out the TITLE key, so onCreate falls back to the current coaching program's
         * name.
         */
        @JvmStatic
        fun newInstance(activity: Activity, workoutDetails: WorkoutDetails, title: String?): Intent {
            return Intent(activity, ShareWorkoutActivity::class.java).apply {
                title?.let { putExtra(TITLE, it) }
                putExtra(WORKOUT_DETAILS, workoutDetails)
            }
        }
    }
}
