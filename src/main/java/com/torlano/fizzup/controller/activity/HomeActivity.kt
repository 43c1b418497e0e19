/*
 * Hosts the signed-in home screen: a five-page pager driven by a bottom navigation bar, a custom
 * action bar, and a set of named broadcast observers that refresh pages or data when other screens
 * post events. onCreate builds the view models, loads experiments, creates the pager adapter and
 * registers the observers, and onDestroy removes them and closes the Realm. Tab choice flows one
 * way: the menu item id is mapped through HomeTab to a pager position, and the action bar is
 * switched to match. onResume re-checks the session and may open one-off screens such as the
 * wheel-of-fortune page or a pending Batch message.
 */
package com.torlano.fizzup.controller.activity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.realm.Realm
import admin.AdminDialog
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.home.AppLifecycle
import com.torlano.fizzup.model.analytics.FizzupBatch as BatchEventSender
import com.batch.android.Batch
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.reactivation.ReactivationActivity
import com.torlano.fizzup.controller.profile.ProfileFragment
import com.torlano.fizzup.view.Avatar
import com.torlano.fizzup.view.NewsCenterIcon
import com.torlano.fizzup.wheeloffortune.WheelOfFortuneWebviewActivity
import com.torlano.fizzup.controller.fragment.SocialFragment as CommunityFragment
import com.torlano.fizzup.model.applicationState.FizzupConstants as BuildConfigProvider
import com.torlano.fizzup.home.DashboardViewModel
import com.torlano.fizzup.home.LegacyMigrationStep
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.programpage.cloud.ProgramRepository
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository as WorkoutRepository
import com.torlano.fizzup.databinding.HomeBinding
import com.torlano.fizzup.BuildConfig as FlagHolder
import com.torlano.fizzup.utils.push.DeepLinkNavigator
import com.torlano.fizzup.utils.push.DeepLinkViewModel
import com.torlano.fizzup.model.analytics.EventLogger as NotificationCenter
import experiment.ExperimentDataSource
import experiment.ExperimentLoader
import experiment.ExperimentManager
import com.torlano.fizzup.explore.ExploreFragment
import helpers.PopupManager
import helpers.ThemeHelper
import helpers.TitleFormatter
import helpers.VisibilityListener
import com.torlano.fizzup.home.HomeViewModel
import com.torlano.fizzup.utils.CrashManager as ErrorReporter
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError
import prefs.AppPreferences
import com.torlano.fizzup.utils.push.NotificationHelper
import com.torlano.fizzup.controller.fragment.NutritionFragment as RecipesFragment
import com.torlano.fizzup.model.database.MeditationRepository
import session.AppLaunchState
import session.SessionHolder
import session.getCurrentProgramId
import session.getId
import session.getNeedsReactivation
import session.getThemeId
import session.getUsername
import session.isPro
import state.ExperimentHolder
import theme.ThemeManager
import com.torlano.fizzup.home.Refreshable
import com.torlano.fizzup.utils.ShakeEventListener as SensorListener
import com.torlano.fizzup.home.SessionManager
import com.torlano.fizzup.home.MemberIdValidator
import com.torlano.fizzup.controller.fragment.WorkoutsFragment as WorkoutFragment

/**
 * Also serves as the Realm provider for its pages through RealmActivity.
 */
class HomeActivity : BaseActivity(), RealmActivity {

    // The workout and profile pages read the member's data through the host's Realm.
    private val realm: Realm = Realm.getDefaultInstance()

    /**
     * Returns the Realm opened when the activity object was built, which stays open until
     * onDestroy closes it.
     */
    override fun getRealmInstance(): Realm? = realm

    /**
     * Set at the start of onCreate; every receiver and listener below reads it, so none may run
     * before that.
     */
    private lateinit var binding: HomeBinding
    private lateinit var viewModel: HomeViewModel
    /**
     * Nullable and only assigned in onCreate; nothing else in this class reads it.
     */
    private var dashboardViewModel: DashboardViewModel? = null
    private lateinit var deepLinkViewModel: DeepLinkViewModel

    /**
     * Needs the pager adapter, so it can only be built in onCreate after binding.pager.adapter is
     * set.
     */
    private lateinit var refreshViewPagerReceiver: RefreshViewPagerReceiver

    /**
     * Stays null for non-admin members, so the unregister call in onStop does nothing for them.
     */
    private var sensorManager: SensorManager? = null
    private lateinit var sensorListener: SensorEventListener

    /**
     * Registered while the activity object is built, as the Activity Result API requires
     * registration before the activity starts; the reactivation screen's result comes back to
     * onSignUpResult.
     */
    private val signUpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSignUpResult(it)
    }

    /**
     * Creates one page per HomeTab constant, with the pager position equal to the constant's
     * ordinal, and keeps the last fragment made for each position so others can reach it.
     */
    inner class HomePagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        /**
         * Maps pager position to the fragment last created for it; an entry is overwritten when
         * the adapter recreates that page.
         */
        private val fragments = HashMap<Int, Fragment?>()
        /**
         * Starts as the ids 0 to 4, one per position; itemCount is read here, so HomeTab must be
         * usable before the adapter exists.
         */
        private var itemIds: MutableList<Long> = (0 until itemCount).map { index -> index.toLong() }.toMutableList()

        override fun getItemCount(): Int = HomeTab.values().size

        fun getFragments(): HashMap<Int, Fragment?> = fragments

        override fun getItemId(position: Int): Long = itemIds[position]

        /**
         * FragmentStateAdapter uses this to decide whether a kept fragment still belongs to a
         * current item; ids missing from the list have their fragments dropped.
         */
        override fun containsItem(itemId: Long): Boolean = this.itemIds.contains(itemId)

        /**
         * Forces every page to be rebuilt by giving each position a fresh id: with a clock of
         * 1,000,000 ms the ids become 1,000,000 to 1,000,004, none of which matches the old ones,
         * so containsItem fails and createFragment runs again for each page.
         */
        fun refreshFragments() {
            itemIds = (0 until itemCount).mapIndexed { index, _ -> index + System.currentTimeMillis() }.toMutableList()
            notifyDataSetChanged()
        }

        /**
         * Positions are compared with HomeTab ordinals; any position not matched above, which in
         * practice is PROFILE's 4, gets a profile page.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = when (position) {
                HomeTab.WORKOUT.ordinal -> {
                    WorkoutFragment.newInstance()
                }

                HomeTab.EXPLORE.ordinal -> {
                    // The explore and recipes pages get the legacy flag whenever the TAB_BAR_04
                    // experiment is off.
                    ExploreFragment.newInstance(
                        isLegacyFitness = !ExperimentManager.isEnabled(ExperimentManager.Experiment.TAB_BAR_04))
                }

                HomeTab.RECIPES.ordinal -> {
                    RecipesFragment.newInstance(
                        isLegacyFitness = !ExperimentManager.isEnabled(ExperimentManager.Experiment.TAB_BAR_04))
                }

                HomeTab.COMMUNITY.ordinal -> {
                    CommunityFragment.newInstance()
                }

                else -> {
                    // With no signed-in user the profile page receives an empty username.
                    ProfileFragment.newInstance(SessionHolder.user?.getUsername() ?: "")
                }
            }
            // Stored so getFragmentAt, reloadTabsReceiver and the reselect listener can find the
            // live page.
            fragments[position] = fragment
            return fragment
        }
    }

    /**
     * Switches the visible tab when a "ChangeHomeTab" event carries a HomeTab extra.
     */
    private val changeHomeTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val tab: HomeTab = if (intent != null) {
                // From Android 13 the typed getSerializableExtra overload is used; older versions
                // use the untyped call with a safe cast, so an extra of the wrong type becomes
                // null.
                when (Build.VERSION.SDK_INT) {
                    in Build.VERSION_CODES.TIRAMISU..Int.MAX_VALUE -> {
                        intent.getSerializableExtra("ChangeHomeTab.ChangeHomeTabExtraId", HomeTab::class.java)
                    }

                    else -> {
                        intent.getSerializableExtra("ChangeHomeTab.ChangeHomeTabExtraId") as? HomeTab
                    }
                } ?: HomeTab.WORKOUT
            } else {
                // A null intent, a missing extra or a mistyped extra all fall back to the workout
                // tab.
                HomeTab.WORKOUT
            }

            // Selecting the menu item runs the bottom navigation listener, which moves the pager
            // and updates the action bar.
            binding.bottomNavigation.selectedItemId = tab.tabId
        }
    }

    /**
     * After a workout ends, both refresh and reloadData are run on the home view model.
     */
    private val endOfWorkoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.refresh()
            viewModel.reloadData()
        }
    }

    private val userTokenRefreshedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.reloadData()
        }
    }

    /**
     * On an authentication change the event is logged, then ExperimentHolder restarts with an
     * intent for GuideTour.
     */
    private val authenticationChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ErrorReporter.getInstance().log(ErrorReporter.ErrorEvent.Error, "HomeActivity - LogoutMember")
            ExperimentHolder.getInstance().restart(this@HomeActivity, Intent(this@HomeActivity, GuideTour::class.java))
        }
    }

    /**
     * Static, so it holds the adapter it is given rather than the activity; one instance is
     * registered for two event names in onCreate.
     */
    class RefreshViewPagerReceiver(private val pagerAdapter: HomePagerAdapter) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            pagerAdapter.refreshFragments()
        }
    }

    /**
     * Refreshes the feed, opens the "products" deep link, and can jump to a tab named in the
     * "anchor" extra.
     */
    private val socialActivationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NotificationCenter.post("FeedToRefresh")
            DeepLinkNavigator.open(this@HomeActivity, DeepLinkNavigator.buildUrl("products"), deepLinkViewModel)

            if (intent.hasExtra("anchor")) {
                NotificationCenter.post("FeedToRefresh")
                // The extra must be a HomeTab constant name such as "COMMUNITY"; Enum.valueOf
                // throws IllegalArgumentException for any other string, including "null" when the
                // extra is absent.
                DeepLinkNavigator.selectTab(HomeTab.valueOf(intent.getStringExtra("anchor").toString()))
            }
            // Re-applies the menu visibility rules and selects the workout tab again.
            setupBottomNavigation()
        }
    }

    /**
     * Rebuilds the bottom menu from scratch and reloads the workout page if it has been created.
     */
    private val reloadTabsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Clearing and re-inflating restores items that setupBottomNavigation removed earlier,
            // so the pro and experiment rules can be applied again from a full menu.
            binding.bottomNavigation.menu.clear()
            binding.bottomNavigation.inflateMenu(R.menu.home_bottom_navigation)
            setupBottomNavigation()

            val pagerAdapter = binding.pager.adapter as HomePagerAdapter
            // Null when the workout page has not been created yet, in which case nothing is
            // reloaded.
            val workoutFragment = pagerAdapter.getFragments()[HomeTab.WORKOUT.ordinal] as WorkoutFragment?
            workoutFragment?.reload()
        }
    }

    // Admin members can open the admin dialog by shaking the device
    private fun startSensorListener() {
        // The null check is needed because isAdmin() == false is false for a null user.
        if (SessionHolder.user == null || SessionHolder.user?.isAdmin() == false) return

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // A new listener is made on each call; the one registered earlier was already removed in
        // onStop.
        sensorListener = SensorListener().also {
            it.setListener { showAdminDialog() }
        }
        // Registered in onCreate and again in onRestart, and removed in onStop, so shaking works
        // whenever the activity is visible.
        sensorManager?.registerListener(
            sensorListener,
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI)
    }

    private fun showAdminDialog() {
        val adminDialog = AdminDialog()
        adminDialog.show(supportFragmentManager, "admin")
    }

    /**
     * Routes the URI carried by a "HandleDeepLink" event through the same navigator used for
     * launch and new intents.
     */
    private val deepLinkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DeepLinkNavigator.handle(this@HomeActivity, intent.data, deepLinkViewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupActionBar and the receivers touch its views.
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()

        // Experiment data is loaded here, before the pager adapter and setupBottomNavigation query
        // ExperimentManager for TAB_BAR_04; guests pass false to fetch.
        ExperimentLoader.loadCache()
        ExperimentLoader.fetch(!ExperimentHolder.getInstance().isGuest())

        // ViewModelProvider returns the same instance across configuration changes, so the factory
        // only builds a new one on first creation.
        viewModel = ViewModelProvider(
            this,
            HomeViewModel.Factory(
                application = application,
                user = SessionHolder.user,
                meditationRepository = MeditationRepository(DatabaseHolder.getInstance().dbFizzup.meditationDao),
                mediaPlayerHolder = MediaPlayerHolder.getInstance(application),
                workoutRepository = WorkoutRepository(DatabaseHolder.getInstance().dbFizzup.sessionDao),
                legacyMigrationStep = LegacyMigrationStep()))[HomeViewModel::class.java]
        deepLinkViewModel = ViewModelProvider(this, ViewModelFactory())[DeepLinkViewModel::class.java]
        viewModel.setExperimentDataSource(ExperimentDataSource.create(this))
        dashboardViewModel = ViewModelProvider(
            this,
            DashboardViewModel.Factory(
                programRepository = ProgramRepository(),
                application = FizzupApplication.instance.applicationContext as Application)
        )[DashboardViewModel::class.java]

        // Keeps one page on each side of the current one alive.
        binding.pager.offscreenPageLimit = 1
        // Each new count goes to the news icon in the action bar, if that icon is currently shown.
        viewModel.newsCount.observe(this, FunctionObserver { newsCount: Int? -> onNewsCountChanged(newsCount) })

        // Whenever PopupManager reports it has become visible, it is asked to show its popup on
        // this activity.
        PopupManager.getInstance(this).setVisibilityListener(object : VisibilityListener {
            override fun onVisible() {
                PopupManager.getInstance(this@HomeActivity).show(this@HomeActivity)
            }
        })

        NotificationCenter.addObserver("ChangeHomeTab", this.changeHomeTabReceiver)

        binding.pager.adapter = HomePagerAdapter(this)
        // Swipes are disabled, so only the bottom navigation changes the page.
        binding.pager.isUserInputEnabled = false
        binding.pager.offscreenPageLimit = 1
        // Needs the adapter set just above, because selecting the workout item moves the pager.
        setupBottomNavigation()

        viewModel.refresh()
        val user = SessionHolder.user
        // With no user, neither the stored user id nor the analytics identity is set.
        if (user != null) {
            AppPreferences.setUserId(user.getId())
            AnalyticsTracker.identify(user)
        }

        // Preprod or debug builds register for notifications with false for any user, even null;
        // otherwise only non-admin users in PROD register, with true. An admin in a non-debug PROD
        // build is not registered at all.
        if (BuildConfigProvider.environment == BuildConfigProvider.Config.EC2_PREPROD || FlagHolder.DEBUG) {
            NotificationHelper.register(user, false)
        } else if (user != null && !user.isAdmin()) {
            if (BuildConfigProvider.environment == BuildConfigProvider.Config.PROD) {
                NotificationHelper.register(user, true)
            }
        }

        // On each user update the view model posts, onUserChanged checks program, crash reporting
        // identity and reactivation.
        viewModel.userUpdated.observe(this, FunctionObserver { isUserLoggedIn: Boolean? -> onUserChanged(isUserLoggedIn) })
        startSensorListener()

        // On Android 13 and later, a non-guest member whose notifications are disabled is sent to
        // the opt-in screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationHelper.areNotificationsEnabled()) {
                if (!ExperimentHolder.getInstance().isGuest()) {
                    OptInActivity.start(this)
                }
            }
        }

        // The same receiver refreshes all pages both when the member becomes pro and when the
        // dashboard must refresh.
        refreshViewPagerReceiver = RefreshViewPagerReceiver(pagerAdapter = binding.pager.adapter as HomePagerAdapter)
        NotificationCenter.addObserver("EndOfWorkout", endOfWorkoutReceiver)
        NotificationCenter.addObserver("RefreshSocialActivationState", socialActivationReceiver)
        NotificationCenter.addObserver("HandleDeepLink", deepLinkReceiver)
        NotificationCenter.addObserver("ReloadTabs", reloadTabsReceiver)
        NotificationCenter.addObserver("BecameFizzupProNotificationName", refreshViewPagerReceiver)
        NotificationCenter.addObserver("RefreshSmartDashboard", refreshViewPagerReceiver)
        NotificationCenter.addObserver("AuthenticationInformationChanged", authenticationChangedReceiver)
        NotificationCenter.addObserver("UserTokenRefreshed", userTokenRefreshedReceiver)

        // Handles a deep link the activity was launched with; intent may carry no data, in which
        // case null is passed on.
        DeepLinkNavigator.handle(this, intent?.data, deepLinkViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every observer registered in onCreate is removed here.
        NotificationCenter.removeObserver(changeHomeTabReceiver)
        NotificationCenter.removeObserver(endOfWorkoutReceiver)
        NotificationCenter.removeObserver(socialActivationReceiver)
        NotificationCenter.removeObserver(deepLinkReceiver)
        NotificationCenter.removeObserver(authenticationChangedReceiver)
        NotificationCenter.removeObserver(refreshViewPagerReceiver)
        NotificationCenter.removeObserver(userTokenRefreshedReceiver)
        NotificationCenter.removeObserver(reloadTabsReceiver)
        PopupManager.getInstance(this).release()
        // Closed last so that pages using the Realm are torn down first by super.onDestroy.
        realm.close()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A deep link delivered to the running activity is handled the same way as one at launch.
        DeepLinkNavigator.handle(this, intent.data, deepLinkViewModel)
    }

    override fun onResume() {
        super.onResume()
        AppLifecycle.startSession()

        PopupManager.getInstance(FizzupApplication.instance).update(FizzupApplication.instance)

        // A missing user is reloaded once; if it is still missing the member is logged out with a
        // wrong-authentication error.
        if (SessionHolder.user == null) {
            SessionHolder.reloadUser()
            if (SessionHolder.user == null) {
                SessionManager.logout(this, null, FizzupError.Type.FizzupErrorWrongAuthenticationInformation)
            }
        }

        // The stored Batch event is sent once and then cleared, so a later resume does not send it
        // again.
        if (ExperimentHolder.getInstance().lastBatchEvent != null) {
            BatchEventSender.send(ExperimentHolder.getInstance().lastBatchEvent)
            ExperimentHolder.getInstance().lastBatchEvent = null
        }

        // The wheel opens only when enabled, shown fewer than 5 times, not completed, in a new
        // session, on the workout tab and not already flagged as shown. With a count of 4 it opens
        // and the count becomes 5, after which the first check fails on every later resume.
        if (SessionManager.isWheelOfFortuneEnabled()) {
            if (AppPreferences.getWheelOfFortuneCount() < 5 && !AppPreferences.isWheelOfFortuneCompleted()) {
                if (AppLifecycle.isNewSession()) {
                    if (binding.bottomNavigation.selectedItemId == R.id.action_workouts && !AppPreferences.isWheelOfFortuneShown()) {
                        WheelOfFortuneWebviewActivity.start(this)
                        AppPreferences.setWheelOfFortuneShown(true)
                        AppPreferences.setWheelOfFortuneCount(AppPreferences.getWheelOfFortuneCount() + 1)
                    }
                }
            }
        }
        // Cleared after the wheel check so later resumes are not treated as a cold start.
        AppLaunchState.setColdStart(false)

        // A message Batch kept for later is shown on this activity once it is in the foreground.
        val pendingMessage = Batch.Messaging.popPendingMessage()
        if (pendingMessage != null) {
            Batch.Messaging.show(this, pendingMessage)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with startSensorListener in onRestart, so shake detection is off while the
        // activity is not visible.
        sensorManager?.unregisterListener(sensorListener)
    }

    override fun onRestart() {
        super.onRestart()
        startSensorListener()
    }

    /**
     * Applies the menu rules, wires tab selection to the pager and action bar, and selects the
     * workout tab. The pager always keeps all five pages; removing a menu item only hides that
     * page.
     */
    private fun setupBottomNavigation() {
        // Recipes is removed for non-pro members and for variant C of TAB_BAR_04.
        if (!SessionManager.isFizzupPro() ||
            ExperimentManager.getVariant(ExperimentManager.Experiment.TAB_BAR_04) == ExperimentManager.Variant.C) {
            binding.bottomNavigation.menu.removeItem(HomeTab.RECIPES.tabId)
        }

        binding.bottomNavigation.menu.findItem(HomeTab.COMMUNITY.tabId).isVisible =
            SessionManager.isCommunityEnabled() && NotificationHelper.isCommunityAllowed(SessionHolder.user)

        // Explore is removed for variant B of TAB_BAR_04.
        if (ExperimentManager.getVariant(ExperimentManager.Experiment.TAB_BAR_04) == ExperimentManager.Variant.B) {
            binding.bottomNavigation.menu.removeItem(HomeTab.EXPLORE.tabId)
        }

        // Each branch moves the pager without animation to the tab's ordinal, then sets the action
        // bar for that tab.
        binding.bottomNavigation.setOnItemSelectedListener {
            when (it.itemId) {
                HomeTab.WORKOUT.tabId -> {
                    binding.pager.setCurrentItem(HomeTab.WORKOUT.ordinal, false)
                    setActionBarState(enabled = true)
                    // Rebuilds the dashboard custom view, because the profile tab replaced it with
                    // its own layout.
                    setupActionBar()
                    AnalyticsTracker.trackScreen(AnalyticsTracker.AnalyticsEvent.TRAIN_HOME.key)
                }

                HomeTab.EXPLORE.tabId -> {
                    binding.pager.setCurrentItem(HomeTab.EXPLORE.ordinal, false)
                    setActionBarState(enabled = false, title = R.string.explore_title)
                    AnalyticsTracker.trackScreen(AnalyticsTracker.AnalyticsEvent.EXPLORER_HOME.key)
                }

                HomeTab.RECIPES.tabId -> {
                    binding.pager.setCurrentItem(HomeTab.RECIPES.ordinal, false)
                    setActionBarState(enabled = false, title = R.string.recipes_title)
                    AnalyticsTracker.trackScreen(AnalyticsTracker.AnalyticsEvent.RECIPES_HOME.key)
                }

                HomeTab.COMMUNITY.tabId -> {
                    binding.pager.setCurrentItem(HomeTab.COMMUNITY.ordinal, false)
                    setActionBarState(enabled = false, title = R.string.social_feed_community)
                    AnalyticsTracker.trackScreen(AnalyticsTracker.AnalyticsEvent.COMMUNITY_HOME.key)
                }

                HomeTab.PROFILE.tabId -> {
                    binding.pager.setCurrentItem(HomeTab.PROFILE.ordinal, false)
                    setActionBarState(enabled = true)
                    supportActionBar?.setCustomView(R.layout.custom_action_bar_profile)
                }

                else -> return@setOnItemSelectedListener false
            }
            true
        }
        // Tapping the current tab again refreshes its page if that page implements Refreshable.
        binding.bottomNavigation.setOnItemReselectedListener {
            val fragment = getFragmentAt(binding.pager.currentItem)
            fragment?.refresh()
        }
        // Always ends on the workout tab, including when called again from the receivers.
        binding.bottomNavigation.selectedItemId = R.id.action_workouts
    }

    /**
     * Returns null when the page at that position has not been created or is not Refreshable.
     */
    private fun getFragmentAt(position: Int): Refreshable? {
        val pagerAdapter = binding.pager.adapter as HomePagerAdapter
        return pagerAdapter.getFragments()[position] as? Refreshable
    }

    private fun onNewsCountChanged(newsCount: Int?) {
        // When the action bar has no custom view or that view has no news icon, the count is
        // dropped.
        val customView = supportActionBar?.customView ?: return
        val icon = customView.findViewById<NewsCenterIcon>(R.id.dashboardHeaderNewsCenterIcon) ?: return
        icon.setNotificationsCount(newsCount!!)
    }

    private fun onUserChanged(isUserLoggedIn: Boolean?) {
        // A user with program id 0 is sent to the program choice screen, and no session checks are
        // run.
        SessionHolder.user?.let {
            if (it.getCurrentProgramId() == 0L) {
                startActivity(Intent(this, InterprogramActivity::class.java))
                return
            }
        }
        if (SessionManager.isSessionActive()) {
            val memberId = SessionHolder.user?.getId()
            // Crash reporting is tied to the member only when the id passes MemberIdValidator.
            if (memberId != null && MemberIdValidator.isValid(memberId)) {
                ErrorReporter.getInstance().setUser(this, memberId, null)
            }
            if (SessionHolder.user?.getNeedsReactivation() == true) {
                // The result of the reactivation screen is handled by onSignUpResult.
                signUpLauncher.launch(Intent(this, ReactivationActivity::class.java))
            }
        }
    }

    /**
     * On RESULT_OK the immersive sign-up opens with the user's theme, or theme id 1 when there is
     * no user; any other result sends non-pro users to the pro checkout.
     */
    private fun onSignUpResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            ImmersiveSignUpActivity.start(this, "", ThemeHelper.themeFromId(SessionHolder.user?.getThemeId()
                ?: 1), secondVersion = false, isSocialProfileActivation = true)
        } else {
            // A null user compares as null, not false, so no checkout is opened without a user.
            if (SessionHolder.user?.isPro() == false) {
                CheckoutFizzupProActivity.start(
                    this,
                    AnalyticsTracker.Origin.APP_LAUNCH)
            }
        }
    }

    /**
     * Enabled shows only the custom view; disabled shows only a plain title, by default the app
     * name.
     */
    private fun setActionBarState(enabled: Boolean = false, @StringRes title: Int = R.string.app_name) {
        if (enabled) {
            supportActionBar?.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM)
        } else {
            supportActionBar?.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE)
            supportActionBar?.setTitle(title)
        }
    }

    /**
     * Puts the dashboard custom view in the action bar and fills in its admin menu, title,
     * background, avatar and news icon.
     */
    private fun setupActionBar() {
        supportActionBar?.let {
            it.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM)
            it.setCustomView(R.layout.custom_action_bar_dashboard)

            // The admin menu is shown and made clickable for admins or in preprod; for everyone
            // else it is hidden.
            if (SessionHolder.user?.isAdmin() == true ||
                BuildConfigProvider.environment == BuildConfigProvider.Config.EC2_PREPROD) {
                supportActionBar?.customView?.findViewById<AppCompatTextView>(R.id.dashboardHeaderAdminMenu)?.let {
                    it.visibility = View.VISIBLE
                }
                supportActionBar?.customView?.findViewById<AppCompatTextView>(R.id.dashboardHeaderAdminMenu)?.let {
                    it.setOnClickListener { onAdminMenuClick(it) }
                }
            } else {
                supportActionBar?.customView?.findViewById<AppCompatTextView>(R.id.dashboardHeaderAdminMenu)?.let {
                    it.visibility = View.GONE
                }
            }

            it.customView?.findViewById<TextView>(R.id.title)?.text =
                TitleFormatter.format(this, ThemeManager.isDarkTheme())
            // The background colour is set on each call, so both tab switches and onCreate apply
            // it.
            it.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.background)))
            with(it.customView) {
                this.findViewById<Avatar>(R.id.dashboardHeaderAvatar).run {
                    // Tapping the avatar selects the profile tab, which runs the bottom navigation
                    // listener.
                    this.setOnClickListener { onAvatarClick(it) }
                    SessionHolder.user?.let { user -> this.setAvatar(user) }
                }
                this.findViewById<NewsCenterIcon>(R.id.dashboardHeaderNewsCenterIcon).run {
                    // With the news center disabled the icon is left as the layout defines it and
                    // gets no click handler.
                    if (SessionManager.isNewsCenterEnabled()) {
                        // Gray on a dark theme, black on a light one.
                        if (ThemeManager.isDarkTheme()) {
                            this.setColorFilter(Color.GRAY)
                        } else {
                            this.setColorFilter(Color.BLACK)
                        }
                        this.visibility = View.VISIBLE
                        this.setOnClickListener { onNewsCenterClick(this, it) }
                    }
                }
            }
        }
    }

    private fun onAdminMenuClick(v: View) {
        val adminDialog = AdminDialog()
        adminDialog.show(supportFragmentManager, "admin")
    }

    private fun onAvatarClick(v: View) {
        binding.bottomNavigation.selectedItemId = HomeTab.PROFILE.tabId
    }

    /**
     * Clears the badge before opening the news center through the deep link navigator.
     */
    private fun onNewsCenterClick(icon: NewsCenterIcon, v: View) {
        icon.setNotificationsCount(0)
        DeepLinkNavigator.handle(
            this,
            Uri.parse(DeepLinkNavigator.buildUrl("news_center")),
            deepLinkViewModel
        )
    }

    /**
     * Order matters: each constant's ordinal is its pager position and createFragment matches on
     * it, while tabId is the bottom menu item id, so reordering constants changes which page each
     * tab shows.
     */
    enum class HomeTab(val tabId: Int) {
        WORKOUT(R.id.action_workouts),
        EXPLORE(R.id.action_explore),
        RECIPES(R.id.action_recipes),
        COMMUNITY(R.id.action_community),
        PROFILE(R.id.action_profile)
    }

    companion object
}
