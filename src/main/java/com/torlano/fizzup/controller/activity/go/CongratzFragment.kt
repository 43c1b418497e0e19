/*
 * Shows the end-of-workout congratulations screen and then steers the user through the follow-up
 * screens. Arguments from newInstance are read in onCreate, which also estimates calories when
 * none were passed and starts a badge fetch whose results are loaded from Realm into a queue.
 * onViewCreated fills in time and calories, then shows either a Lottie explanation for the first
 * two workouts or the streak counter, progress circle and medal row. The Next button waits for the
 * badge fetch to settle, then calls goToNextStep. That method shows each new badge in turn, is
 * re-entered from onActivityResult, and finally opens a time picker or a progress report, or
 * finishes the activity.
 */
package com.torlano.fizzup.controller.activity.go

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.torlano.fizzup.R
import com.torlano.fizzup.badges.BadgeActivity
import com.torlano.fizzup.controller.activity.TimePickerActivity
import com.torlano.fizzup.controller.adapter.GoldenMedal
import com.torlano.fizzup.controller.adapter.GoldenMedalsAdapter
import com.torlano.fizzup.model.apiweb.returnStructures.Workout
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.model.progress.ProgressReport
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.RateAppUtils
import com.torlano.fizzup.utils.SocialUtils
import com.torlano.fizzup.utils.UIUtils
import com.torlano.utils.CustomLinearLayout
import com.torlano.utils.DateUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.workoutkit.utils.LoadingButton
import io.realm.Realm
import java.util.Date
import org.jdeferred.Promise

class CongratzFragment : Fragment() {

    /**
     * Opened when the fragment is constructed and closed in onDestroy, so any Realm query must
     * check isClosed if it can run after destruction.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * Assigned in onCreate; the Next button handler reads it, so onCreate must run before any
     * click.
     */
    private lateinit var badgePromise: Promise<Void, Error, Void>

    private var duration: Int? = null
    private var calories: Int? = null
    /**
     * Zero means no cycle: newInstance omits the key when cycleId is null, and getInt then falls
     * back to 0.
     */
    private var cycleId: Int = 0
    private var workout: Workout? = null
    private var report: ProgressReport? = null
    private var sharingImage: String? = null
    /**
     * Queue of badges still to show; goToNextStep removes the head each time it opens one.
     */
    private var newBadges: MutableList<Badge>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, so duration becomes 0 rather than staying
            // null.
            duration = it.getInt(ARG_DURATION)
            // Must come after the duration assignment, because the estimate reads the duration
            // field.
            calories = getCaloriesBurned(it.getInt(ARG_CALORIES))
            cycleId = it.getInt(ARG_CYCLE_ID, 0)
            workout = it.getSerializable(ARG_WORKOUT) as Workout?
            sharingImage = it.getString(ARG_SHARING_IMAGE)
        }

        // The callback runs only on success and may fire after onDestroy, hence the isClosed guard
        // before querying.
        badgePromise = SocialUtils.getNewBadges().done {
            if (!realm.isClosed) {
                newBadges = getNewBadgesFromRealm()
            }
        }
    }

    private fun getNewBadgesFromRealm(): MutableList<Badge> {
        return realm.where(Badge::class.java)
                .equalTo("isNew", true).findAll().toMutableList()
    }

    /**
     * A non-zero argument is returned unchanged. For zero, the duration in whole minutes picks a
     * fixed bracket: 1500 s gives 25 min, which falls in the 30 bracket and yields 189. Anything
     * under 60 s, or a null duration, yields 0.
     */
    private fun getCaloriesBurned(calories: Int): Int {
        var cal = calories
        if (calories == 0) {
            duration?.let {
                var min = (it / 60)
                cal = when {
                    min < 1 -> 0
                    min <= 10 -> 67
                    min <= 20 -> 122
                    min <= 30 -> 189
                    min <= 40 -> 237
                    min <= 50 -> 283
                    min <= 60 -> 304
                    min > 60 -> 328
                    else -> 0
                }
            }
        }
        return cal
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Forces portrait before the layout is inflated.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return inflater.inflate(R.layout.fragment_congratz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        duration?.let {
            // Duration is held in seconds, so it is scaled by 1000 to get the milliseconds the
            // formatter takes.
            requireView().findViewById<TextView>(R.id.timeTxt)?.text =
                DateUtils.getTimerFromMillisHour(
                    FizzupApplication.getInstance(), it.toLong() * 1000, true
                )
        }
        requireView().findViewById<TextView>(R.id.calTxt)?.text = "$calories"

        val nbWOs = workout?.workoutsCount ?: 0

        val nbStreak = ApplicationState.sharedInstance().appMember?.straightDays ?: 0

        val workoutGoldenStraightDays = workout?.goldenStraightDays ?: 0
        // The golden streak length only selects the plural form; no format arguments are passed.
        requireView().findViewById<TextView>(R.id.congratzText).text =
                resources.getQuantityString(R.plurals.go_workouts_in_a_row, workoutGoldenStraightDays)

        requireView().findViewById<LoadingButton>(R.id.nextButton)?.setOnClickListener {
            // Disabling first stops a second tap from starting the navigation twice.
            requireView().findViewById<LoadingButton>(R.id.nextButton).isEnabled = false
            ApplicationState.sharedInstance().setJustFinishedTraining(true)
            AppSettings.setIsLastTrainingSessionDoneToday(Date())

            // If the badge fetch is still running, the button shows a spinner. always fires on
            // success or failure, so navigation proceeds even when the fetch fails, just with no
            // badges queued.
            if (badgePromise.isPending) {
                requireView().findViewById<LoadingButton>(R.id.nextButton).loading = true
                badgePromise.always { _, _, _ ->
                    goToNextStep()
                }
            } else {
                goToNextStep()
            }
        }

        // A workout count of exactly 1 or 2 gets the explanation animation; 0 or 3 and above get
        // the streak screen.
        if (1 <= nbWOs && 2 >= nbWOs) {
            displayExplanationAnimation(nbWOs)
        } else {
            displayRhythmScreen(nbStreak)
        }
    }


    /**
     * Hides the middle block, title and rate button so that only the Lottie view is visible. A
     * count of 1 picks the rhythm explanation and 2 the golden rhythm one.
     */
    private fun displayExplanationAnimation(nbWOs: Int) {
        requireView().findViewById<LottieAnimationView>(R.id.animationExplanation)?.visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.layoutStuffInMiddle)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.textTitle)?.visibility = View.GONE
        requireView().findViewById<Button>(R.id.buttonRate)?.visibility = View.GONE

        if (nbWOs == 1) {
            requireView().findViewById<LottieAnimationView>(R.id.animationExplanation)
                ?.setAnimation(R.raw.animation_rhythm_explanation)
        } else if (nbWOs == 2) {
            requireView().findViewById<LottieAnimationView>(R.id.animationExplanation)
                ?.setAnimation(R.raw.animation_golden_rhythm_explanation)
        }

        val lottie: LottieAnimationView? =
                requireView().findViewById(R.id.animationExplanation)
        lottie?.playAnimation()
    }

    private fun displayRhythmScreen(nbStreak: Int) {
        // Medals need both a workout and a positive shouldDisplayMedalStatus result; the non-null
        // check makes the later !! on workout hold.
        if (workout != null && shouldDisplayMedalStatus()) {
            requireView().findViewById<CustomLinearLayout>(R.id.customLinearLayoutMedals).visibility =
                    View.VISIBLE
            val nbWeekInARow = workout!!.nbGoldenWeeks
            val highestMedal = ApplicationState.sharedInstance().appMember?.goldenRhythmBadgeIndex ?: 0
            setUpMedals(nbWeekInARow, highestMedal)
        }

        // Counter length is 30 ms per streak day, clamped to 500..3000 ms: a streak of 10 gives
        // 300, clamped to 500; 40 gives 1200; 200 gives 6000, clamped to 3000.
        val duration: Int =
            (ONE_LEVEL_DURATION * nbStreak).coerceIn(MIN_DURATION..MAX_DURATION)

        val valueAnimator = ValueAnimator.ofInt(0, nbStreak)
        valueAnimator.addUpdateListener {
            // Uses the nullable view because update callbacks can arrive after the view is
            // destroyed.
            view?.findViewById<TextView>(R.id.rythmCounterTxt)?.text =
                valueAnimator.animatedValue.toString()
        }

        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The end callback can also fire after the view is gone, and requireView would
                // then throw.
                if (view == null) return
                if (requireView().findViewById<TextView>(R.id.rythmCounterTxt) != null) {
                    YoYo.with(Techniques.Tada)
                        .playOn(requireView().findViewById(R.id.rythmCounterTxt))
                }
                // The disc animation plays only on streaks that are positive multiples of 50, such
                // as 50 or 100.
                if (nbStreak > 0 && nbStreak % 50 == 0) {
                    requireView().findViewById<LottieAnimationView>(R.id.animationDisc)
                        ?.playAnimation()
                }
            }
        })

        // A null workout or a streak of 0 counts as 1, so the circle always shows at least a
        // seventh.
        val workoutGoldenStreak = workout?.goldenStraightDays?.coerceAtLeast(1) ?: 1

        // The circle fills by weekly position: 10 days gives 10 % 7 = 3, so 3/7. A multiple of 7
        // fills it completely instead of showing empty.
        if (workoutGoldenStreak % 7 == 0) {
            requireView().findViewById<LottieAnimationView>(R.id.animationCircle)
                ?.setMaxProgress(1.0f)
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.animationCircle)
                ?.setMaxProgress((workoutGoldenStreak % 7) / 7.0f)
        }
        requireView().findViewById<LottieAnimationView>(R.id.animationCircle)?.setSpeed(2.0f)
        requireView().findViewById<LottieAnimationView>(R.id.animationCircle)?.playAnimation()

        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.duration = duration.toLong()
        valueAnimator.start()

        (workout?.goldenStraightDays ?: 0).let {
            // For a positive golden streak this applies the same weekly fill and speed again and
            // restarts the circle animation.
            if (it > 0) {
                if (it % 7 == 0) {
                    requireView().findViewById<LottieAnimationView>(R.id.animationCircle)
                        ?.setMaxProgress(1.0f)
                } else {
                    requireView().findViewById<LottieAnimationView>(R.id.animationCircle)
                        ?.setMaxProgress((it % 7) / 7.0f)
                }
                requireView().findViewById<LottieAnimationView>(R.id.animationCircle)
                    ?.setSpeed(2.0f)
                requireView().findViewById<LottieAnimationView>(R.id.animationCircle)
                    ?.playAnimation()
            }
        }

        // The rate button appears only while the app has not been marked as rated.
        requireView().findViewById<Button>(R.id.buttonRate)?.visibility =
                if (AppSettings.appsAlreadyMarked()) View.GONE else View.VISIBLE

        requireView().findViewById<Button>(R.id.buttonRate)?.setOnClickListener {
            RateAppUtils.rateApp(requireActivity())
        }
    }

    /**
     * An index above 1 always shows medals. At exactly 1, medals are hidden only when the streak
     * has just met the required days and no session is flagged as done today. This fragment writes
     * that flag in the Next handler, which runs after this check.
     */
    private fun shouldDisplayMedalStatus(): Boolean {
        val member = ApplicationState.sharedInstance().appMember ?: return false
        val medalIndex: Int = member.goldenRhythmBadgeIndex
        return when {
            medalIndex > 1 -> true // medal is already won
            medalIndex == 1 -> when {
                AppSettings.isLastTrainingSessionDoneToday() -> true // this is the last session of the day
                workout?.goldenStraightDays == workout?.straightDaysRequired -> false
                else -> true
            }
            else -> false // no medal won
        }

    }

    private fun setUpMedals(currentMedal: Int, highestMedal: Int) {
        var medal = currentMedal

        // Challenge reached but today's session not recorded yet: the current medal is not counted as active
        if (workout?.goldenStraightDays == workout?.straightDaysRequired &&
                !AppSettings.isLastTrainingSessionDoneToday()
        ) {
            // Example: 3 golden weeks with the requirement just met and no session recorded today
            // counts as 2 active medals.
            medal -= 1
        }

        val goldenMedalsList = mutableListOf<GoldenMedal>()
        // Builds six slots. Slots up to medal are ACTIVE, further slots up to highestMedal are
        // LOST, and the rest are INACTIVE. For example, medal 2 and highest 4 give A, A, L, L, I,
        // I.
        for (i in 1..NUMBER_OF_MEDALS) {
            when {
                i <= medal -> goldenMedalsList.add(GoldenMedal(UIUtils.MedalStatus.ACTIVE))
                i <= highestMedal -> goldenMedalsList.add(GoldenMedal(UIUtils.MedalStatus.LOST))
                else -> goldenMedalsList.add(GoldenMedal(UIUtils.MedalStatus.INACTIVE))
            }
        }

        val adapter = GoldenMedalsAdapter(goldenMedalsList)
        requireView().findViewById<CustomLinearLayout>(R.id.customLinearLayoutMedals)
                ?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun openProgressReport(report: ProgressReport) {
        // Forwards the report together with the sharing image received in the arguments.
        CoachingProgramUtils.openProgressReport(
            activity,
            report,
            false,
            sharingImage,
            true,
            2346
        )
    }

    private fun closeCongratz() {
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the instance opened at construction; later badge callbacks see isClosed and
        // skip the query.
        realm.close()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // A RESULT_OK for request code 29 re-enters goToNextStep so that the next queued
            // badge, or the final step, follows; any other result stops the chain.
            29 ->
                when (resultCode) {
                    android.app.Activity.RESULT_OK -> goToNextStep()
                }
        }
    }

    fun goToNextStep() {
        when {
            // Badges come first. Only when the queue is null or empty does the flow move on to the
            // time picker (first workout), the progress report (cycle present) or finishing the
            // activity.
            newBadges.isNullOrEmpty() -> {
                ApplicationState.sharedInstance().setJustFinishedTraining(true)

                when {
                    workout?.workoutsCount == 1 -> {
                        TimePickerActivity.show(requireActivity())
                    }
                    cycleId > 0 -> {
                        // Uses the held report if there is one; otherwise it fetches the report
                        // for the cycle and opens it once the fetch succeeds.
                        if (report != null) {
                            openProgressReport(report!!)
                        } else {
                            CoachingProgramUtils.getProgressReport(activity, cycleId.toLong()).done {
                                openProgressReport(it)
                            }
                        }
                    }
                    else -> closeCongratz()
                }
            }
            else -> {
                newBadges?.let {
                    val nextBadge = it[0]
                    // Removing the badge after launching it shrinks the queue, so each badge is
                    // shown once per pass.
                    BadgeActivity.showForResult(this, nextBadge.identifier, true, false)
                    it.removeAt(0)
                }
            }
        }
    }

    companion object {

        /**
         * Bounds, in milliseconds, for the streak counter animation.
         */
        private const val MIN_DURATION = 500
        private const val MAX_DURATION = 3000
        private const val ONE_LEVEL_DURATION: Int = 30
        private const val NUMBER_OF_MEDALS: Int = 6

        private const val ARG_DURATION = "DURATION"
        private const val ARG_CALORIES = "CALORIES"
        private const val ARG_CYCLE_ID = "CIRCLE_ID"
        private const val ARG_WORKOUT = "WORKOUT"
        private const val ARG_SHARING_IMAGE = "SHARING_IMAGE"


        @JvmStatic
        fun newInstance(
                duration: Int,
                calories: Int,
                cycleId: Int?,
                workout: Workout?,
                sharingImage: String? = null
        ) =
                CongratzFragment().apply {
                    // Null cycleId and sharingImage are left out of the bundle, so onCreate reads
                    // them back as 0 and null.
                    arguments = Bundle().apply {
                        putInt(ARG_DURATION, duration)
                        putInt(ARG_CALORIES, calories)
                        putSerializable(
                                ARG_WORKOUT,
                                workout
                        )
                        cycleId?.let {
                            putInt(ARG_CYCLE_ID, it)
                        }
                        sharingImage?.let {
                            putString(ARG_SHARING_IMAGE, it)
                        }
                    }
                }
    }
}
