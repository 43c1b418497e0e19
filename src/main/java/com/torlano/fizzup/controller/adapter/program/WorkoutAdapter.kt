/*
 * Shows a list of coaching programs as workout cards in a RecyclerView and sends each tap to one
 * of three places: a session launch, the paid checkout screen, or a dialog. The adapter builds one
 * session view model when it is constructed. It observes that view model's resume-error, launch
 * and already-trained LiveData against the activity lifecycle, so dialogs and workout starts
 * arrive through those observers rather than straight from the click handler. Each bind attaches a
 * loading-spinner observer, plus a session observer for the current program when a member exists.
 * The observers from the previous bind are removed first, so a recycled card reacts only to the
 * program it now shows. Session data later fills the title, duration and progress only where the
 * bind left them empty or hidden.
 */
package com.torlano.fizzup.controller.adapter.program

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.FizzupPerformance
import com.torlano.fizzup.utils.UIUtils
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.utils.ViewUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger

/**
 * items and isWorkoutToday are read on every bind: the item count decides the card width, and
 * isWorkoutToday decides the current card's call-to-action and where the tag is anchored.
 */
class WorkoutAdapter(var items: List<CoachingProgram>, val activity: FragmentActivity, var isWorkoutToday: Boolean) : RecyclerView.Adapter<WorkoutAdapter.BaseWorkoutViewHolder>() {
    internal val sessionViewModel: MemberSessionViewModel

    init {
        // The view model comes from calling the factory's create directly rather than through a
        // ViewModelProvider, and the adapter holds it for its own lifetime.
        this.sessionViewModel = MemberSessionViewModel.FACTORY(MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao)).create(MemberSessionViewModel::class.java)

        this.sessionViewModel.resumeErrorAlert.observe(activity, object : Observer<APIResponse<CoachingProgram>> {
            override fun onChanged(response: APIResponse<CoachingProgram>) {
                // Shows the resume error dialog using both the error and the program carried by
                // the response.
                WorkoutUtils.displayDialogErrorForResumeProgram(this@WorkoutAdapter.activity, response.error, response.data)
            }
        })

        this.sessionViewModel.launchSession.observe(activity, object : Observer<MemberSessionSequential?> {
            override fun onChanged(sequential: MemberSessionSequential?) {
                // The !! requires that launchSession never posts null; a null value throws here.
                WorkoutUtils.startWorkout(sequential!!, this@WorkoutAdapter.activity)

            }
        })

        this.sessionViewModel.displayAlreadyTrainedProgramSession.observe(activity, object : Observer<MemberSessionViewModel.ProgramSessionData?> {
            override fun onChanged(data: MemberSessionViewModel.ProgramSessionData?) {
                // When the member confirms the alert, the same program/session data goes to
                // launchSessionOrProgram, not to the click path's launchSessionOrDisplayPopup.
                UIUtils.displayAlreadyTrainedAlert(this@WorkoutAdapter.activity, DialogInterface.OnClickListener { dialogInterface, i -> sessionViewModel.launchSessionOrProgram(data!!) })
            }
        })
    }

    /**
     * Caches the card's views once per holder. The two nullable fields keep the previous bind's
     * subscriptions so the next bind can detach them.
     */
    class BaseWorkoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: ConstraintLayout
        val background: ImageView
        val title: TextView
        val sessionTitle: TextView
        val duration: TextView
        val progressBar: ProgressBar
        val ctaGroup: Group
        val tag: TextView
        val imgProgramLocked: ImageView
        val loadingProgressBar: ProgressBar
        var loadingObserver: Observer<Boolean?>? = null
        var removeSessionObserver: (() -> Unit)? = null

        init {
            root = view.findViewById(R.id.mainWorkoutCardRoot)
            background = view.findViewById(R.id.mainWorkoutCardBackgroundImage)
            title = view.findViewById(R.id.mainWorkoutCardTitle)
            sessionTitle = view.findViewById(R.id.mainWorkoutCardSessionTitle)
            duration = view.findViewById(R.id.mainWorkoutCardDuration)
            progressBar = view.findViewById(R.id.mainWorkoutCardProgress)
            ctaGroup = view.findViewById(R.id.mainWorkoutCardCtaGroup)
            tag = view.findViewById(R.id.mainWorkoutCardTag)
            imgProgramLocked = view.findViewById<ImageView>(R.id.imgProgramLocked)
            // This spinner's id comes from the com.torlano.utils resources, not from the app's own
            // R.
            this.loadingProgressBar = view.findViewById(com.torlano.utils.R.id.progressBar)

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseWorkoutViewHolder{
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.card_main_workout, viewGroup, false)
        val holder = BaseWorkoutViewHolder(v)

        // Both dimensions start as match-parent; onBindViewHolder then resets the width according
        // to how many items there are.
        holder.itemView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)

        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseWorkoutViewHolder, position: Int) {
        val coachingProgram = items[position]
        // Detaches the session observer left by the previous bind, then clears it so it cannot be
        // invoked twice.
        holder.removeSessionObserver?.invoke()
        holder.removeSessionObserver = null
        // set item width for this position
        val cardViewParams = holder.itemView.layoutParams
        // A program is locked when it is not free and there is no member or the member is not a
        // subscriber. For example, isFree false with no appMember gives locked, while isFree true
        // is never locked.
        val isLocked = !coachingProgram.isFree && (ApplicationState.sharedInstance().appMember == null || !ApplicationState.sharedInstance().appMember!!.isFizzupSubscriber)

        //////////////////////////////////
        /// populate holder with data
        Glide.with(holder.itemView).load(coachingProgram.workout_poster).into(holder.background)
        holder.title.text = coachingProgram.name
        holder.sessionTitle.text = coachingProgram.workout_title
        holder.duration.text = coachingProgram.workout_duration

        if (items.size == 1) {
            // A single card fills the width; with two or more, every card uses the fixed
            // workoutTileWidth dimension.
            cardViewParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            cardViewParams.width = holder.itemView.resources.getDimensionPixelSize(R.dimen.workoutTileWidth)
        }

        holder.itemView.layoutParams = cardViewParams
        // The lock icon stays hidden on the current program even if it is locked, which matches
        // the click handler checking isCurrent before isLocked.
        holder.imgProgramLocked.visibility = if (isLocked && !coachingProgram.isCurrent) View.VISIBLE else View.GONE
        // This observer is tied to the activity lifecycle; the holder's previous observer is
        // removed before a new one toggles this holder's loading spinner.
        holder.loadingObserver?.let { sessionViewModel.resumeIsloading.removeObserver(it) }
        val loadingObserver = object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                // Only true shows the spinner; false or null makes it INVISIBLE, so it keeps its
                // layout space.
                holder.loadingProgressBar.visibility = if (b == true) View.VISIBLE else View.INVISIBLE
            }
        }
        holder.loadingObserver = loadingObserver
        sessionViewModel.resumeIsloading.observe(activity, loadingObserver)

        holder.itemView.setOnClickListener {
            // The order matters: the current program opens even if locked, a locked non-current
            // program goes to checkout, and anything else launches directly.
            if (coachingProgram.isCurrent) {
                if (TrainingManager.sharedInstance().memberSessionSequential == null) {
                    // The error is only reported; the launch still proceeds with a possibly null
                    // session.
                    Logger.INSTANCE.reportError(Error(Error.Type.FizzupCoachingProgramsErrorNullTrainingManagerSession), "Main program session is null")
                }
                sessionViewModel.launchSessionOrDisplayPopup(MemberSessionViewModel.ProgramSessionData(coachingProgram, TrainingManager.sharedInstance().memberSessionSequential))
            } else if (isLocked) {
                CheckoutFizzupProActivity.show(this@WorkoutAdapter.activity, FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgram, null)
            } else {
                sessionViewModel.launchSessionOrDisplayPopup(MemberSessionViewModel.ProgramSessionData(coachingProgram))
            }
        }


        if (!isWorkoutToday) {
            val constraintSet = ConstraintSet()
            // The clone copies the holder's current constraints, so both branches reconnect the
            // tag's bottom to undo whatever anchor a recycled holder had before.
            constraintSet.clone(holder.root)

            // Without today's workout, the tag sits against the card's bottom; the margin comes
            // from ViewUtils.getSizeInDp with 24.
            constraintSet.connect(holder.tag.id, ConstraintSet.BOTTOM, holder.root.id, ConstraintSet.BOTTOM, ViewUtils.getSizeInDp(holder.itemView.context, 24))
            constraintSet.applyTo(holder.root)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(holder.root)

            // With today's workout, the tag is instead aligned to the progress bar's bottom.
            constraintSet.connect(holder.tag.id, ConstraintSet.BOTTOM, holder.progressBar.id, ConstraintSet.BOTTOM, ViewUtils.getSizeInDp(holder.itemView.context, 24))
            constraintSet.applyTo(holder.root)
        }


        val completion = coachingProgram.completion
        // A null, zero or negative completion hides the bar as INVISIBLE; a completion of 40 shows
        // the bar at 40.
        if (completion != null && completion > 0) {
            holder.progressBar.progress = completion
            holder.progressBar.visibility = View.VISIBLE
        } else {
            holder.progressBar.visibility = View.INVISIBLE
        }

        if (coachingProgram.isCurrent) {
            // The call-to-action group appears only on the current program, and only when there is
            // a workout today.
            if (isWorkoutToday) {
                holder.ctaGroup.visibility = View.VISIBLE
            } else {
                holder.ctaGroup.visibility = View.GONE
            }

            val appMember = ApplicationState.sharedInstance().appMember
            // With no member, no session observer is attached, and the card shows only the
            // program's own fields.
            appMember?.let {
                // The observer is removed when the holder is bound again, so a recycled holder
                // does not receive updates for the program it showed before.
                val sessionLiveData = sessionViewModel.getProgramMemberSession(it.identifier, it.memberCoachingProgramId)
                val sessionObserver = object : Observer<MemberSessionSequential?> {
                    override fun onChanged(sequential: MemberSessionSequential?) {
                        sequential?.let {
                            updateWithSessionData(holder, it)
                            // The boot trace is stopped on every non-null session update, not just
                            // the first one.
                            FizzupPerformance.stopBootMainProgramWorkoutTileTrace()
                        }
                    }
                }
                sessionLiveData.observe(activity, sessionObserver)
                holder.removeSessionObserver = { sessionLiveData.removeObserver(sessionObserver) }
            }
            holder.tag.visibility = View.GONE
        } else {
            holder.ctaGroup.visibility = View.GONE
            // A null or blank badge hides the tag; otherwise the badge text is shown.
            if (coachingProgram.badge == null || coachingProgram.badge!!.isBlank()) {
                holder.tag.visibility = View.GONE
            } else {
                holder.tag.visibility = View.VISIBLE
                holder.tag.text = coachingProgram.badge
            }
        }
    }

    /**
     * Fills only what the bind left unset: duration and title when their text is empty, and
     * progress when the bar is not visible. For example, completion 0 hides the bar, then a
     * session progression of 30 shows it at 30.
     */
    private fun updateWithSessionData(holder: BaseWorkoutViewHolder, session: MemberSessionSequential) {
        if (holder.duration.text.length == 0) {
            holder.duration.text = session.durationLabel
        }

        if (holder.title.text.length == 0) {
            holder.title.text = session.getTitle()
        }

        val progression = session.getProgression()
        if (holder.progressBar.visibility != View.VISIBLE && progression > 0) {
            holder.progressBar.visibility = View.VISIBLE
            holder.progressBar.progress = progression.toInt()
        }
    }
}
