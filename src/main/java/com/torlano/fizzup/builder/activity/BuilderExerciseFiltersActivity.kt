/*
 * Lets the user pick exercise filters for a session type and hands the chosen slugs back to the
 * caller. A caller opens it through start with an ActivityResultLauncher. The incoming slugs seed
 * both selectedSlugs and the view model, and the view model's filters feed the adapter. The
 * adapter's toggle callbacks then edit selectedSlugs, and the validate menu item returns that list
 * as a String array under EXTRA_FILTER_SLUGS.
 */
package com.torlano.fizzup.builder.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import androidx.activity.result.ActivityResultLauncher
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.databinding.BuilderExerciseFiltersBinding

class BuilderExerciseFiltersActivity : BaseActivity(), BuilderExerciseFiltersAdapter.FilterListener {

    private lateinit var binding: BuilderExerciseFiltersBinding

    /**
     * Built on first access through createViewModel, so the intent extras in onCreate reach the
     * same instance that filters is observed on.
     */
    private val viewModel: BuilderExerciseFiltersViewModel by lazy { createViewModel(this) }
    /**
     * Working selection that is returned on validation; the checks in onFilterToggled keep each
     * slug in it at most once.
     */
    private val selectedSlugs = ArrayList<String>()

    override fun onFilterToggled(slug: String, selected: Boolean, name: String, filter: FilterItem) {
        // Adds only absent slugs and removes only present ones, so a repeated toggle with the same
        // state leaves the list unchanged.
        when {
            selected && !selectedSlugs.contains(slug) -> selectedSlugs += slug
            !selected && selectedSlugs.contains(slug) -> selectedSlugs -= slug
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BuilderExerciseFiltersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setTitle(resources.getString(R.string.wb_filters))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ViewUtils.setStatusBarColor(this, R.color.Gray97)

        intent?.getStringExtra(BuilderExerciseFiltersActivity.EXTRA_SESSION_TYPE)?.let {
            viewModel.setSessionType(sessionType = it)
        }

        // Seeding selectedSlugs with the incoming slugs means filters the user never touches are
        // returned as they came in when the user validates.
        intent?.getStringArrayExtra(BuilderExerciseFiltersActivity.EXTRA_FILTER_SLUGS)?.let {
            selectedSlugs.addAll(it.toList())
            viewModel.setFilterSlugs(slugs = it.toList())
        }

        val adapter = BuilderExerciseFiltersAdapter(listener = this)

        binding.recyclerView.let { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        // The progress bar hides on every emission, even a null or empty one; in that case the
        // adapter keeps whatever items it already shows.
        viewModel.filters.observe(this) { filters ->
            binding.progressBar.visibility = View.GONE

            if (!filters.isNullOrEmpty()) {
                adapter.updateItems(filters = filters)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.builder_filter_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.builder_validate_filters_menu -> {
                val returnIntent = Intent()
                // Uses the same key and String array type as the launch extra, so the caller reads
                // the result back with getStringArrayExtra.
                returnIntent.putExtra(BuilderExerciseFiltersActivity.EXTRA_FILTER_SLUGS, selectedSlugs.toTypedArray())
                setResult(RESULT_OK, returnIntent)

                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {

        // The filters already chosen and the session type for which the filters apply
        const val EXTRA_SESSION_TYPE = "BuilderExerciseFiltersActivity.EXTRA_SESSION_TYPE"
        const val EXTRA_FILTER_SLUGS = "BuilderExerciseFiltersActivity.EXTRA_FILTER_SLUGS"

        /**
         * The launcher must be registered by the caller beforehand; it receives RESULT_OK with the
         * selected slugs when the user validates.
         */
        fun start(context: AppCompatActivity, launcher: ActivityResultLauncher<Intent>, sessionType: String, filters: List<String>) {
            val intent = Intent(context, BuilderExerciseFiltersActivity::class.java).apply {
                putExtra(EXTRA_SESSION_TYPE, sessionType)

                // Filter slugs list must be converted to String[]
                putExtra(EXTRA_FILTER_SLUGS, filters.toTypedArray())
            }

            launcher.launch(intent)
        }
    }

    private fun createViewModel(activity: BuilderExerciseFiltersActivity): BuilderExerciseFiltersViewModel {
        val factory = BuilderExerciseFiltersViewModel.Factory(
            FizzupApplication.getInstance(),
            FilterRepository(DatabaseHolder.getInstance().getDatabase().filterDao())
        )

        return ViewModelProvider(activity, factory).get(BuilderExerciseFiltersViewModel::class.java)
    }
}
