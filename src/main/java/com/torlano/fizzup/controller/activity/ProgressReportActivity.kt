/*
 * Displays a progress report passed in through the launch intent: a header image over a vertical
 * list. buildContent turns the report into that list, and ProgressReportAdapter renders it.
 * newInstance packs the report and its flags into extras, and onCreate copies them into fields.
 * Those fields later decide whether back and up navigation work, what the share screen receives,
 * and whether sharing closes this screen. Sharing starts ShareActivity with request code 2343, and
 * onActivityResult matches on that code.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ProgressReportAdapter.Exercise
import com.torlano.fizzup.controller.activity.ProgressReportAdapter.Header
import com.torlano.fizzup.controller.activity.ProgressReportAdapter.ProgressDuration
import com.torlano.fizzup.controller.activity.ProgressReportAdapter.ProgressReportItem
import com.torlano.fizzup.controller.activity.ProgressReportAdapter.Section
import com.torlano.fizzup.controller.activity.ProgressReportAdapter.Time
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.progress.ProgressReport
import com.torlano.utils.DateUtils
import com.torlano.utils.ImageUtils
import com.torlano.utils.MetricUtils
import com.torlano.utils.SystemUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton

import kotlin.math.abs

class ProgressReportActivity : FizzupActivity() {
    var report: ProgressReport? = null
    /**
     * Stays null until extras are read; only true enables the up arrow and the back button.
     */
    var isClosable: Boolean? = null
    /**
     * Optional image forwarded to ShareActivity when the user shares.
     */
    var sharedImage: String? = null
    /**
     * When true, returning from the share screen finishes this activity.
     */
    var shouldAutoCloseParent = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_progress_report)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val robotoBoldFont = ResourcesCompat.getFont(this, R.font.roboto_bold)
        findViewById<CollapsingToolbarLayout?>(R.id.toolbar_layout)?.setExpandedTitleTypeface(robotoBoldFont)
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // The cast expects the extra to be present, and newInstance always puts it.
                report = extras.getSerializable(PROGRESS_REPORT) as ProgressReport
                // getBoolean yields false for a missing key, so once extras exist, isClosable is
                // never left null.
                isClosable = extras.getBoolean(CLOSABLE)
                sharedImage = extras.getString(SHARING_IMAGE)
                shouldAutoCloseParent = extras.getBoolean(SHOULD_AUTOCLOSE_PARENT)
                if (isClosable == true) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
                // The continue button is shown only for non-closable reports, since those cannot
                // be left by back or up.
                findViewById<MaterialButton?>(R.id.btnContinue)?.visibility =
                    if (isClosable == true) View.GONE else View.VISIBLE
                findViewById<MaterialButton?>(R.id.btnContinue)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        finish()
                    }
                })
                report?.let { report ->
                    ImageUtils.safeLoadWithGlide(
                        findViewById(R.id.header) as ImageView, report.coverImage
                    )
                    // The list is built once from the report; later changes to the report are not
                    // reflected.
                    val adapter = ProgressReportAdapter(this, buildContent(report))
                    findViewById<RecyclerView?>(R.id.progressRecycler)?.layoutManager =
                        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView?>(R.id.progressRecycler)?.adapter = adapter
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is routed through onBackPressed so the same isClosable check applies to both.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // For a non-closable report, back is swallowed. The user must press continue, or share
        // with auto-close set.
        if (isClosable == true) {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Connectivity is checked when the menu is created, and the share item is added only if
        // online at that moment.
        if (SystemUtils.isOnline(FizzupApplication.getInstance())) {
            menuInflater.inflate(R.menu.share_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // With a null report, choosing share does nothing.
            R.id.action_share -> report?.let { report ->
                startActivityForResult(
                    ShareActivity.newInstance(this, sharedImage, report),
                    2343
                )
            }
        }
        // Every item, share included, is also passed to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code from the share screen, including a cancel, closes this screen when the
        // flag is set.
        if (2343 == requestCode && shouldAutoCloseParent) {
            finish()
        }
    }

    /**
     * Item order is fixed: header, then improvements with one Exercise per entry, then workout
     * types, then the duration block, then best days. Each optional section title is added only
     * when its list is non-empty.
     */
    private fun buildContent(report: ProgressReport): ArrayList<ProgressReportItem> {
        val result = ArrayList<ProgressReportItem>()
        val headerContent = ArrayList<Pair<String, Any>>()

        // A progress of 12 uses the positive string with 12. A progress of -5 uses the negative
        // string with abs giving 5. A progress of 0 counts as positive. Reports without progress
        // show total completion instead.
        if (report.progress != null) {
            val progress = report.progress!!
            headerContent.add(
                FizzupApplication.getInstance().getString(R.string.common_improvements) to if (progress >= 0) FizzupApplication.getInstance()
                    .getString(R.string.progress_report_strength_improvement_percentage_positive, progress) else FizzupApplication.getInstance()
                    .getString(R.string.progress_report_strength_improvement_percentage_negative, abs(progress))
            )
        } else {
            headerContent.add(
                FizzupApplication.getInstance().getString(R.string.common_completion) to report.totalCompletion
            )
        }

        headerContent.add(
            FizzupApplication.getInstance().getString(R.string.common_calories) to report.calories
        )

        // Total weight takes precedence; repetitions appear only when weight is zero or less and
        // repetitions are above zero. MetricUtils supplies both the label and the value.
        if (report.totalWeight > 0) {
            MetricUtils.getTotalWeight(FizzupApplication.getInstance(), report.totalWeight).let {
                headerContent.add(it.first to it.second)
            }
        } else if (report.totalRepetition > 0) {
            headerContent.add(
                FizzupApplication.getInstance().getString(R.string.common_repetitions) to report.totalRepetition
            )
        }

        result.add(
            Header(
                report.programName ?: "",
                headerContent
            )
        )

        // Skipping empty lists keeps a section title from appearing with no rows under it.
        if (!report.exercises.isNullOrEmpty()) {
            result.add(Section(FizzupApplication.getInstance().getString(R.string.common_improvements)))

            report.exercises?.forEach {
                result.add(
                    Exercise(
                        it.image,
                        it.name,
                        it.initialReps,
                        it.finalReps,
                        it.progress
                    )
                )
            }
        }

        if (!report.durationsWorkoutTypes.isNullOrEmpty()) {
            result.add(Section(FizzupApplication.getInstance().getString(R.string.common_types)))

            report.durationsWorkoutTypes?.forEach { result.add(ProgressDuration(it.label, it.value, it.completion)) }
        }

        // The duration section is always added, even when every time value is zero.
        result.add(Section(FizzupApplication.getInstance().getString(R.string.common_duration)))

        val duration = ArrayList<Pair<String, String>>()
        duration.add(
            FizzupApplication.getInstance().getString(R.string.common_total_duration) to DateUtils.formatHours(report.time.toInt())
        )

        // The average row is added only when the average is positive.
        if (report.averageDuration > 0) {
            duration.add(
                FizzupApplication.getInstance().getString(R.string.common_average_duration) to DateUtils.formatHours(report.averageDuration)
            )
        }

        result.add(Time(duration))

        if (!report.durationsBestDays.isNullOrEmpty()) {
            result.add(Section(FizzupApplication.getInstance().getString(R.string.common_days)))
            report.durationsBestDays?.forEach { result.add(ProgressDuration(it.label, it.value, it.completion)) }
        }

        return result
    }

    companion object {
        private const val PROGRESS_REPORT = "PROGRESS_REPORT"
        private const val CLOSABLE = "CLOSABLE"
        private const val SHARING_IMAGE = "SHARING_IMAGE"
        private const val SHOULD_AUTOCLOSE_PARENT = "SHOULD_AUTOCLOSE_PARENT"

        /**
         * JvmOverloads gives Java callers overloads that omit the trailing defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            activity: Activity, report: ProgressReport, isClosable: Boolean, sharingImage: String? = null, shouldAutoCloseParent: Boolean = false
        ): Intent {
            val intent = Intent(activity, ProgressReportActivity::class.java)
            // onCreate reads this back with getSerializable and casts it to ProgressReport.
            intent.putExtra(PROGRESS_REPORT, report)
            intent.putExtra(CLOSABLE, isClosable)
            // When no image is put, onCreate's getString returns null, which leaves sharedImage
            // null.
            if (sharingImage != null) {
                intent.putExtra(SHARING_IMAGE, sharingImage)
            }

            intent.putExtra(SHOULD_AUTOCLOSE_PARENT, shouldAutoCloseParent)
            return intent
        }
    }
}
