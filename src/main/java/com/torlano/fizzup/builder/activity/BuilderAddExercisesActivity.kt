/*
 * Lets the user search and pick exercises for one session type, then returns the picks to the
 * calling activity. onCreate reads the session type, sets up the search bar, gets the view model
 * and observes its LiveData values. Those values drive the loader, the no-result message, the add
 * button, the next-page loading row and the page size. Typed or submitted search text, and
 * scrolling near the end of the list, are passed to the view model. New results arrive through the
 * exerciseList observer and replace the adapter's items. The add button finishes with RESULT_OK
 * and the selection; back and the up arrow finish with RESULT_CANCELED.
 */
package com.torlano.fizzup.builder.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.BuilderAddExercisesAdapter
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.utils.PaginationListener
import com.torlano.utils.SystemUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BuilderAddExercisesActivity : FizzupActivity() {

    private var model: WorkoutBuilderViewModel? = null
    private lateinit var adapter: BuilderAddExercisesAdapter
    private lateinit var paginationListener: PaginationListener
    private lateinit var sessionType: String

    // Views of activity_builder_add_exercises
    private val builderAddExercisesSearchBar get() = findViewById<SearchView>(R.id.builderAddExercisesSearchBar)
    private val builderAddExercisesLoader get() = findViewById<TextView>(R.id.builderAddExercisesLoader)
    private val builderAddExercisesNoResultGroup get() = findViewById<LinearLayout>(R.id.builderAddExercisesNoResultGroup)
    private val builderAddExercisesNoResultMessage get() = findViewById<TextView>(R.id.builderAddExercisesNoResultMessage)
    private val builderAddExercisesButton get() = findViewById<TextView>(R.id.builderAddExercisesButton)
    private val builderAddExercisesRecycler get() = findViewById<RecyclerView>(R.id.builderAddExercisesRecycler)
    private val builderAddExercisesRoot get() = findViewById<LinearLayout>(R.id.builderAddExercisesRoot)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_builder_add_exercises)

        supportActionBar?.title = getString(R.string.wb_workout_add_exercises)

        intent?.apply {
            // getStringExtra gives null when the extra is missing, and Kotlin's null toString()
            // yields the text "null". So sessionType is always set, and is "null" in that case.
            sessionType = getStringExtra(EXTRA_SESSION_TYPE).toString()
        }

        supportActionBar?.apply {
            elevation = 0f
            setHomeAsUpIndicator(R.drawable.ic_close_black)
            setDisplayHomeAsUpEnabled(true)
        }

        SystemUtils.setColorOfActionBarAndStatusBar(this, R.color.Gray97)

        builderAddExercisesSearchBar.queryHint = getString(R.string.wb_add_exercises_search_placeholder)
        // Keeps the search field expanded and editable from the start, not collapsed to an icon.
        builderAddExercisesSearchBar.isIconified = false
        builderAddExercisesSearchBar.setIconifiedByDefault(false)
        builderAddExercisesSearchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting asks directly for a page filtered by the query. Each keystroke
                // instead goes to queryTextChanged, so the view model decides when to refetch.
                model?.getExercisesPage(sessionType, query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    model?.queryTextChanged(it, sessionType)
                }
                return true
            }

        })

        // ViewModelProvider returns the existing model after a configuration change; the factory
        // and repository only matter the first time.
        model = ViewModelProvider(this, WorkoutBuilderViewModel.WorkoutBuilderViewModelFactory(
                FizzupApplication.getInstance(),
                WorkoutBuilderRepository(FizzupDatabase.getInstance().roomDatabase.getBuilderDao())
        )).get(WorkoutBuilderViewModel::class.java)

        // Some observers below use adapter and paginationListener, which are assigned further
        // down. LiveData only delivers values once the activity is started, after onCreate has set
        // both.
        model?.exerciseList?.observe(this, Observer<List<BuilderAddExercisesAdapter.ExerciseRow>> { elements ->
            updateList(elements)
        })

        model?.displayMainLoader?.observe(this, Observer<Boolean> {
            if (it) {
                builderAddExercisesLoader.visibility = View.VISIBLE
            } else {
                builderAddExercisesLoader.visibility = View.GONE
            }
        })

        model?.displayNextPageLoader?.observe(this, Observer<Boolean> {
            if (it) {
                // The next-page indicator is a row inside the adapter, not a separate view.
                adapter.addLoading()
            } else {
                adapter.removeLoading()
            }
        })

        model?.noResultText?.observe(this, Observer<String?> {
            if (it != null) {
                builderAddExercisesNoResultGroup.visibility = View.VISIBLE
                builderAddExercisesNoResultMessage.text = it
            } else {
                builderAddExercisesNoResultGroup.visibility = View.GONE
            }
        })

        model?.exercisesToAdd?.observe(this, Observer<List<WBExercise>> {
            if (it.isNotEmpty()) {
                builderAddExercisesButton.visibility = View.VISIBLE
                // The label uses the selection count for both the plural choice and the number.
                // For example, 3 picked exercises gives the plural form filled with 3.
                builderAddExercisesButton.text = resources.getQuantityString(R.plurals.wb_add_exercises, it.size, it.size)
            } else {
                builderAddExercisesButton.visibility = View.GONE
            }
        })

        model?.pageSize?.observe(this, Observer<Int> {
            paginationListener.pageSize = it
        })

        adapter = BuilderAddExercisesAdapter(this, model)

        builderAddExercisesRecycler.run {
            layoutManager = LinearLayoutManager(this@BuilderAddExercisesActivity)
            adapter = this@BuilderAddExercisesActivity.adapter
            visibility = View.VISIBLE
        }

        // The cast holds because a LinearLayoutManager is set on the recycler just above.
        paginationListener = object : PaginationListener(builderAddExercisesRecycler.layoutManager as LinearLayoutManager) {
            private var isLastPage = false

            override fun loadMoreItems() {
                model?.loadMoreItems(sessionType)
            }

            override fun isLastPage(): Boolean {
                // With no model this reports the last page and not loading, so scrolling never
                // calls loadMoreItems.
                return model?.isLastPage ?: true
            }

            override fun isLoading(): Boolean {
                return model?.isLoading ?: false
            }

            override fun setLastPage(lastPage: Boolean) {
                isLastPage = lastPage
            }
        }

        builderAddExercisesRecycler.addOnScrollListener(paginationListener)

        builderAddExercisesButton.setOnClickListener {
            val intent = Intent()
            // Sends the adapter's current selection under a fixed string key; the caller must read
            // the same key.
            intent.putExtra("BuilderEditionActivity.RESULT_EXERCISES_TO_ADD", adapter.getSelection())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        fetchExercises()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow, shown as a close icon, acts like back, so it also sets
            // RESULT_CANCELED.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Asks the root layout to take focus each time the activity comes back to the foreground.
        builderAddExercisesRoot.requestFocus()
    }

    override fun onBackPressed() {
        // Set before super so the caller sees a cancelled result when the activity finishes.
        setResult(Activity.RESULT_CANCELED)

        super.onBackPressed()
    }

    fun fetchExercises() {
        // A null query asks for the first page without a search filter.
        model?.getExercisesPage(sessionType, null)
    }

    private fun updateList(elements: List<BuilderAddExercisesAdapter.ExerciseRow>) {
        // Copies the list into a new mutable list and redraws every row, not only the changed
        // ones.
        adapter.items = elements.toMutableList()
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val EXTRA_SESSION_TYPE = "BuilderAddExercisesActivity.EXTRA_SESSION_TYPE"

        fun show(context: AppCompatActivity, sessionType: String) {
            val intent = Intent(context, BuilderAddExercisesActivity::class.java)
            intent.putExtra(EXTRA_SESSION_TYPE, sessionType)
            // The caller gets the result in onActivityResult under request code 2350, so it must
            // check that same code.
            context.startActivityForResult(intent, 2350)
        }
    }

}
