/*
 * Shows coaching program categories as tabs over a ViewPager, with one page per category supplied
 * by ProgramListPagerAdapter. The Realm is borrowed from the host activity in onAttach, so the
 * host must be a RealmActivity, and the fragment never closes it. onViewCreated queries the stored
 * categories. If the query returns none, a change listener hides the progress bar when the data
 * changes, and a background sync is then started. onDestroyView detaches that listener.
 */
package com.torlano.fizzup.controller.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.RealmActivity
import com.torlano.fizzup.controller.activity.program.ProgramListPagerAdapter
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.utils.ViewUtils
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * Use the [ProgramsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgramsFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private var programListPagerAdapter: ProgramListPagerAdapter? = null
    private var realm: Realm? = null
    private var categoryResults: RealmResults<CoachingProgramCategory>? = null
    /**
     * Hides the progress bar on any change to the watched results, whatever their new size.
     */
    private val categoriesListener = RealmChangeListener<RealmResults<CoachingProgramCategory>> { _ -> view?.findViewById<ProgressBar>(R.id.programListProgress)?.visibility = View.GONE }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_program_list_fullscreen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setElevation(requireView().findViewById<TabLayout>(R.id.tablayout), ViewUtils.getSizeInDp(context, 4).toFloat())
        // Runs after onAttach has set realm; categories are sorted by their "order" field.
        val categories = RealmUtils.findAll(realm, CoachingProgramCategory::class.java).sort("order")

        // When categories already exist, the spinner is hidden at once and no listener is
        // attached; otherwise the results are kept so the listener can be removed in
        // onDestroyView.
        if (categories != null && !categories.isEmpty()) {
            requireView().findViewById<ProgressBar>(R.id.programListProgress)?.visibility = View.GONE
        } else {
            categoryResults = categories
            categories?.addChangeListener(categoriesListener)
        }

        if (fragmentManager != null)
            // Pages are child fragments, so they are managed by this fragment's child fragment
            // manager.
            programListPagerAdapter = ProgramListPagerAdapter(childFragmentManager, categories)

        requireView().findViewById<ViewPager>(R.id.pager)?.adapter = programListPagerAdapter
        // Tabs are generated from the pager's pages and stay in step with its selection.
        requireView().findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById(R.id.pager))

        // Sync starts after the pager is built; new data reaches the screen through the Realm
        // results, not through a callback here.
        syncPrograms()
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView, so the listener cannot touch a view that is being
        // destroyed.
        categoryResults?.removeChangeListener(categoriesListener)
        categoryResults = null
        super.onDestroyView()
    }

    private fun syncPrograms() {
        CoachingProgramUtils.syncCoachingProgramsAndCategories(null, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RealmActivity) {
            this.realm = context.getRealmInstance()
        } else {
            // Any other host fails at attach time, before a view exists.
            throw RuntimeException("$context must implement RealmActivity")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {

        @JvmStatic
        fun newInstance(): ProgramsFragment {
            return ProgramsFragment()
        }
    }
}
