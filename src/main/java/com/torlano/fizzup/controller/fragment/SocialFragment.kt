/*
 * Runs the profile screen: it builds one mixed list (account-creation card for guests, Pro
 * call-to-action, two lifetime metric tiles, a calendar, then coaching programs) and hands it to
 * ProfileProgramAdapter on a two-column grid. Local broadcasts and a Realm change listener drive
 * the refreshes. The updateProfile receiver only raises a flag that onResume consumes, while
 * memberRefreshed and the program listener rebuild the list at once through updateMemberInfo. A
 * Realm instance is opened in onCreate and closed in onDestroy, and every receiver registered in
 * onCreate or on the first onResume is unregistered in onDestroy.
 */
package com.torlano.fizzup.controller.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applandeo.materialcalendarview.CalendarView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FriendsActivity
import com.torlano.fizzup.controller.adapter.ProfileProgramAdapter
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.controller.itemdecoration.GridSpacingItemDecoration
import com.torlano.fizzup.controller.profile.Cta
import com.torlano.fizzup.controller.profile.ProfileMetric
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.FizzMember
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.core.user.MonthMetric
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.utils.SocialUtilsKt.getBadges
import com.torlano.fizzup.utils.SocialUtilsKt.getMonthActivities
import com.torlano.fizzup.utils.SocialUtilsKt.getProfile
import com.torlano.fizzup.utils.push.PushManagement
import com.torlano.fizzup.view.CountDrawable
import com.torlano.utils.DateUtils

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort

class SocialFragment : Fragment() {

    /**
     * Data-free marker types; their instances stand for the calendar row and the account-creation
     * row in the adapter's item list.
     */
    class FizzupCalendar
    class AccountCreation

    private var defaultMenu : Menu? = null
    private var programAdapter : ProfileProgramAdapter? = null
    /**
     * Set by the updateProfile receiver and cleared by onResume after it refreshes the profile.
     */
    private var shouldUpdateProfile = false
    private var fizzMember: FizzMember? = null
    private var programs : RealmResults<MemberCoachingProgram> ? = null
    /**
     * Separates the one-time setup of the first onResume from later resumes.
     */
    private var hasBeenDisplayedOnce = false
    /**
     * Opened in onCreate and closed and nulled in onDestroy; fizzMember is read through it.
     */
    private var realm: Realm? = null

    // Defers the profile refresh until the next onResume
    private val updateProfile = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            shouldUpdateProfile = true
        }
    }

    /**
     * Registered only on the first onResume, so member refreshes broadcast earlier are not heard
     * by this receiver.
     */
    private val memberRefreshed = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateMemberInfo()
        }
    }

    /**
     * Returns early while detached (no context) or when there is no app member; otherwise it syncs
     * chat visibility, the settings badge and the list.
     */
    private fun updateMemberInfo() {
        if (this.context == null) {
            return
        }

        val member = ApplicationState.sharedInstance().appMember ?: return
        defaultMenu?.findItem(R.id.chat_action)?.isVisible = member.isSocialEnabled
        updateSettingsNotification()
        updateList(member.isGuest, programs)
    }


    /**
     * Item order is fixed: AccountCreation for guests, Cta for non-Pro members, the two metrics if
     * fizzMember is loaded, the calendar, then the programs. The adapter receives the list only
     * when programs is non-null; otherwise the built list is dropped.
     */
    private fun updateList(isGuest: Boolean, programs: List<MemberCoachingProgram>?) {
        val itemList = mutableListOf<Any>()
        if (isGuest) {
            itemList.add(AccountCreation())
        }
        val checkoutListener = object : View.OnClickListener  {
            override fun onClick(view: View) {
                val flags = Bundle()
                CheckoutFizzupProActivity.show(context, FizzupKissMetrics.FIZKMSource.FIZKMSourceProfile, flags)
            }

        }

        if (!Member.isLoggedInMemberPro()) {
            itemList.add(Cta( getString(R.string.common_button_get_fizzup_pro), checkoutListener))
        }

        fizzMember?.let {
            // Each metric carries a key, its count, a plural label chosen by that count and an
            // icon.
            itemList.add(ProfileMetric("lifetimeSavedWorkouts", it.lifetimeSavedWorkouts,resources.getQuantityString( R.plurals.profile_workout, it.lifetimeSavedWorkouts), R.drawable.stat_workout))
            itemList.add(ProfileMetric("lifetimeEarnedBadges", it.lifetimeEarnedBadges, resources.getQuantityString( R.plurals.profile_badges, it.lifetimeEarnedBadges), R.drawable.stat_badge))
        }
        itemList.add(FizzupCalendar())

        programs?.let {
            // copyFromRealm gives detached copies, so the adapter's items stay readable after this
            // Realm instance is closed by use.
            Realm.getDefaultInstance().use { realm ->
                itemList.addAll( realm.copyFromRealm(it))
            }
            programAdapter?.items =  itemList
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // updateProfile is registered for four actions, and any of them marks the profile for a
        // refresh on the next resume.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateNotificationCount, IntentFilter("UpdateUnreadMessageCount"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateProfile, IntentFilter("EndOfWorkout"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateProfile, IntentFilter("CoachingProgramChanged"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateProfile, IntentFilter("MemberProgramsUpdated"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateProfile, IntentFilter("ProgramResumed"))
        val realm = Realm.getDefaultInstance()
        this.realm = realm
        // Read once, at creation; the metric tiles show this snapshot.
        fizzMember = FizzMember.getCurrent(realm)

    }

    override fun onResume() {
        super.onResume()
        // First resume does the full setup, a later resume after a flagged event refreshes the
        // profile, and any other resume only checks whether the calendar month needs fetching.
        if (!hasBeenDisplayedOnce) {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(memberRefreshed, IntentFilter("MemberRefreshed"))
            Realm.getDefaultInstance().use { realm ->
                programs = realm.let {
                    MemberCoachingProgram.getAll( it )
                    .sort("identifier", Sort.DESCENDING)
                }
            }
            // Any change to the sorted program results rebuilds the list through updateMemberInfo.
            programs?.addChangeListener(object : RealmChangeListener<RealmResults<MemberCoachingProgram>> {
                override fun onChange(element: RealmResults<MemberCoachingProgram>) {
                    updateMemberInfo()
                }
            })

            refreshProfile()
            updateMemberInfo()   // the member refresh may have been heard before this first resume
            hasBeenDisplayedOnce = true
        }
        else if (shouldUpdateProfile) {
            refreshProfile()
            updateMemberInfo()
            shouldUpdateProfile = false
        } else  {
            // A month counts as fetched when some MonthMetric identifier starts with that month's
            // getYearMonth value followed by "-" and has a fetchDate; if none matches, the month's
            // activities are requested.
            Realm.getDefaultInstance().use { realm ->
                // Fetches the displayed month's activities if they were never fetched
                (view?.findViewById(R.id.calendar) as CalendarView?)?.let {
                    val dateMetrics = realm.where(MonthMetric::class.java)
                        .beginsWith("identifier",
                            DateUtils.getYearMonth(it.currentPageDate) + "-")
                        .isNotNull("fetchDate")
                        .findFirst()
                    if (dateMetrics == null) {
                        getMonthActivities(it.currentPageDate)
                    }
                }
            }
        }
    }

    /**
     * The chat item stays hidden unless the app member has isSocialEnabled true; the menu is kept
     * so later updates can reach its items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.social_actions, menu)
        val chatItem = menu.findItem(R.id.chat_action)
        chatItem.isVisible = false

        val member = ApplicationState.sharedInstance().appMember
        if (member != null)  {
            chatItem.isVisible = member.isSocialEnabled == true
        }
        defaultMenu = menu
    }

    /**
     * Refreshes both badge counters every time the menu is prepared, skipping the work while
     * detached.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (context == null) return
        updateMessageCount()
        updateSettingsNotification()
    }

    private fun updateMessageCount() {
        val state = ApplicationState.sharedInstance()
        val messageCount = state.messageCount
        updateCounter(R.id.chat_action, messageCount)
    }

    private fun updateSettingsNotification() {
        val state = ApplicationState.sharedInstance()
        val member = state.appMember
        // A guest sees a count of 1 on the settings icon and anyone else 0.
        val isGuest = if ( member != null) member.isGuest else false
        updateCounter(R.id.settings_action, if (isGuest) 1 else 0)
    }

    // Shows the count in the badge layer of the menu item's icon
    private fun updateCounter(menuItem: Int, notificationCount: Int) {
        // Does nothing before the menu exists, because a null defaultMenu leaves icon null. The
        // existing CountDrawable layer is reused when present, and mutate keeps the change from
        // affecting other uses of the same icon resource.
        val context = context ?: return
        val item = defaultMenu?.findItem(menuItem)
        val icon = item?.icon as? LayerDrawable

        var badge = icon?.findDrawableByLayerId(R.id.ic_count) as? CountDrawable
        if(badge == null) {
            badge = CountDrawable(context)
        }
        badge.setCount(notificationCount.toString())
        icon?.mutate()
        icon?.setDrawableByLayerId(R.id.ic_count, badge)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.chat_action) {

            activity?.startActivity(Intent(activity, FriendsActivity::class.java))
            return true
        } else if (item.itemId == R.id.settings_action) {
            PushManagement.openSettings(requireActivity(), "")
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * A single unregisterReceiver call removes updateProfile from all four of its actions.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(memberRefreshed)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(updateNotificationCount)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(updateProfile)
        programs?.removeAllChangeListeners()
        realm?.close()
        realm = null
    }

    /**
     * Registered in onCreate for "UpdateUnreadMessageCount"; it refreshes the chat badge only.
     */
    private val updateNotificationCount = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateMessageCount()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_social, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter exists only when the host is an AppCompatActivity; otherwise programAdapter
        // stays null and list updates have no effect.
        if (requireActivity() is AppCompatActivity) {
            programAdapter = ProfileProgramAdapter(requireActivity() as AppCompatActivity,
                emptyList())
        }

        val context = requireContext()
        val layoutManager = GridLayoutManager(context, 2)
        // ProfileMetric items take one of the two columns and all other items take both. For
        // example, [Cta, metric, metric, calendar] lays out as a full-width Cta row, one row
        // holding both metrics, then a full-width calendar.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                val item = programAdapter?.items?.get(position)

                return if (item is ProfileMetric) {
                    return 1
                } else {
                    2
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.profileRecycler)?.let {
            it.layoutManager = layoutManager
        }

        requireView().findViewById<RecyclerView>(R.id.profileRecycler)?.let {
            val cardVerticalSpacing = resources.getDimensionPixelSize(R.dimen.nutrition_planning_header_items_vertical_margins)
            // The 2 passed here matches the span count of the GridLayoutManager above.
            it.addItemDecoration(GridSpacingItemDecoration(2, cardVerticalSpacing)
            )
        }
        val view = view.findViewById<RecyclerView>(R.id.profileRecycler)
        view?.adapter = programAdapter
        // The profile is requested here and again on the first onResume.
        refreshProfile()
    }

    /**
     * Starts the profile and badge requests only when an app member exists; with none it does
     * nothing.
     */
    private fun refreshProfile() {
        val appMember = ApplicationState.sharedInstance().appMember
        appMember?.let {
            getProfile(it)
            getBadges()
        }
    }

    /**
     * Scrolls the profile list back to the top; it needs the view to have been created.
     */
    fun init() {
        requireView().findViewById<RecyclerView>(R.id.profileRecycler)?.scrollToPosition(0)
    }

    companion object {
        val TAG: String = SocialFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() = SocialFragment()
    }
}
