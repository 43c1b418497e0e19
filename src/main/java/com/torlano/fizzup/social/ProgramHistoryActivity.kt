/*
 * Shows the user's completed coaching programs in a vertical list. The view model comes from a
 * factory that wraps a CoachingProgramRepository built on CoachingProgramDao, plus the
 * application. Each list that observeList delivers goes to updateList. On the first list,
 * updateList creates the adapter and layout manager; later lists reuse both. An analytics event is
 * logged once per onCreate.
 */
package com.torlano.fizzup.social

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.databinding.ActivityProgramHistoryBinding

class ProgramHistoryActivity : AppCompatActivity() {
    /**
     * The viewModels delegate is lazy, so createViewModelFactory first runs when observeList
     * touches the view model in onCreate, after the binding is set.
     */
    private val viewModel: ProgramHistoryViewModel by viewModels { createViewModelFactory() }

    private lateinit var binding: ActivityProgramHistoryBinding
    private var adapter: ProgramHistoryAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.run {
            title = getString(R.string.common_completed_programs)
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }

        viewModel.observeList {
            updateList(it)
        }

        AnalyticsTracker.logEvent(AnalyticsTracker.AnalyticsEvent.PROGRESS_REPORT_LIST.value())
    }

    /**
     * The Up arrow finishes the activity, but the item is still passed to super and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun createViewModelFactory(): ProgramHistoryViewModel.Factory {
        val coachingProgramDao = CoachingProgramDao
        val coachingProgramRepository = CoachingProgramRepository(coachingProgramDao)
        // The application context is cast to Application because the factory needs an Application
        // rather than a plain Context.
        val application = FizzupApplication.instance().applicationContext as Application
        return ProgramHistoryViewModel.Factory(coachingProgramRepository, application)
    }

    /**
     * The first call builds the adapter with the given items. Later calls push new items into the
     * same adapter instance through setItems.
     */
    private fun updateList(items: List<ProgramHistoryItem>) {
        if (adapter == null) {
            adapter = ProgramHistoryAdapter(this, items)
        } else {
            adapter!!.setItems(items)
        }

        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        // Both are reassigned on every update, even when the instances have not changed.
        binding.recyclerView.apply {
            adapter = this@ProgramHistoryActivity.adapter
            layoutManager = this@ProgramHistoryActivity.layoutManager
        }
    }

    companion object {
        /**
         * The activity is started without extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ProgramHistoryActivity::class.java))
        }
    }
}
