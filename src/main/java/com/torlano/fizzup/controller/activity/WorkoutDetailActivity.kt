/*
 * Shows one workout of a coaching program. onCreate reads the workout id and member program id
 * from the intent, copies the matching program out of Realm, and requests the workout details with
 * a WorkoutDetailsCallback. updateHeader, updateContent, updateSharing and
 * updateStartWorkoutButtonDisplay each fill one part of the screen from the details or the
 * program. The start button and the share menu item stay hidden until these are called with usable
 * data.
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.WorkoutDetailAdapter
import com.torlano.fizzup.controller.adapter.WorkoutDetailAdapterContent
import com.torlano.fizzup.databinding.ActivityWorkoutDetailBinding
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.workouts.WorkoutDetails
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.Workout.TrainingManager
import io.realm.Realm
import java.util.Date

/**
 * Detail of one workout of a coaching program's planning: cover, sections and exercises, and the
 * button that starts it when it is the program's next workout.
 */
class WorkoutDetailActivity : FizzupActivity() {

    /**
     * While null, the start button cannot show, since done == false fails on a null value.
     */
    var workoutDetails: WorkoutDetails? = null
    /**
     * A detached copy, so it can be read after the Realm is closed. It is null when no program
     * matches the id.
     */
    var mProgram: CoachingProgram? = null
    var memberCoachingProgramId: Long = 0L
    /**
     * Holds either null or a non-empty URL. Whether it is null decides if the share menu is
     * inflated.
     */
    private var shareUrl: String? = null
    private lateinit var binding: ActivityWorkoutDetailBinding
    private lateinit var adapter: WorkoutDetailAdapter

    /**
     * Resolved on first access, for example when StartWorkoutClickListener resumes a suspended
     * program.
     */
    val sessionViewModel: MemberSessionViewModel by ViewModelLazy(
        MemberSessionViewModel::class,
        WorkoutDetailActivityViewModelStoreProvider(this),
        WorkoutDetailActivitySessionViewModelFactoryProvider
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_workout_detail)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives 0. Then mProgram stays null unless a program has id 0, and the
        // start button never shows.
        val workoutId = intent.getIntExtra(EXTRA_WORKOUT_ID, 0)
        memberCoachingProgramId = intent.getLongExtra(EXTRA_MEMBER_COACHING_PROGRAM_ID, 0L)
        // use closes the Realm after the lookup, which is why the program is copied out first.
        Realm.getDefaultInstance().use { realm ->
            realm.where(CoachingProgram::class.java).equalTo("member_coaching_program_id", memberCoachingProgramId).findFirst()
                ?.let { mProgram = realm.copyFromRealm(it) }
        }

        adapter = WorkoutDetailAdapter(this)
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        // Both stay in these states until the details arrive. updateHeader hides the progress bar.
        binding.btnStartWorkout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE

        // The start button needs the member's current session, fetched once when not known yet.
        if (mProgram?.isCurrent == true && TrainingManager.sharedInstance().memberSessionSequential == null) {
            // The done handler re-runs the button check with the same program copy. If
            // workoutDetails is still null then, the button stays hidden.
            TrainingManager.sharedInstance().fetchMemberProgram(this)
                .done { updateStartWorkoutButtonDisplay(mProgram) }
                .fail(FetchMemberProgramFailCallback<Any>(this))
        }
        CoachingProgramUtils.getWorkoutDetail(workoutId.toLong(), memberCoachingProgramId,
            WorkoutDetailsCallback(this, binding.toolbarLayout))
    }

    fun updateHeader(details: WorkoutDetails?) {
        // The bar is hidden even for null details, so a failed load does not leave the spinner
        // running.
        binding.progressBar.visibility = View.GONE
        if (details == null) return
        binding.textWorkoutTitle.text = details.name
        binding.textSessionNumber.text = details.cycle
        binding.textProgramName.text = mProgram?.name
        ImageUtils.safeLoadWithGlide(binding.imageCover, details.image, null)
        // An empty image URL collapses the header and blocks dragging it open.
        setExpandEnabled(details.image.isNotEmpty())
    }

    /** The start button shows for a workout not done yet of the member's current or suspended program. */
    fun updateStartWorkoutButtonDisplay(program: CoachingProgram?) {
        // For example, a current program whose details have done == true gives false. Null details
        // also give false.
        val startable = program != null && (program.isCurrent || program.isSuspended) && workoutDetails?.done == false
        binding.btnStartWorkout.visibility = if (startable) View.VISIBLE else View.GONE
        // The !! cannot throw here, because startable is true only when program is non-null.
        if (startable) binding.btnStartWorkout.setOnClickListener(StartWorkoutClickListener(this, program!!))
    }

    fun updateSharing(details: WorkoutDetails?) {
        // An empty share URL is stored as null, so the menu treats it as no sharing.
        shareUrl = details?.facebookSharing?.share_url?.takeIf { it.isNotEmpty() }
        // Makes onCreateOptionsMenu run again, so the share item appears or disappears.
        invalidateOptionsMenu()
    }

    fun updateContent(details: WorkoutDetails?) {
        if (details == null) return
        // Order is the optional description, then one stats row (calories text and duration), then
        // one row per section.
        val content = ArrayList<WorkoutDetailAdapterContent>()
        if (details.description.isNotEmpty()) content.add(WorkoutDetailAdapterContent(WorkoutDetailAdapterContent.Type.DESCRIPTION, details.description))
        content.add(WorkoutDetailAdapterContent(WorkoutDetailAdapterContent.Type.STATS,
            getString(R.string.common_calories) + " " + details.calories, details.duration))
        details.sections.forEach { content.add(WorkoutDetailAdapterContent(WorkoutDetailAdapterContent.Type.SECTION, section = it)) }
        adapter.setContent(content)
        adapter.notifyDataSetChanged()
    }

    /** Lets the user drag the header open only when there is a cover to show. */
    private fun setExpandEnabled(enabled: Boolean) {
        // Expands the bar when a cover exists and collapses it otherwise, without animation.
        binding.appBarLayout.setExpanded(enabled, false)
        // Without CoordinatorLayout params no drag rule is set, and only the expand state changes.
        val params = binding.appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        // If no AppBarLayout.Behavior is attached, a new one is installed so the drag callback can
        // be set on it.
        val behavior = params.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior().also { params.behavior = it }
        // A null callback restores default dragging.
        behavior.setDragCallback(if (enabled) null else NoDragCallback())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true shows the menu, which is empty when there is no share URL.
        if (shareUrl != null) menuInflater.inflate(R.menu.share_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Sends the URL as plain text through the system chooser.
            R.id.action_share -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareUrl)
            }, getString(R.string.common_share)))
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached for home and share only. Other items return from the else branch.
        return true
    }

    companion object {
        const val EXTRA_WORKOUT_ID = "WorkoutDetailActivity.EXTRA_WORKOUT_ID"
        const val EXTRA_MEMBER_COACHING_PROGRAM_ID = "WorkoutDetailActivity.EXTRA_MEMBER_COACHING_PROGRAM_ID"
        const val EXTRA_DATE = "WorkoutDetailActivity.EXTRA_DATE"

        /**
         * Lets Java callers call newInstance on the class directly.
         */
        @JvmStatic
        fun newInstance(context: Context, workoutId: Int, memberCoachingProgramId: Long, date: Date): Intent =
            Intent(context, WorkoutDetailActivity::class.java)
                .putExtra(EXTRA_WORKOUT_ID, workoutId)
                .putExtra(EXTRA_MEMBER_COACHING_PROGRAM_ID, memberCoachingProgramId)
                .putExtra(EXTRA_DATE, date)

        /**
         * The Int program id is widened to Long. This helper and newIntent both build the same
         * intent as newInstance.
         */
        fun intent(context: Context, workoutId: Int, programId: Int, date: Date): Intent =
            newInstance(context, workoutId, programId.toLong(), date)

        fun newIntent(context: Context, workoutId: Int, programId: Long, today: Date): Intent =
            newInstance(context, workoutId, programId, today)
    }
}
