/*
 * Turns the distinct equipment names of the cached builder exercises into tickable filters and
 * shows them as check boxes. FilterDao queries the Room database's underlying SQLite directly, and
 * FilterRepository derives a slug for each name. The view model loads the list on a background
 * dispatcher once, at creation, and marks an item selected when its slug is among those given to
 * setFilterSlugs. The adapter writes check changes back into the bound FilterItem and reports them
 * to its listener.
 */
package com.torlano.fizzup.builder.activity

import android.app.Application
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.database.FizzupRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The exercise filters of the workout builder (BuilderExerciseFiltersActivity): the classes its
// imports named in short packages, written from what the screen calls.

/** One filter the member can tick; its slug is what the screen hands back. */
data class FilterItem(val slug: String, val name: String, var isSelected: Boolean = false)

/** Reads the filters from the builder's exercise cache: one filter per equipment of the cached exercises. */
class FilterDao(private val db: FizzupRoomDatabase) {
    /**
     * Nulls and empty strings are filtered out in SQL, and DISTINCT with ORDER BY gives each name
     * once, in ascending order. The cursor is closed by use once the list is filled.
     */
    fun equipmentNames(): List<String> =
        db.openHelper.readableDatabase.query(
            "SELECT DISTINCT ${WBExercise.EquipmentNameColumnName} FROM ${WBExercise.TableName} " +
                "WHERE ${WBExercise.EquipmentNameColumnName} IS NOT NULL AND ${WBExercise.EquipmentNameColumnName} <> '' " +
                "ORDER BY ${WBExercise.EquipmentNameColumnName}"
        ).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
}

fun FizzupRoomDatabase.filterDao() = FilterDao(this)

class FilterRepository(private val filterDao: FilterDao) {
    fun getFilters(): List<FilterItem> =
        filterDao.equipmentNames().map { FilterItem(slug = it.trim().lowercase().replace(Regex("\\s+"), "-"), name = it) }
}

/** Filters for one session type, with the slugs already chosen marked selected. */
class BuilderExerciseFiltersViewModel(application: Application, private val repository: FilterRepository) : ViewModel() {
    private var sessionType: String? = null
    private var filterSlugs: List<String> = emptyList()

    private val _filters = MutableLiveData<List<FilterItem>?>()
    val filters: LiveData<List<FilterItem>?>
        get() = _filters

    init {
        load()
    }

    fun setSessionType(sessionType: String) {
        this.sessionType = sessionType
    }

    fun setFilterSlugs(slugs: List<String>) {
        filterSlugs = slugs
        // The list is re-mapped only once it has loaded. Before that, the slugs wait in
        // filterSlugs and load applies them when its result arrives.
        _filters.value?.let { list -> _filters.value = list.map { it.copy(isSelected = it.slug in slugs) } }
    }

    private fun load() {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) { repository.getFilters() }
            // After withContext this runs back on viewModelScope's main dispatcher, so setting
            // value directly is allowed.
            _filters.value = list.map { it.copy(isSelected = it.slug in filterSlugs) }
        }
    }

    class Factory(private val application: Application, private val repository: FilterRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BuilderExerciseFiltersViewModel(application, repository) as T
    }
}

/** One check box a filter. */
class BuilderExerciseFiltersAdapter(private val listener: FilterListener) : RecyclerView.Adapter<BuilderExerciseFiltersAdapter.FilterViewHolder>() {

    interface FilterListener {
        fun onFilterToggled(slug: String, selected: Boolean, name: String, filter: FilterItem)
    }

    class FilterViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    private var items: List<FilterItem> = emptyList()

    fun updateItems(filters: List<FilterItem>) {
        items = filters
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterViewHolder(CheckBox(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filter = items[position]
        // The listener is cleared before isChecked is set, so binding a recycled box does not fire
        // the previous item's callback.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = filter.name
        holder.checkBox.isChecked = filter.isSelected
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            filter.isSelected = checked
            listener.onFilterToggled(filter.slug, checked, filter.name, filter)
        }
    }

    override fun getItemCount() = items.size
}
