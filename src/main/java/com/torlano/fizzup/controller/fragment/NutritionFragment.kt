/*
 * Shows the member's upcoming nutrition menus, read from the default Realm, in a RecyclerView fed
 * by NutritionPlanningAdapter, or a placeholder when the member profile calls for one.
 * onCreateView registers a local broadcast receiver and fixes the mode, and onViewCreated opens
 * the Realm, builds the adapter and list, then fills it once from local data. In planning mode,
 * onResume starts a remote menu sync whose success refreshes the list again, as does any
 * "RefreshPlanning" or "MemberRefreshed" broadcast. The Realm lives from onViewCreated to
 * onDestroyView, while the receiver lives until onDestroy.
 */
package com.torlano.fizzup.controller.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.nutrition.NutritionRestrictionActivity
import com.torlano.fizzup.controller.adapter.nutrition.NutritionPlanningAdapter
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.utils.DateUtils
import com.torlano.utils.FizzupTypes
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.Sort
import java.util.Date

/**
 * Use the [NutritionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NutritionFragment : Fragment() {

    /**
     * Opened in onViewCreated and closed and nulled in onDestroyView; while it is null, the
     * safe-call query in refreshList yields null and the adapter is left as it was.
     */
    private var mRealm: Realm? = null

    /**
     * Holds the latest query result: menus dated from the start of today onward, in ascending date
     * order.
     */
    private var menus: List<MemberNutritionMenu>? = null
    private var firstStep: Boolean = false

    private var mAdapter: NutritionPlanningAdapter? = null
    /**
     * Set to PLANNING in onCreateView, which runs before onViewCreated and onCreateOptionsMenu
     * read it.
     */
    private var mMode: NutritionPlanningAdapter.Mode? = null
    private var mButtonActivated: Boolean = false
    /**
     * Alpha applied to the planning button when activateButton(false) dims it.
     */
    private val DEFAULT_BUTTON_ALPHA = 0.3f

    /**
     * Recomputed in onCreateView and at the start of every refreshList, then passed to the
     * adapter.
     */
    var hasAccess: Boolean = false

    /**
     * Registered under two actions; a broadcast for either one rebuilds the list from the Realm.
     */
    private val refreshPlanning = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_nutrition_planning, container, false)
        activity?.let {
            // Registered on every onCreateView but unregistered only in onDestroy, so the receiver
            // outlives the view between those calls; refreshList reads the view only while one exists.
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    refreshPlanning, IntentFilter("RefreshPlanning"))
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    refreshPlanning, IntentFilter("MemberRefreshed"))
        }
        mMode = NutritionPlanningAdapter.Mode.PLANNING
        // False when there is no member or hasAccessToNutrition() returns null; true only when it
        // returns true.
        hasAccess = ApplicationState.sharedInstance().appMember != null && ApplicationState.sharedInstance().appMember?.hasAccessToNutrition() != null && ApplicationState.sharedInstance().appMember?.hasAccessToNutrition()!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById(R.id.planningRecycler), false)

        mRealm = Realm.getDefaultInstance()

        // Must exist before refreshList, which pushes access, content and placeholder state into
        // it.
        mAdapter = NutritionPlanningAdapter(activity, mMode)

        if (mMode == NutritionPlanningAdapter.Mode.SHOPPING) {
            displayShoppingMode()
        }

        setHasOptionsMenu(true)

        // The planning screen's list (recyclerview) shares this layout.
        requireView().findViewById<View>(R.id.recyclerview).visibility = View.GONE
        (requireView().findViewById(R.id.planningRecycler) as RecyclerView?)?.layoutManager = LinearLayoutManager(activity)
        (requireView().findViewById(R.id.planningRecycler) as RecyclerView?)?.adapter = mAdapter
        (requireView().findViewById(R.id.planningRecycler) as RecyclerView?)?.isFocusable = false

        // Applies the large side margin as spacing between rows, with the start margin removed and
        // the header row excluded.
        val itemDecoration = MarginItemDecoration(
                activity,
                resources.getDimensionPixelSize(R.dimen.side_margin_large), 0, LinearLayoutManager.VERTICAL)
        itemDecoration.removeStartMargin(true)
        itemDecoration.setDisableForHeader(true)
        (requireView().findViewById(R.id.planningRecycler) as RecyclerView?)?.addItemDecoration(itemDecoration)

        // First fill comes from whatever is already stored locally, before the sync started in
        // onResume finishes.
        refreshList()
    }

    override fun onResume() {
        super.onResume()

        if (mMode == NutritionPlanningAdapter.Mode.PLANNING) {
            // On success the list is rebuilt from the freshly synced Realm data; on failure the
            // spinner is hidden and the error handler is shown the error.
            NutritionUtils.syncMembersNutritionMenu(false, object : FailableCallback() {
                override fun onSuccess(result: Any?) {
                    refreshList()
                }

                override fun onFailure(error: Error) {
                    // The callback is asynchronous, so the view may already be destroyed when it
                    // arrives.
                    if (view == null) return
                    (view?.findViewById(R.id.progress) as ProgressBar?)?.visibility = View.GONE
                    FizzupErrorManager.handleFizzupError(activity, error)
                }
            })
        }
    }

    /**
     * Recomputes access, then shows either the placeholder or the menus queried from the Realm,
     * hiding the progress bar only once there is something to show.
     */
    private fun refreshList() {
        hasAccess = ApplicationState.sharedInstance().appMember != null && ApplicationState.sharedInstance().appMember?.hasAccessToNutrition() != null && ApplicationState.sharedInstance().appMember?.hasAccessToNutrition()!!
        mAdapter?.setHasAccess(hasAccess)

        // A female member with no nutrition objective slug gets placeholder content and no menu
        // query; for example, once a broadcast reports the slug set, the next call falls through
        // to the query.
        if (ApplicationState.sharedInstance().appMember != null && ApplicationState.sharedInstance().appMember?.fizzupSex == FizzupTypes.Sex.FizzupSexFemale && ApplicationState.sharedInstance().appMember?.nutritionObjectiveSlug == null) {
            (view?.findViewById(R.id.progress) as ProgressBar?)?.visibility = View.GONE

            mAdapter?.setPlaceholderContent()
            mAdapter?.notifyDataSetChanged()
            return
        }

        // Compares against today's date rounded to the day by DateUtils, so the menus for today
        // and later days are kept and earlier days are dropped.
        menus = mRealm?.where(MemberNutritionMenu::class.java)?.greaterThanOrEqualTo("date", DateUtils.roundToDay(Date()))?.sort("date", Sort.ASCENDING)?.findAll()

        if (menus != null) {
            // An empty result leaves the progress bar visible, while the empty list still reaches
            // the adapter below; a later successful sync calls this again.
            if (!menus!!.isEmpty()) {
                (view?.findViewById(R.id.progress) as ProgressBar?)?.visibility = View.GONE
            }
            mAdapter?.setContent(menus)
            mAdapter?.notifyDataSetChanged()

            if (menus!!.isEmpty()) {
                firstStep = false
            }
        }
    }

    /**
     * Dims the planning button and makes it and the intro text visible.
     */
    private fun displayShoppingMode() {
        activateButton(false)
        ViewUtils.setVisibility(requireView().findViewById(R.id.tvIntro) as TextView?, View.VISIBLE)
        ViewUtils.setVisibility(requireView().findViewById(R.id.planningButton) as Button?, View.VISIBLE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (mMode == NutritionPlanningAdapter.Mode.PLANNING) {
            inflater.inflate(R.menu.nutrition_planning, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nutrition_planning_menu_filters -> {
                // Opens the restriction screen, flagged as coming from the planning screen;
                // returning true consumes the selection.
                val intent = Intent(activity, NutritionRestrictionActivity::class.java)
                intent.putExtra(NutritionRestrictionActivity.IS_FROM_PLANNING, true)
                startActivity(intent)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * Animates the planning button to full opacity or to the dimmed alpha, then records the new
     * state.
     */
    private fun activateButton(activate: Boolean) {
        if (activate) {
            (requireView().findViewById(R.id.planningButton) as Button?)?.animate()?.alpha(1.0f)?.start()
        } else {
            (requireView().findViewById(R.id.planningButton) as Button?)?.animate()?.alpha(DEFAULT_BUTTON_ALPHA)?.start()
        }

        mButtonActivated = activate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the Realm opened in onViewCreated; because the receiver stays registered until
        // onDestroy, the null reference keeps later refreshes from querying a closed Realm.
        mRealm?.close()
        mRealm = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // A single unregister call removes the receiver under both actions it was registered with.
        activity?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshPlanning) }
    }

    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @param isLegacyFitness the recipes page of the older fitness home (HomeActivity), kept in its arguments.
         * @return A new instance of fragment NutritionFragment.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(isLegacyFitness: Boolean = false) : NutritionFragment {
            // The flag is stored in the fragment arguments under the "isLegacyFitness" key.
            return NutritionFragment().apply { arguments = Bundle().apply { putBoolean("isLegacyFitness", isLegacyFitness) } }
        }
    }
}
