package com.torlano.fizzup.recipes.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.nutrition.RecipeCategory
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.RecipeSection
import repository.RecipeRepository

/**
 * Recipe search over the stored catalogue: the results follow the query and the catalogue (a
 * reload by the main view model or by refresh() shows at once).
 */
class RecipeSearchViewModel(private val repository: RecipeRepository) : ViewModel() {

    sealed class SearchUiState {
        object Loading : SearchUiState()
        data class EmptyResult(val query: String) : SearchUiState()
        object Error : SearchUiState()
        data class Success(val sections: List<RecipeSection>) : SearchUiState()
    }

    /** Initial until a query is searched; back to Initial when the query is cleared. */
    sealed class SearchState {
        object Initial : SearchState()
        object Searched : SearchState()
    }

    class Factory(private val repository: RecipeRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RecipeSearchViewModel(repository) as T
    }

    var query: String = ""
        private set
    private val ui = MutableStateFlow<SearchUiState>(SearchUiState.Loading)
    val uiState: StateFlow<SearchUiState> = ui
    private val search = MutableStateFlow<SearchState>(SearchState.Initial)
    val searchState: StateFlow<SearchState> = search

    private val realm = Realm.getDefaultInstance()
    private val catalogue: RealmResults<RecipeCategory> = realm.where(RecipeCategory::class.java).findAll()
    private val listener = RealmChangeListener<RealmResults<RecipeCategory>> { show() }

    init {
        catalogue.addChangeListener(listener)
        show()
    }

    fun onQueryChange(text: String) {
        query = text
        if (text.isEmpty()) search.value = SearchState.Initial
    }

    fun onSearch(text: String) {
        query = text
        search.value = if (text.isEmpty()) SearchState.Initial else SearchState.Searched
        show()
    }

    /** Loads the catalogue again (the dietary restrictions may have changed), then searches. */
    fun refresh() {
        ui.value = SearchUiState.Loading
        repository.load { error -> if (error != null) ui.value = SearchUiState.Error else show() }
    }

    private fun show() {
        if (repository.isEmpty()) return
        val sections = repository.search(query)
        ui.value = if (sections.isEmpty()) SearchUiState.EmptyResult(query) else SearchUiState.Success(sections)
    }

    override fun onCleared() {
        catalogue.removeChangeListener(listener)
        realm.close()
    }
}
