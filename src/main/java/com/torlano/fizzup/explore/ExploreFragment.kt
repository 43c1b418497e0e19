/*
 * Builds a scrolling column that holds one titled, horizontal poster row per program category,
 * read from Realm. The view opens a Realm in onCreateView, and onDestroyView closes it and drops
 * the column. render draws from whatever is stored now and runs again when the catalogue sync
 * reports back, replacing every row. Each poster's click sends a locked program to the Pro
 * checkout and any other program to its presentation screen.
 */
package com.torlano.fizzup.explore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.program.ProgramListAdapter
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import io.realm.Realm
import io.realm.Sort

/**
 * Explore: every program category with a row of its program posters, from the local store, then
 * again once the catalogue is synced. A locked program opens the Pro checkout, any other its page.
 */
class ExploreFragment : Fragment() {

    /**
     * Open only between onCreateView and onDestroyView; a null value outside that span makes
     * render do nothing.
     */
    private var realm: Realm? = null
    private var content: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        realm = Realm.getDefaultInstance()
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        content = list
        return NestedScrollView(requireContext()).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        render()
        CoachingProgramUtils.syncCoachingProgramsAndCategories(object : BasicCallbackObject<Any?>() {
            override fun completionHandler(response: Any?) {
                // The sync callback may arrive after the view is gone, so isAdded, plus render's
                // null checks on realm and content, keep it from drawing then.
                activity?.runOnUiThread { if (isAdded) render() }
            }
        }, false)
    }

    private fun render() {
        val realm = realm ?: return
        val list = content ?: return
        // Clearing first lets the second render replace the rows instead of adding a copy of each.
        list.removeAllViews()
        val programs = realm.where(CoachingProgram::class.java).sort("order", Sort.ASCENDING).findAll()
        for (category in realm.where(CoachingProgramCategory::class.java).sort("order", Sort.ASCENDING).findAll()) {
            // A program listed in two categories appears in both rows, while a category without
            // programs gets no title and no row.
            val items = programs.filter { p -> p.categories.any { it.identifier == category.identifier } }.map { item(it) }
            if (items.isEmpty()) continue
            list.addView(TextView(requireContext()).apply {
                text = category.name
                // These are raw pixels, as setPadding takes them.
                setPadding(32, 32, 32, 16)
            })
            list.addView(RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = ProgramListAdapter(requireActivity(), items, resources.getDimensionPixelSize(R.dimen.programPosterWidth))
            })
        }
    }

    private fun item(program: CoachingProgram): WorkoutTabListItem {
        // A premium program is locked unless the member has premium access or already follows it.
        // For example, isFree false, no premium access and isCurrent false give locked. The value
        // is fixed when render runs.
        val locked = !program.isFree && !Member.hasAccessPremiumFeatures() && !program.isCurrent
        // Copied into locals so the click listener never reads the Realm object, whose Realm may
        // be closed by the time of the tap.
        val id = program.identifier
        val background = program.pictureDailyWorkoutUrl
        return WorkoutTabListItem(
            backgroundUrl = program.picturePoster,
            listener = View.OnClickListener {
                if (locked) {
                    CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgramList,
                        bundleOf("CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL" to background))
                } else {
                    startActivity(Intent(requireContext(), ProgramPresentationActivity::class.java).putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", id))
                }
            },
            type = "0",
            topText = if (program.isNew) getString(R.string.common_new) else null,
            bottomText = program.name,
            locked = locked,
            done = program.completion != null && program.completion >= 100
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        realm?.close()
        realm = null
        content = null
    }

    companion object {
        /**
         * isLegacyFitness: the explore page of the older fitness home; standalone: shown in its own
         * screen (ExploreFragmentActivity). Both are kept in the arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(isLegacyFitness: Boolean = false, standalone: Boolean = false) = ExploreFragment().apply {
            // Both flags default to false, and @JvmOverloads gives Java callers the shorter forms
            // too.
            arguments = bundleOf("isLegacyFitness" to isLegacyFitness, "standalone" to standalone)
        }
    }
}
