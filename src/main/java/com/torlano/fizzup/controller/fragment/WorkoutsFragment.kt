/*
 * Shows a dashboard of workout content in a RecyclerView whose rows are fixed slots, one per
 * DashboardItem, filled with placeholders when the view is created. LiveData from three lazily
 * created view models, network promises for news and recommended workouts, and local broadcasts
 * then overwrite single slots through updateMainAdapter and replaceContent. A bottom
 * call-to-action button is switched by updateCtaButton between a resend-validation-email button
 * with a 15-second polling timer, a checkout or trial offer, and hidden. The Realm instance is
 * taken from the host activity in onAttach and must exist before onViewCreated runs its
 * transaction and builds the adapter. Receivers are registered in onCreate and onCreateView and
 * released in the matching onDestroy and onDestroyView.
 */
package com.torlano.fizzup.controller.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.HomeTabActivity
import com.torlano.fizzup.controller.activity.ProgramRatingActivity
import com.torlano.fizzup.controller.activity.RealmActivity
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity
import com.torlano.fizzup.controller.activity.meditation.MeditationDescriptionActivity
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.AdminContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.DashboardItem
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.EmptyContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.ExerciseReviewsContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.HeaderContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.MainWorkoutsContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.MeditationContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.NewsContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.ProgramsContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.RecommendationsContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.SingleWorkoutCategoriesContent
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.SingleWorkoutsContent
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutListItem
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.controller.enforceSingleScrollDirection
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.ExerciseReviewViewModel
import com.torlano.fizzup.model.database.MeditationViewModel
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.FizzupPerformance
import com.torlano.fizzup.utils.SocialUtils
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.dashboard.GraphSuggestion
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.utils.DateUtils
import com.torlano.utils.ViewUtils
import io.realm.Realm
import io.realm.RealmObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import kotlin.jvm.JvmStatic
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jdeferred.AlwaysCallback
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class WorkoutsFragment : Fragment() {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. The Int product is widened to
     * Long by the Long operand. A member with an unvalidated email sees the resend button only
     * after being registered longer than this.
     */
    private val VALIDATION_MAIL_HIDDEN_TIME_IN_MILLISECONDS = 24 * 60 * 60 * 1000.toLong()
    /**
     * Once true, updateCtaButton no longer takes the resend-email branch, even if the email is
     * still unvalidated.
     */
    internal var hasSentEmail = false
    /**
     * Period of EmailValidityPollingTask in milliseconds. The first run starts with no delay.
     */
    private val EMAIL_VALIDITY_POLLING_PERIOD = 15000.toLong()

    /**
     * Set in onAttach from the host RealmActivity. It is used by the transaction in onViewCreated,
     * by the adapter, and by the lookups in syncRecommendedWorkouts.
     */
    internal lateinit var realm: Realm

    /**
     * Non-null only while polling runs. startEmailValidityTimer checks it for null, so at most one
     * timer exists, and stopEmailValidityTimer resets it so polling can start again.
     */
    private var timerEmailValidity: Timer? = null

    /**
     * Not created until the getters near the end of the class first read .value. The session view
     * model is first reached from onCreate through fetchWorkoutOfTheDay.
     */
    private val meditationViewModelLazy: Lazy<MeditationViewModel> = createViewModelLazy(MeditationViewModel::class, MeditationViewModelStoreProducer(MeditationViewModelOwnerProducer(this)), factoryProducer = MeditationViewModelFactoryProducer)
    private val sessionViewModelLazy: Lazy<MemberSessionViewModel> = createViewModelLazy(MemberSessionViewModel::class, SessionViewModelStoreProducer(SessionViewModelOwnerProducer(this)), factoryProducer = SessionViewModelFactoryProducer)
    private val reviewViewModelLazy: Lazy<ExerciseReviewViewModel> = createViewModelLazy(ExerciseReviewViewModel::class, ReviewViewModelStoreProducer(ReviewViewModelOwnerProducer(this)), factoryProducer = ReviewViewModelFactoryProducer)

    /**
     * Adds one entry per DashboardItem value, in declaration order. Slots without their own
     * content start as EmptyContent, so later data can replace them in place by index. The admin
     * slot is added only when the current member is an admin.
     */
    private fun initDashboardItems(): ArrayList<Any> {
        val items = arrayListOf<Any>()
        for (item in DashboardItem.values()) {
            when (item) {
                DashboardItem.HEADER -> items.add(HeaderContent(getString(R.string.common_workout_today)))
                // Passes getProgramWorkoutsRecyclerHeight as a function reference instead of a
                // computed height, so the height can be worked out later from a workout date.
                DashboardItem.MAIN_WORKOUT -> items.add(MainWorkoutsContent(this::getProgramWorkoutsRecyclerHeight))
                DashboardItem.CATEGORIES -> items.add(SingleWorkoutCategoriesContent())
                DashboardItem.ADMIN_CONTENT -> {
                    if (ApplicationState.sharedInstance().appMember?.isAdmin == true) {
                        items.add(AdminContent())
                    }
                }
                else -> items.add(EmptyContent())
            }
        }
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // refreshCta is registered here, not in onCreateView, so the CTA keeps following
        // membership changes while the view is recreated. It is removed in onDestroy.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(refreshCta, IntentFilter("BecameFizzupProNotificationName"))
            LocalBroadcastManager.getInstance(it).registerReceiver(refreshCta, IntentFilter("MemberRefreshed"))
        }

        // Starts loading the program session before any view exists. The result arrives through
        // the session LiveData observed in onCreateView.
        fetchWorkoutOfTheDay()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These receivers are unregistered in onDestroyView and registered again with each new view.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshWorkoutList, IntentFilter("EndOfWorkout"))
        // LocalBroadcastManager keeps one instance per application, so this registration goes to
        // the same manager as the activity-based ones and is removed in onDestroyView.
        LocalBroadcastManager.getInstance(FizzupApplication.getInstance()).registerReceiver(refreshAllLists, IntentFilter("ChangeOfMemberSettings"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshSmartDashboard, IntentFilter("RefreshSmartDashboard"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshAvatar, IntentFilter("MemberRefreshed"))
        // The same receiver object is registered for three actions. A single unregisterReceiver
        // call in onDestroyView removes all of its filters.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshSmartDashboard, IntentFilter("CoachingProgramChanged"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshMemberPrograms, IntentFilter("MemberProgramsUpdated"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshSmartDashboard, IntentFilter("ProgramResumed"))

        // This is a second filter on refreshAllLists. onDestroyView's single unregister call also
        // clears it.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshAllLists, IntentFilter("BecameFizzupProNotificationName"))

        // The meditation observer is attached only for French. Its data is requested by
        // syncMeditation.
        if (SystemUtils.isFrench()) {
            // Observing with viewLifecycleOwner detaches the observer when the view is destroyed,
            // so no observer outlives the view.
            getMeditationViewModel().meditationList.observe(viewLifecycleOwner, object : Observer<List<Meditation>> {
                override fun onChanged(list: List<Meditation>) {
                    list?.let {
                        val recoMeditation = getRecoMeditation(list)
                        updateMainAdapter(MeditationContent(recoMeditation))
                    }
                }
            })
        }

        // Without a logged-in member, neither the header observer nor the recommendation observer
        // is attached.
        ApplicationState.sharedInstance().appMember?.let {
            FizzupPerformance.setIsPremium(it.isFizzupSubscriber)
            // Each emission of the member's current program session rewrites the header slot with
            // its next-workout label and ends the boot performance trace.
            getSessionViewModel().getProgramMemberSession(it.identifier, it.memberCoachingProgramId).observe(viewLifecycleOwner, object : Observer<MemberSessionSequential> {
                override fun onChanged(sequential: MemberSessionSequential) {
                    sequential?.let {
                        updateMainAdapter(HeaderContent(it.nextWorkoutDateSurlabel))
                        FizzupPerformance.stopBootWorkoutHeaderTrace()

                        // Recommendation videos are fetched only when the next session lies in the
                        // future. Their result arrives through suggestionsList below. Otherwise
                        // the recommendations slot is reset to EmptyContent.
                        if (sequential.isScheduledInFuture) {
                            getSessionViewModel().fetchRecommendationsVideo()
                        } else {
                            replaceContent(EmptyContent(), DashboardItem.RECOMMENDATIONS.index)
                        }
                    }
                }
            })

            getSessionViewModel().suggestionsList.observe(viewLifecycleOwner, object : Observer<List<GraphSuggestion>?> {
                override fun onChanged(list: List<GraphSuggestion>?) {
                    // A null or empty list clears the recommendations slot instead of leaving
                    // stale content in it.
                    if (!list.isNullOrEmpty()) {
                        updateMainAdapter(RecommendationsContent(list))
                    } else {
                        replaceContent(EmptyContent(), DashboardItem.RECOMMENDATIONS.index)
                    }
                }
            })
        }

        // Registered whether or not a member is logged in. A null or empty list resets the reviews
        // slot.
        getReviewViewModel().exerciseReviews.observe(viewLifecycleOwner, object : Observer<List<ExerciseReview>?> {
            override fun onChanged(exerciseReviews: List<ExerciseReview>?) {
                if (!exerciseReviews.isNullOrEmpty()) {
                    updateMainAdapter(ExerciseReviewsContent(exerciseReviews))
                } else {
                    replaceContent(EmptyContent(), DashboardItem.REVIEWS.index)
                }
            }
        })

        // Only inflates the layout. View lookups and adapter setup happen in onViewCreated.
        return inflater.inflate(R.layout.fragment_workouts_recycler, container, false)
    }

    override fun onResume() {
        super.onResume()
        // If no slot holds SingleWorkoutsContent yet, for example after an earlier sync failed,
        // init reloads the lists and the news.
        val singleWorkouts = requireView()!!.dashboardRecycler.adapter as DashboardRecyclerAdapter
        if (singleWorkouts.items.firstOrNull { it is SingleWorkoutsContent } == null) {
            init()
        }
    }

    /**
     * Returns the promise at once. SendActivationEmailCallback settles the deferred after the
     * token request completes. If getToken returns null, no callback is attached and the promise
     * stays pending.
     */
    internal fun sendActivationEmail(): Promise<FizzupAPIResponse, FizzupAPIResponse, Void> {
        val deferred = DeferredObject<FizzupAPIResponse, FizzupAPIResponse, Void>()
        val promise = deferred.promise()
        FizzupAPIBase.getToken()?.done(SendActivationEmailCallback(deferred))
        return promise
    }

    /**
     * Timer runs EmailValidityPollingTask on its own background thread, first immediately and then
     * every EMAIL_VALIDITY_POLLING_PERIOD milliseconds.
     */
    private fun startEmailValidityTimer() {
        if (timerEmailValidity == null) {
            timerEmailValidity = Timer()
            timerEmailValidity?.scheduleAtFixedRate(EmailValidityPollingTask(this), 0, EMAIL_VALIDITY_POLLING_PERIOD)
        }
    }

    /**
     * Uses the same deferred pattern as sendActivationEmail: the caller gets the promise, and
     * ActivationEmailStatusCallback settles it after the token arrives.
     */
    internal fun getActivationEmailStatus(): Promise<FizzupAPIResponse, FizzupAPIResponse, Void> {
        val deferred = DeferredObject<FizzupAPIResponse, FizzupAPIResponse, Void>()
        val promise = deferred.promise()
        FizzupAPIBase.getToken()?.done(ActivationEmailStatusCallback(deferred))
        return promise
    }

    /**
     * Acts only when the button is GONE, so repeated calls from updateCtaButton don't replay the
     * 600 ms fade-in.
     */
    private fun appearCta() {
        if (requireView().ctaCheckout?.visibility == View.GONE) {
            requireView().ctaCheckout?.visibility = View.VISIBLE
            YoYo.with(Techniques.FadeInUp).duration(600).playOn(requireView()!!.ctaCheckout)
        }
    }

    /**
     * The button is set to GONE only in onEnd, after the 600 ms fade-out. Calls made while it is
     * already hidden do nothing.
     */
    private fun disappearCta() {
        if (requireView().ctaCheckout?.visibility == View.VISIBLE) {
            YoYo.with(Techniques.FadeOutDown).duration(600).onEnd { requireView().ctaCheckout?.visibility = View.GONE }.playOn(requireView()!!.ctaCheckout)
        }
    }

    /**
     * cancel stops future runs, purge drops cancelled tasks from the queue, and setting the field
     * to null lets startEmailValidityTimer create a fresh timer.
     */
    private fun stopEmailValidityTimer() {
        timerEmailValidity?.let {
            it.cancel()
            it.purge()
            timerEmailValidity = null
        }
    }


    /**
     * Picks the analytics source for checkout: in free trial, then trial expired, otherwise the
     * regular pro source. The cast requires the host to be a HomeTabActivity.
     */
    fun launchCheckout() {
        val state = if (Member.isInFreeTrial()) {
            FizzupKissMetrics.FIZKMSource.FIZKMSourceTrialDashboardCTA
        } else if (Member.hasPassedFreeTrialPeriod()) {
            FizzupKissMetrics.FIZKMSource.FIZKMSourceTrialExpiredDashboardCTA
        } else {
            FizzupKissMetrics.FIZKMSource.FIZKMSourceHomePro
        }
        (activity as HomeTabActivity).goToCheckout("", state, false)
    }
    /**
     * Chooses one of three states. First, an unvalidated email, no email sent yet, and an account
     * older than one day show the resend button and start polling. Example: created 30 hours ago,
     * so 30 h > 24 h and the button shows. Second, a current or past subscriber gets the button
     * hidden and polling stopped. Otherwise the checkout offer is shown. Without a logged-in
     * member nothing changes.
     */
    internal fun updateCtaButton() {

        ApplicationState.sharedInstance().appMember?.let {
            if (!it.hasValidEmail && !hasSentEmail && DateUtils.convertDateToUtc(Date()).time - it.creationDateAsDate.time > VALIDATION_MAIL_HIDDEN_TIME_IN_MILLISECONDS) {
                requireView().ctaCheckout?.setBackgroundResource(R.drawable.orange_selector)
                requireView().ctaCheckout?.setText(R.string.common_button_resend_validation_email)
                requireView().ctaCheckout?.setOnClickListener(ResendValidationEmailClickListener(this))
                startEmailValidityTimer()
                appearCta()
            } else if (ApplicationState.sharedInstance().wasAlreadySubscriber() || it.isFizzupSubscriber) {
                disappearCta()
                stopEmailValidityTimer()
            } else {
                requireView().ctaCheckout?.setOnClickListener { launchCheckout() }
                // Trial wording applies in the free-trial experience when the member has never
                // subscribed or is still inside the trial period.
                if (Member.isFreeTrialExperience() && (!it.isOrHasBeenFizzupSubscriber || !Member.hasPassedFreeTrialPeriod())) {
                    val trialExpiry = AppSettings.getTrialPeriodExpiry()
                    // trialExpiry is the remaining trial count from AppSettings. At zero or below
                    // the button shows the trial-done text. Example: 3 selects the plural string
                    // formatted with 3.
                    if (trialExpiry <= 0) {
                        requireView().ctaCheckout?.setBackgroundResource(R.color.checkout_button_female)
                        requireView().ctaCheckout?.setText(R.string.checkout_cta_trial_done)
                    } else {
                        requireView().ctaCheckout?.setBackgroundResource(R.drawable.blue_selector)
                        // getQuantityString uses trialExpiry both to choose the plural form and as
                        // the format argument.
                        requireView().ctaCheckout?.text = FizzupApplication.getInstance().resources.getQuantityString(R.plurals.checkout_cta_trial_remaining_days, trialExpiry, trialExpiry)
                    }
                } else {
                    requireView().ctaCheckout?.setBackgroundResource(R.drawable.blue_selector)
                    requireView().ctaCheckout?.setText(R.string.common_button_get_fizzup_pro)
                }

                appearCta()
                stopEmailValidityTimer()
            }
        }
    }

    private fun openContentActivity(cls: Class<*>) {
        val intent = Intent(activity, cls)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (cls == SingleWorkoutsActivity::class.java) {
            activity?.startActivityForResult(intent, 25)
        } else {
            activity?.startActivity(intent)
        }
    }

    /**
     * Order matters here. The Realm transaction runs before the adapter receives realm, and
     * updateCtaButton sets the button's visibility, which getProgramWorkoutsRecyclerHeight reads
     * when sizing the main row.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setNestedScrollingEnabled(requireView()!!.dashboardRecycler, false)

        // executeTransaction runs UniqueWorkoutsAndFocusRefreshTransaction synchronously inside
        // one write transaction and cancels it if it throws.
        realm.executeTransaction(UniqueWorkoutsAndFocusRefreshTransaction)

        updateCtaButton()
        requireView().dashboardRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        activity?.let {
            // The adapter is created only when the fragment has an activity. Without one, the
            // recycler has no adapter and replaceContent does nothing.
            requireView().dashboardRecycler.adapter = DashboardRecyclerAdapter(it, realm, initDashboardItems())
        }
        requireView().dashboardRecycler.enforceSingleScrollDirection()
        (requireView()!!.dashboardRecycler.adapter as DashboardRecyclerAdapter).notifyDataSetChanged()

        // Pull-to-refresh reloads the session, lists and news. When the current coaching program
        // has status 5, it also opens ProgramRatingActivity for a result from this fragment.
        requireView().swipeRefreshLayout?.setOnRefreshListener {
            fetchWorkoutOfTheDay()
            refreshLists()
            refreshNews()

            MemberCoachingProgram.getCurrent()?.let {
                if (it.status == 5) {
                    val intent = Intent(activity, ProgramRatingActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
        }

        // Runs after updateCtaButton, so for non-pro members this listener replaces whichever
        // listener updateCtaButton set, and the button is shown without the fade-in.
        if (!Member.isLoggedInMemberPro()) {
            requireView().ctaCheckout?.visibility = View.VISIBLE
            requireView().ctaCheckout?.setOnClickListener { (activity as HomeTabActivity).goToCheckout("", FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumTab, false) }
        }
    }

    /**
     * Maps each content type to its fixed slot index. Any other type falls through and is ignored.
     * Callers that clear a slot call replaceContent with EmptyContent directly.
     */
    internal fun updateMainAdapter(content: Any) {
        when (content) {
            is HeaderContent -> replaceContent(content, DashboardItem.HEADER.index)
            is MainWorkoutsContent -> replaceContent(content, DashboardItem.MAIN_WORKOUT.index)
            is NewsContent -> replaceContent(content, DashboardItem.NEWS.index)
            is ProgramsContent -> replaceContent(content, DashboardItem.PROGRAMS.index)
            is SingleWorkoutsContent -> replaceContent(content, DashboardItem.SINGLES.index)
            is SingleWorkoutCategoriesContent -> replaceContent(content, DashboardItem.CATEGORIES.index)
            is RecommendationsContent -> replaceContent(content, DashboardItem.RECOMMENDATIONS.index)
            is ExerciseReviewsContent -> replaceContent(content, DashboardItem.REVIEWS.index)
            is AdminContent -> replaceContent(content, DashboardItem.ADMIN_CONTENT.index)
        }
    }

    /**
     * Does nothing when the view or adapter is gone, which happens when callbacks arrive after
     * onDestroyView. The adapter's own list is changed in place and assigned back. An existing
     * index is overwritten and reported as changed; otherwise the content is appended to the end
     * of the list.
     */
    private fun replaceContent(content: Any, index: Int) {
        view?.dashboardRecycler?.let {
            it.adapter?.let {
                val adapter = it as DashboardRecyclerAdapter
                val items = adapter.items as ArrayList<Any>
                if (items.count() > index) {
                    items[index] = content
                    adapter.items = items
                    it.notifyItemChanged(index)
                } else {
                    items.add(content)
                    adapter.items = items
                    it.notifyItemInserted(index)
                }
            }
        }
    }

    /**
     * Applies only when a date is given and it is today or earlier (diff <= 0). Tablets then get
     * the fixed tile height. Phones get screen height minus 70dp, minus the CTA height if it is
     * visible, the tab bar and a small margin, and then minus 100dp. Any other case returns the
     * tile width. The date must match yyyy-MM-dd, or parse throws ParseException.
     */
    private fun getProgramWorkoutsRecyclerHeight(workoutDate: String?): Int {
        if (workoutDate != null) {
            val diff = DateUtils.getDaysBetweenDates(Date(), SimpleDateFormat("yyyy-MM-dd").parse(workoutDate));
            if (diff <= 0) {
                if (FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)) {
                    return FizzupApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.workoutTileHeight)
                }

                // Example with assumed pixel sizes: a 2000 px screen minus 210 for 70dp gives
                // 1790. Subtracting a 150 CTA, a 168 tab bar and a 24 margin gives 1448.
                // Subtracting 300 for 100dp leaves 1148.
                val screenHeight = com.torlano.utils.SystemUtils.getScreenHeight(activity) - ViewUtils.getSizeInDp(FizzupApplication.getInstance().applicationContext, 70)
                var optionsHeight = 0
                if (requireView().ctaCheckout?.visibility == View.VISIBLE) {
                    optionsHeight += FizzupApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.ctaHeight)
                }
                optionsHeight += FizzupApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.tab_bar_heigt) + FizzupApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.side_margin_small)

                val availableHeight = screenHeight - optionsHeight
                return availableHeight - ViewUtils.getSizeInDp(FizzupApplication.getInstance().applicationContext, 100)
            }
        }

        return FizzupApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.workoutTileWidth)
    }

    /**
     * On success the news slot gets a NewsContent built from the suggestion. On failure the slot
     * resets to EmptyContent.
     */
    private fun refreshNews() {
        SocialUtils.getNews().done(object : DoneCallback<GraphSuggestion?> {
            override fun onDone(suggestion: GraphSuggestion?) {
                updateMainAdapter(NewsContent(suggestion!!.title, suggestion.title, suggestion.picture_url, suggestion.link))
            }
        }).fail(object : FailCallback<com.torlano.utils.errorManagement.Error?> {
            override fun onFail(error: com.torlano.utils.errorManagement.Error?) {
                replaceContent(EmptyContent(), DashboardItem.NEWS.index)
            }
        })
    }


    /**
     * Only triggers the fetch. The session reaches the header through the observer in
     * onCreateView.
     */
    private fun fetchWorkoutOfTheDay() {
        getSessionViewModel().fetchMemberProgramSession()
    }

    /**
     * Shows the refresh spinner, then requests up to six recommended workouts as (id, type) pairs.
     * Each pair is resolved against local Realm data. Ids with no local match are skipped, so the
     * row can hold fewer than six tiles.
     */
    internal fun syncRecommendedWorkouts() {
        requireView()!!.swipeRefreshLayout?.isRefreshing = true

        val items = 6
        TrainingProgramUtils.getRecommendedWorkouts(items)?.done(object : DoneCallback<APIResponse<List<Pair<Long, String>>>?> {
            override fun onDone(apiResponse: APIResponse<List<Pair<Long, String>>>?) {
                val rogImages = java.util.ArrayList<RealmObject?>()
                for (item in apiResponse!!.data) {
                    var rog: RealmObject? = null
                    // A FOCUS type is looked up in MemberFocus by training_focus_id. Every other
                    // type is looked up in UniqueWorkout by identifier.
                    if (MemberSessionSequential.SessionType.FOCUS.value == item.second) {
                        realm.where(MemberFocus::class.java).equalTo("training_focus_id", item.first).findFirst()?.let {
                            // copyFromRealm returns an unmanaged in-memory copy, so the tile data
                            // does not depend on this Realm instance staying open.
                            rog = realm.copyFromRealm(it)
                        }
                    } else {
                        realm.where(UniqueWorkout::class.java).equalTo("identifier", item.first).findFirst()?.let {
                            rog = realm.copyFromRealm(it)
                        }
                    }
                    rog?.let { rogImages.add(it) }
                }

                var singlesList: java.util.ArrayList<BaseWorkoutListItem> =  java.util.ArrayList()
                for (rog in rogImages) {
                    // The cast requires both MemberFocus and UniqueWorkout objects to be
                    // BaseWorkout.
                    singlesList.add(BaseWorkoutListItem(1, rog as BaseWorkout))
                }

                val singleWorkoutsContent = SingleWorkoutsContent(singlesList)
                updateMainAdapter(singleWorkoutsContent)
            }
        })?.fail(RecommendedWorkoutsFailCallback(this))?.
                always(object : AlwaysCallback<APIResponse<List<Pair<Long, String>>>?, APIResponse<List<Pair<Long, String>>>?> {
            override fun onAlways(state: Promise.State?, resolved: APIResponse<List<Pair<Long, String>>>?, rejected: APIResponse<List<Pair<Long, String>>>?) {
                // Runs on success and on failure. It uses view?. so a callback that arrives after
                // the view is gone does nothing.
                view?.swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    /**
     * Only French-language devices fetch meditations. The list arrives through the observer
     * attached in onCreateView.
     */
    private fun syncMeditation() {
        val locale = Locale.getDefault()
        if (locale.language == "fr") {
            getMeditationViewModel().fetchMeditation()
        }
    }

    /**
     * Builds six tiles cycling through the list, so a shorter list repeats entries. Example: four
     * meditations all played, latest at index 3, start at (3 + 1) % 4 = 0, giving tiles 0, 1, 2,
     * 3, 0, 1. An empty list returns no tiles.
     */
    private fun getRecoMeditation(meditations: List<Meditation>): List<WorkoutTabListItem> {
        var index: Int

        if (meditations.isEmpty()) {
            return ArrayList<WorkoutTabListItem>()
        }

        //find first with date == nil
        index = meditations.indexOfFirst { TextUtils.isEmpty(it.lastSessionDate) }

        if (index == -1) {
            //find the one with the most recent lastSessionDate and start right after it
            val latestObj = meditations.maxByOrNull { DateUtils.parseDateForJSONSerialization(it.lastSessionDate, true)?.time ?: 0L }
            index = meditations.indexOf(latestObj) + 1
            index %= meditations.size
        }

        val items = kotlin.collections.ArrayList<WorkoutTabListItem>()
        for (i in 1..6) {
            val meditation = meditations[index]

            // && binds tighter than ||, so a tile is unlocked when it is free, or when it has
            // access and the member has premium features.
            val locked = !(meditation.isFree || meditation.hasAccess && Member.hasAccessPremiumFeatures())
            val InternetUrlImage = meditation.imageMobile
            // Click handling: with access, open the description. Without access, a logged-in
            // non-subscriber goes to checkout anchored at meditation. Everyone else sees the
            // locked popup with a transparent window background.
            val listener = View.OnClickListener {
                if (meditation.hasAccess) {
                    MeditationDescriptionActivity.show(requireContext(), meditation)
                } else {
                    if (ApplicationState.sharedInstance().appMember != null && ApplicationState.sharedInstance().appMember?.isFizzupSubscriber != true) {
                        val b = Bundle()
                        b.putString("anchor", "meditation")
                        CheckoutFizzupProActivity.show(requireContext(), FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumMeditationList, b)
                    } else {
                        val dialog = Dialog(requireContext())
                        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.popup_meditation_locked)
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                        dialog.findViewById<Button>(R.id.dialogButtonOK).setOnClickListener(LockedMeditationDismissClickListener(dialog))
                        dialog.show()
                    }
                }
            }
            val newString = if (meditation.isNew) FizzupApplication.getInstance().getString(R.string.common_new) else null
            val title = meditation.title
            val subtitle = FizzupApplication.getInstance().getString(R.string.date_min, DateUtils.getRoundedMinutesFromSeconds(meditation.duration))
            val meditationTile = WorkoutTabListItem(InternetUrlImage, listener!!, WorkoutsFragment.TAB_MEDITATION, newString, title, subtitle, 0, 0, true, locked)

            items.add(meditationTile)

            index++
            index %= meditations.size
        }

        return items
    }

    /**
     * Delegates the sync. RecommendedProgramsCallback receives the result for this fragment.
     */
    internal fun syncRecommendedPrograms() {
        CoachingProgramUtils.syncCoachingProgramsAndCategories(
                RecommendedProgramsCallback(this),
                true
        )
    }

    /**
     * The host must be a RealmActivity or attaching fails. realm is set here, before onCreate and
     * onViewCreated use it. A null instance throws on !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is RealmActivity) {
            throw RuntimeException(context!!.toString() + " must implement RealmActivity")
        }

        realm = context.getRealmInstance()!!
    }

    override fun onDestroy() {

        // Unregisters the receiver registered in onCreate; onDestroyView released those of onCreateView.
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshCta)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Releases the receivers registered in onCreateView; they are registered again with the next view.
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshWorkoutList)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshAllLists)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshAvatar)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshSmartDashboard)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshMemberPrograms)
        }
        super.onDestroyView()
    }

    /**
     * Unsent sessions are sent first. The CTA, recommended workouts, programs and meditation are
     * then refreshed, but not the news or the session.
     */
    fun refreshLists() {
        TrainingManager.sendAllUnsentSessions()
        updateCtaButton()
        syncRecommendedWorkouts()
        syncRecommendedPrograms()
        syncMeditation()

    }

    /** Reloads the page: its lists and the news. */
    fun reload() {
        refreshLists()
        refreshNews()
    }

    /**
     * Lists are refreshed only while the fragment is added and no single-workouts slot exists yet.
     * The news is refreshed in every case.
     */
    fun init() {
        if (isAdded) {
            val singleWorkouts = requireView()!!.dashboardRecycler.adapter as DashboardRecyclerAdapter
            if (singleWorkouts.items.firstOrNull { it is SingleWorkoutsContent } == null) {
                refreshLists()
            }
        }

        refreshNews()
    }

    /**
     * Refreshing here restarts email polling if still needed, because onPause stopped it.
     */
    override fun onStart() {
        super.onStart()
        updateCtaButton()
    }

    override fun onPause() {
        super.onPause()
        // Polling resumes only when updateCtaButton runs again, as in onStart or on a refresh.
        stopEmailValidityTimer()
    }

    /**
     * Registered in onCreate, so it can fire while no view exists. The view check prevents
     * requireView from throwing.
     */
    private val refreshCta = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (view != null) updateCtaButton()
        }
    }

    /**
     * After a workout ends, only the session, programs and recommended workouts are reloaded. The
     * news and the CTA are not.
     */
    private val refreshWorkoutList = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchWorkoutOfTheDay()
            syncRecommendedPrograms()
            syncRecommendedWorkouts()
        }
    }

    /**
     * Reloads every list and the news, but not the session.
     */
    private val refreshAllLists = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshLists()
            refreshNews()
        }
    }

    /**
     * Also refetches the program session, so the header follows coaching program changes or a
     * resumed program.
     */
    private val refreshSmartDashboard = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchWorkoutOfTheDay()
            refreshLists()
            refreshNews()
        }
    }

    /**
     * Reloads everything like refreshSmartDashboard and then scrolls back to the top row.
     */
    private val refreshMemberPrograms = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchWorkoutOfTheDay()
            refreshLists()
            refreshNews()
            requireView().dashboardRecycler.smoothScrollToPosition(0)
        }
    }

    /**
     * Only re-binds the header slot. Its content object is not replaced.
     */
    private val refreshAvatar = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ApplicationState.sharedInstance().appMember != null) {
                val adapter = requireView()!!.dashboardRecycler.adapter
                adapter?.notifyItemChanged(DashboardItem.HEADER.index)
            }
        }
    }

    /**
     * Each getter forces creation of its lazy view model on first call.
     */
    private fun getMeditationViewModel(): MeditationViewModel {
        return meditationViewModelLazy.value
    }
    private fun getSessionViewModel(): MemberSessionViewModel {
        return sessionViewModelLazy.value
    }
    internal fun getReviewViewModel(): ExerciseReviewViewModel {
        return reviewViewModelLazy.value
    }


    /**
     * TAB_MEDITATION tags the tiles built by getRecoMeditation. newInstance takes no arguments, so
     * nothing is stored in the fragment arguments.
     */
    companion object {

        private const val ITEMS_LIMIT = 6
        const val TAB_MEDITATION = "meditation"
        const val TAB_FOCUS = "focus"
        @JvmStatic
        fun newInstance(): WorkoutsFragment {
            return WorkoutsFragment()
        }
    }
}

// Views of fragment_workouts_recycler, looked up by id.
private val View.dashboardRecycler: RecyclerView get() = findViewById(R.id.dashboardRecycler)
/**
 * Each access repeats the findViewById lookup, because nothing is cached. The nullable types let
 * callers skip a missing view.
 */
private val View.ctaCheckout: Button? get() = findViewById(R.id.ctaCheckout)
private val View.swipeRefreshLayout: SwipeRefreshLayout? get() = findViewById(R.id.swipeRefreshLayout)
