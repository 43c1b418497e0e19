/*
 * Shows the coaching programs of one category as a grid, reading them from the Realm instance
 * supplied by the host activity, and offers a checkout call-to-action to members without premium
 * access. The category id comes from the arguments set by newInstance, and the Realm instance is
 * captured in onAttach. Both must be in place before the items getter runs, or it returns an empty
 * list. Every call to items rebuilds the list from Realm and hides the skeleton once real content
 * exists. The adapter gets a fresh list on pull-to-refresh success and on the two local broadcasts
 * registered in onCreate.
 */
package com.torlano.fizzup.controller.adapter.program

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.RealmActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.controller.itemdecoration.GridItemDecoration
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import io.realm.Realm
import io.realm.Sort
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Use the [ProgramListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgramListFragment : Fragment() {

    /**
     * Stays null until onCreateView reads the arguments; while null, items finds no category and
     * yields an empty list.
     */
    private var categoryId: Long? = null

    /**
     * Borrowed from the host RealmActivity in onAttach; this fragment only reads from it and never
     * closes it.
     */
    private var realm: Realm? = null

    /**
     * Set only when the first list has no real items; the items getter hides it as soon as a
     * rebuild finds at least one program.
     */
    private var skeleton: RecyclerViewSkeletonScreen? = null

    private var isTablet = false

    private var listAdapter : ProgramListAdapter? = null

    /**
     * Each access calls findViewById again, so these getters return null for ids missing from the
     * inflated layout.
     */
    private val View.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
    private val View.ctaCheckout get() = findViewById<View>(R.id.ctaCheckout)
    private val View.swipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

    private val refreshList: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the items getter, which queries Realm again, so lock state and the unlock
            // entry follow the member's current access.
            listAdapter?.items = items
        }
    }

    companion object {

        private const val ARG_CATEGORY_ID = "CATEGORY_ID"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param categoryId identifier of the category.
         * @return A new instance of fragment ProgramListFragment.
         */
        @JvmStatic
        fun newInstance(categoryId: Long) : ProgramListFragment {
            // The category id travels in the arguments Bundle rather than a constructor parameter,
            // so it is still there when the system recreates the fragment.
            val fragment = ProgramListFragment()
            val args = Bundle()
            args.putLong(ARG_CATEGORY_ID, categoryId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTablet = FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)
        activity?.apply {
            // The same receiver is registered for two actions and removed once in onDestroy, which
            // unregisters it from both filters.
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshList, IntentFilter("BecameFizzupProNotificationName"))
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshList, IntentFilter("MemberRefreshed"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (arguments != null) {
            // Read here, before onViewCreated builds the adapter from items, because items needs
            // the id to find the category.
            categoryId = requireArguments().getLong(ARG_CATEGORY_ID)
        }
        return inflater.inflate(R.layout.fragment_program_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setNestedScrollingEnabled(requireView().recyclerView!!, false);

        listAdapter = ProgramListAdapter(requireActivity(), items)
        val nbColumns = FizzupApplication.getInstance().resources.getInteger(R.integer.workouts_column_number)
        val gridLayoutManager = GridLayoutManager(requireContext(), nbColumns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // While layout is frozen every cell takes one column; otherwise the adapter
                    // decides, e.g. it may return nbColumns so the unlock entry spans the full
                    // row.
                    return if (requireView().recyclerView?.isLayoutFrozen==true) {
                        1
                    } else {
                        listAdapter?.getItemSpan(position, nbColumns) ?: 1
                    }
                }
            }
        }
        requireView().recyclerView.layoutManager = gridLayoutManager;
        val itemDecoration = GridItemDecoration(resources.getInteger(R.integer.workouts_column_number), resources.getDimension(R.dimen.dashboard_side_margin).toInt())
        requireView().recyclerView.addItemDecoration(itemDecoration)
        requireView().recyclerView.adapter = listAdapter;

        // Uses isLoggedInMemberPro, whereas item locking below uses hasAccessPremiumFeatures; the
        // two checks can differ.
        if (!Member.isLoggedInMemberPro()) {
            requireView().ctaCheckout.setOnClickListener {
                CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgramList, null)
            }
        } else {
            // Pro members never see the bottom call-to-action, so the list's padding is set to
            // zero.
            requireView().recyclerView.setPadding(0,0,0,0)
        }


        listAdapter?.let { adapter->
            // Items of type "2" are the unlock call-to-action, not real content
            val nb = adapter.items.count { it.type!="2" }
            // No program rows means Realm has nothing for this category yet, so a placeholder grid
            // is bound over the adapter until a later rebuild hides it.
            if (nb==0) {
                skeleton = Skeleton.bind(requireView().recyclerView)
                    .adapter(adapter)
                    .load(R.layout.skeleton_poster_grid)
                    .duration(800)
                    .color(R.color.grayLight)
                    .show()
            }
            // The unlock entry is only added on phones for members without premium access, so on
            // tablets or for premium members this is -1 and no listener is added.
            val firstLockedIndex = adapter.items.indexOfFirst { it.type=="2" }
            if (!isTablet && firstLockedIndex>-1) {
                requireView().recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {

                    override fun onChildViewDetachedFromWindow(childView: View) {
                        // When the unlock entry scrolls out of view, the floating call-to-action
                        // slides in so the offer stays visible; view is the fragment's root and
                        // may already be null.
                        if (view?.recyclerView?.getChildAdapterPosition(childView) == firstLockedIndex && !Member.isLoggedInMemberPro()) {
                            view?.ctaCheckout?.visibility=View.VISIBLE
                            YoYo.with(Techniques.SlideInUp)
                                .duration(500)
                                .playOn(view?.ctaCheckout)
                        }
                    }

                    override fun onChildViewAttachedToWindow(childView: View) {
                        // When the unlock entry comes back on screen, the floating button slides
                        // down and is set to GONE only when the animation ends.
                        if (view?.recyclerView?.getChildAdapterPosition(childView) == firstLockedIndex && !Member.isLoggedInMemberPro()) {
                            YoYo.with(Techniques.SlideOutDown)
                                .duration(500)
                                .onEnd { view?.ctaCheckout?.visibility=View.GONE }
                                .playOn(view?.ctaCheckout)
                        }
                    }
                })
            } else if (isTablet && !Member.isLoggedInMemberPro()) {
                // Tablets have no inline unlock entry, so the floating call-to-action stays
                // visible for members without pro.
                view?.ctaCheckout?.visibility=View.VISIBLE
            }
        }

        // Pull-to-refresh goes through syncPrograms, which is the only path here that fetches new
        // data from the server.
        view?.swipeRefreshLayout?.setOnRefreshListener { syncPrograms() }
    }

    private fun syncPrograms() {
        CoachingProgramUtils.syncCoachingProgramsAndCategories(object : BasicCallbackObject<Any?>() {

            @Suppress("UNCHECKED_CAST")
            override fun completionHandler(`object`: Any?) {
                // A null response passes the error check below, so the list is rebuilt from Realm
                // in that case too.
                val apiResponse = `object` as APIResponse<List<Int>>?

                // Refresh is over
                view?.swipeRefreshLayout?.isRefreshing = false

                // We have no errors
                if (apiResponse?.error == null) {
                    // Only rebuilt after a successful sync; on error the adapter keeps its current
                    // items.
                    listAdapter?.items = items
                }
            }
        }, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RealmActivity) {
            realm = context.getRealmInstance()
        } else {
            // Fails fast because the fragment cannot read any programs without the host's Realm
            // instance.
            throw RuntimeException("$context must implement RealmActivity")
        }
    }

    private val items: List<WorkoutTabListItem>
        get() {
            // Built anew on every access: programs sorted by their order field, kept only if their
            // categories include this category's identifier, then copied out of Realm before being
            // turned into list rows.
            val items = mutableListOf<WorkoutTabListItem>()

            // Get this category from id
            val category = categoryId?.let { RealmUtils.findWithId(realm, CoachingProgramCategory::class.java, it) }
            val realm = this.realm

            // Category exists
            if (category != null && realm != null) {

                // Get programs
                val programsResults = RealmUtils.findAll(realm, CoachingProgram::class.java)
                    .sort("order", Sort.ASCENDING)

                // Return only the programs that match the category
                val programs = programsResults.filter { program -> program.categories
                    .map { it.identifier }
                    .contains(category.identifier) }

                // Transform it
                realm.copyFromRealm(programs).forEach { program ->

                    // Premium programs are locked for members without premium access, unless already in progress
                    val isLocked = !program.isFree && !Member.hasAccessPremiumFeatures() && !program.isCurrent

                    // A row is locked when the program is not free, the member lacks premium
                    // access and the program is not the current one; locked rows open checkout and
                    // the others open the program page.
                    items.add(
                        WorkoutTabListItem(
                            backgroundUrl = program.picturePoster,
                            listener = View.OnClickListener {
                                if (isLocked) {
                                    CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgramList, Bundle().apply { putString("CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL", program.pictureDailyWorkoutUrl) })
                                } else {
                                    val intent = Intent(activity as Context, ProgramPresentationActivity::class.java).apply { putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", program.identifier) }
                                    activity?.apply { startActivity(intent) }
                                }
                            },
                            type =  "0",
                            topText = if (program.isNew) context?.getString(R.string.common_new) else "",
                            bottomText = program.name,
                            primaryColor = program.getPrimary_color(),
                            locked = isLocked,
                            done = program.completion != null && program.completion >= 100
                        )
                    )
                }

                if (!Member.hasAccessPremiumFeatures()&&!isTablet) {
                    // The unlock entry goes into the third position, or at the end for short
                    // lists: with 5 programs it sits at index 2, with 1 program at index 1, and
                    // with none at index 0.
                    items.add(minOf(2, items.size), WorkoutTabListItem(
                        type = "2",
                        topText = FizzupApplication.getInstance().getString(R.string.cta_unlock_programs),
                        listener = View.OnClickListener {
                            CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgramList, null)
                        }))
                }
            }

            skeleton?.run {
                // The unlock entry alone does not count as content, so the skeleton stays up until
                // at least one program row exists.
                if (items.count { it.type != "2" } != 0) {
                    hide()
                }
            }

            return items
        }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the two registrations in onCreate; requireActivity throws if the fragment is no
        // longer attached at this point.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshList)
    }

}
