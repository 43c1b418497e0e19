package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlano.fizzup.programpage.cloud.ProgramRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The program summary at the end of sign-up: the program's poster, rating and length, read from the web API. */
class ProgramSummaryViewModel(private val programId: String, private val repository: ProgramRepository) : ViewModel() {

    class Factory(private val programId: String, private val repository: ProgramRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProgramSummaryViewModel(programId, repository) as T
    }

    /** image: the program's poster; rating: its average (0 when nobody rated it); progression: its length in weeks. */
    data class UiState(val isLoading: Boolean = true, val image: String? = null, val rating: Double = 0.0, val ratingCount: Int = 0,
                       val progression: String = "")

    private val state = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = state

    init {
        viewModelScope.launch {
            val detail = withContext(Dispatchers.IO) { repository.detail(programId) }
            state.value = UiState(false, detail?.optString("picture_poster")?.takeIf { it.isNotEmpty() }, detail?.optDouble("average_rating", 0.0) ?: 0.0,
                detail?.optInt("nb_ratings") ?: 0, detail?.optInt("nb_weeks")?.toString() ?: "")
        }
    }
}
