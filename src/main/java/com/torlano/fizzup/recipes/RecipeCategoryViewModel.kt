package com.torlano.fizzup.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.utils.errorManagement.Error
import data.DataRepository
import errors.ErrorEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.Item

/** The recipes of one category, or the member's bookmarked recipes; failures go to error(). */
class RecipeCategoryViewModel(
    private val categoryId: Long,
    private val isFavorites: Boolean,
    private val dataRepository: DataRepository
) : ViewModel() {

    class Factory(private val categoryId: Long, private val isFavorites: Boolean, private val dataRepository: DataRepository) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RecipeCategoryViewModel(categoryId, isFavorites, dataRepository) as T
    }

    private val items = MutableStateFlow<List<Item>>(emptyList())
    private val errors = MutableLiveData<ErrorEvent>()

    fun recipes(): StateFlow<List<Item>> = items

    fun error(): LiveData<ErrorEvent> = errors

    fun load() = dataRepository.recipes(categoryId, ::show)

    fun loadFavorites() = dataRepository.favorites(::show)

    private fun show(list: List<Item>?, error: Error?) {
        if (list != null) items.value = list else errors.value = ErrorEvent(error?.message ?: "")
    }
}
