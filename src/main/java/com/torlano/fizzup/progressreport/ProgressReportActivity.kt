/*
 * Shows a progress report screen built with Compose from a serialized ProgressReport passed in the
 * launch extras. onCreate reads the report, display flags, program id and end date, then either
 * sets the content or finishes when no report arrived. ReportContent colours the system bars and
 * applies the theme, ReportBody turns the report into a flat item list through buildReportItems
 * and wires the close, floating-button and share callbacks. A share result is routed back through
 * resultLauncher, where shouldAutoCloseParent decides whether this screen closes too. Both
 * companion launchers write the same extra keys that onCreate reads.
 */
package com.torlano.fizzup.progressreport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ProgramRatingActivity
import com.torlano.fizzup.controller.activity.ShareActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.util.Date
import kotlin.math.abs
import model.ProgressReport
import n1.y1_2
import reportitems.ProgressReportEntryItem
import reportitems.ProgressReportEntryRowItem
import reportitems.ProgressReportImprovementItem
import reportitems.ProgressReportSectionHeaderItem
import reportitems.ProgressReportSummaryItem
import reportitems.ProgressReportValueListItem
import screens.ReportScreen
import settings.AppSettings
import theme.AppTheme
import utils.TimeFormatter
import utils.UnitSystem
import com.torlano.utils.ViewUtils

/**
 * Covers the single-argument getSerializable overload used below API 33, which is deprecated on
 * newer platforms.
 */
@Suppress("DEPRECATION")
class ProgressReportActivity : ComponentActivity() {

    /**
     * Filled in by onCreate from the launch extras and read only when the share screen returns a
     * result.
     */
    private var shouldAutoCloseParent = false
    /**
     * Zero, the default when the extra is absent, means no program rating follows;
     * openRatingAndFinish only opens the rating screen for values above zero.
     */
    private var programIdToRate = 0L

    /**
     * Registered as a field initializer so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        handleShareResult(result)
    }

    // Closes this screen as well when the launched screen succeeded and the parent is meant to close
    private fun handleShareResult(result: ActivityResult) {
        // Any other outcome, such as RESULT_CANCELED after backing out of sharing, leaves this
        // screen open.
        if (result.resultCode == Activity.RESULT_OK && shouldAutoCloseParent) finish()
    }

    /**
     * Produces a heterogeneous list in display order: one summary item, an optional improvements
     * section, a duration section that is always present, an optional workouts row, and an
     * optional days section.
     */
    private fun buildReportItems(progressReport: ProgressReport): ArrayList<Any> {
        val list = ArrayList<Any>()

        val simpleValuePairs = ArrayList<Pair<String, Any?>>()
        val gainPercentage = progressReport.improvementPercentage
        if (gainPercentage != null) {
            // Non-negative values use the positive string, including zero; negative ones pass
            // their magnitude to the negative string, so -12.5 is formatted as 12.5 with the
            // negative wording.
            val number = gainPercentage.toDouble()
            val s = if (number >= 0.0) FizzupApplication.instance().getString(R.string.progress_report_strength_improvement_percentage_positive, number)
            else FizzupApplication.instance().getString(R.string.progress_report_strength_improvement_percentage_negative, abs(number))
            simpleValuePairs.add(Pair(FizzupApplication.instance().getString(R.string.common_improvements), s))
        } else {
            // Completion is shown only when there is no improvement percentage, so the summary
            // holds exactly one of the two.
            val checkPointsSucceeded = progressReport.completion
            simpleValuePairs.add(Pair(FizzupApplication.instance().getString(R.string.common_completion), checkPointsSucceeded))
        }
        simpleValuePairs.add(Pair(FizzupApplication.instance().getString(R.string.common_calories), progressReport.calories))
        // Distance wins over repetitions: a report with 5 km and 40 repetitions shows only the
        // distance, and one with neither adds no third value.
        if (progressReport.distance > 0) {
            val kmAndMilePairValue = UnitSystem.formatDistance(FizzupApplication.instance(), progressReport.distance)
            // The first element of the formatted result becomes the row label and the second its
            // value.
            simpleValuePairs.add(kmAndMilePairValue.first to kmAndMilePairValue.second)
        } else if (progressReport.repetitions > 0) {
            simpleValuePairs.add(Pair(FizzupApplication.instance().getString(R.string.common_repetitions), progressReport.repetitions))
        }
        // A missing title is shown as an empty string rather than dropping the summary.
        list.add(ProgressReportSummaryItem(progressReport.title ?: "", simpleValuePairs))

        val aboveReferences = progressReport.improvements
        // A null or empty list adds neither the header nor any rows.
        if (!aboveReferences.isNullOrEmpty()) {
            list.add(ProgressReportSectionHeaderItem(FizzupApplication.instance().getString(R.string.common_improvements)))
            aboveReferences.forEach { item ->
                list.add(ProgressReportImprovementItem(item.image, item.name, item.initialValue, item.currentValue, item.percentage))
            }
        }

        list.add(ProgressReportSectionHeaderItem(FizzupApplication.instance().getString(R.string.common_duration)))
        val durationValues = ArrayList<Pair<String, Any?>>()
        durationValues.add(FizzupApplication.instance().getString(R.string.common_total_duration) to TimeFormatter.formatDuration(progressReport.totalDuration.toInt()))
        // Average duration is added only when positive, so the duration block may contain just the
        // total.
        if (progressReport.averageDuration > 0) {
            durationValues.add(FizzupApplication.instance().getString(R.string.common_average_duration) to TimeFormatter.formatDuration(progressReport.averageDuration))
        }
        list.add(ProgressReportValueListItem(durationValues))

        val workouts = progressReport.workouts
        // All workouts are grouped into a single row item without a section header, unlike days
        // below.
        if (!workouts.isNullOrEmpty()) {
            val workoutItems = workouts.map { workout -> ProgressReportEntryItem(workout.label, workout.value, workout.total) }
            list.add(ProgressReportEntryRowItem(workoutItems))
        }

        val days = progressReport.days
        if (!days.isNullOrEmpty()) {
            list.add(ProgressReportSectionHeaderItem(FizzupApplication.instance().getString(R.string.common_days)))
            // Each day becomes its own entry item under the days header.
            days.forEach { day -> list.add(ProgressReportEntryItem(day.label, day.value, day.total)) }
        }

        return list
    }

    /**
     * The rating screen is started before finish so it appears as this screen closes; without a
     * program id the screen simply closes.
     */
    private fun openRatingAndFinish() {
        if (programIdToRate > 0) {
            val intent = Intent(this@ProgressReportActivity, ProgramRatingActivity::class.java)
            intent.putExtra("ProgramRatingActivity.EXTRA_PROGRAM_ID", programIdToRate)
            startActivity(intent)
        }
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // API 33 and later use the typed overload; older versions cast with as?, so a value of the
        // wrong type yields null and the screen finishes below.
        val progressReport = intent?.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializable("ProgressReportActivity.EXTRA_PROGRESS_REPORT_DATA", ProgressReport::class.java)
            } else {
                extras.getSerializable("ProgressReportActivity.EXTRA_PROGRESS_REPORT_DATA") as? ProgressReport
            }
        }
        // Stays null only when the intent has no extras; with extras present a missing key reads
        // as false, and ReportBody treats null differently from false.
        val closable = intent?.extras?.getBoolean("ProgressReportActivity.CLOSABLE")
        val sharingImagePath = intent?.extras?.getString("ProgressReportActivity.SHARING_IMAGE")
        shouldAutoCloseParent = intent?.extras?.getBoolean("ProgressReportActivity.SHOULD_AUTOCLOSE_PARENT") ?: false
        // Bundle.getLong returns 0 for a missing key, matching the "no rating" value.
        programIdToRate = intent?.extras?.getLong("ProgressReportActivity.EXTRA_PROGRAM_ID_TO_RATE") ?: 0L

        val programEndDate = intent?.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializable("ProgressReportActivity.EXTRA_PROGRAM_END_DATE", Date::class.java)
            } else {
                extras.getSerializable("ProgressReportActivity.EXTRA_PROGRAM_END_DATE") as? Date
            }
        }

        // Without a report there is nothing to render, so the activity closes immediately instead
        // of showing an empty screen.
        if (progressReport != null) {
            setContent {
                ReportContent(
                    progressReport = progressReport,
                    activity = this,
                    date = programEndDate,
                    closable = closable,
                    sharingImage = sharingImagePath
                )
            }
        } else {
            finish()
        }
    }

    /**
     * Sets the system bar colour on each composition according to the dark mode setting, then
     * renders the body inside AppTheme.
     */
    @Composable
    private fun ReportContent(
        progressReport: ProgressReport,
        activity: ProgressReportActivity,
        date: Date?,
        closable: Boolean?,
        sharingImage: String?
    ) {
        val systemUiController = rememberSystemUiController()
        if (AppSettings.isDarkModeEnabled()) {
            systemUiController.setSystemBarsColor(y1_2.b.g())
        } else {
            systemUiController.setSystemBarsColor(y1_2.b.i())
        }
        AppTheme {
            ReportBody(progressReport, activity, date, closable, sharingImage)
        }
    }

    @Composable
    private fun ReportBody(
        progressReport: ProgressReport,
        activity: ProgressReportActivity,
        date: Date?,
        closable: Boolean?,
        sharingImage: String?
    ) {
        // The item list is rebuilt from the report each time ReportBody recomposes.
        ReportScreen(
            progressReport,
            progressReportItems = activity.buildReportItems(progressReport),
            date = date,
            onFabClicked = if (closable ?: true) {
                { activity.finish() }
            } else null,
            onProgressReportCloseClicked = if (closable == false) {
                { activity.openRatingAndFinish() }
            } else null,
            onProgressReportShareClicked = {
                activity.resultLauncher.launch(ShareActivity.createIntent(activity, sharingImage, progressReport))
            }
        )
    }

    companion object {

        /**
         * Returns the intent for the caller to launch, which lets callers choose how to start it,
         * for example for a result.
         */
        fun createIntent(
            context: Context,
            progressReport: ProgressReport,
            closable: Boolean,
            sharingImage: String?,
            shouldAutoCloseParent: Boolean,
            programIdToRate: Long,
            programEndDate: Date?
        ): Intent {
            val intent = Intent(context, ProgressReportActivity::class.java)
            intent.putExtra("ProgressReportActivity.EXTRA_PROGRESS_REPORT_DATA", progressReport)
            intent.putExtra("ProgressReportActivity.CLOSABLE", closable)
            intent.putExtra("ProgressReportActivity.SHARING_IMAGE", sharingImage)
            intent.putExtra("ProgressReportActivity.SHOULD_AUTOCLOSE_PARENT", shouldAutoCloseParent)
            intent.putExtra("ProgressReportActivity.EXTRA_PROGRAM_ID_TO_RATE", programIdToRate)
            intent.putExtra("ProgressReportActivity.EXTRA_PROGRAM_END_DATE", programEndDate)
            return intent
        }

        /**
         * Writes the same keys as createIntent into a Bundle and hands it to
         * ViewUtils.startActivity; any key renamed here must also change in onCreate and
         * createIntent.
         */
        fun start(
            context: Context,
            progressReport: ProgressReport,
            closable: Boolean,
            sharingImage: String?,
            shouldAutoCloseParent: Boolean,
            programIdToRate: Long,
            programEndDate: Date?
        ) {
            val bundle = Bundle()
            bundle.putSerializable("ProgressReportActivity.EXTRA_PROGRESS_REPORT_DATA", progressReport)
            bundle.putBoolean("ProgressReportActivity.CLOSABLE", closable)
            bundle.putString("ProgressReportActivity.SHARING_IMAGE", sharingImage)
            bundle.putBoolean("ProgressReportActivity.SHOULD_AUTOCLOSE_PARENT", shouldAutoCloseParent)
            bundle.putLong("ProgressReportActivity.EXTRA_PROGRAM_ID_TO_RATE", programIdToRate)
            bundle.putSerializable("ProgressReportActivity.EXTRA_PROGRAM_END_DATE", programEndDate)
            ViewUtils.startActivity(context, ProgressReportActivity::class.java, bundle)
        }
    }
}
