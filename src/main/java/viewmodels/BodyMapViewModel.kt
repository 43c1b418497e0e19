package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repositories.BodyMapRepository

/** Saves the member's body zones for the settings' body map screen. */
class BodyMapViewModel(private val repository: BodyMapRepository) : ViewModel() {

    class Factory(private val repository: BodyMapRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BodyMapViewModel(repository) as T
    }

    /** Sends the zones off the main thread; the callback gets, on the main thread, whether they were saved. */
    fun updateBodyZones(bodyZones: List<Boolean>, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            callback(withContext(Dispatchers.IO) { repository.updateBodyZones(bodyZones) })
        }
    }
}
