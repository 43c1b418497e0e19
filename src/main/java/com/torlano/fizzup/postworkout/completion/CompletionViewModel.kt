/*
 * Shows a coaching program's completion after a workout. CompletionRepository reads the member's
 * program from Realm into a plain Completion. CompletionViewModel.load publishes that in
 * completion, or posts Close in result when there is no program. CompletionScreen observes
 * completion and draws the program name, the percentage and a progress bar above an OK button.
 */
package com.torlano.fizzup.postworkout.completion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import io.realm.Realm

/** A program's completion as of a workout's date. */
data class Completion(val programName: String, val percent: Int, val date: String)

/**
 * Sealed so observers can branch on it exhaustively; Close is its only case.
 */
sealed class CompletionEvent {
    object Close : CompletionEvent()
}

/** Reads the member's coaching program (the current one when no id is given) from Realm. */
class CompletionRepository {
    /**
     * use closes the Realm when the block ends, which is why the values are copied into a plain
     * Completion first.
     */
    fun completion(mcpId: String?, date: String): Completion? = Realm.getDefaultInstance().use { realm ->
        val program = mcpId?.toLongOrNull()?.let { realm.where(MemberCoachingProgram::class.java).equalTo("identifier", it).findFirst() }
            ?: MemberCoachingProgram.getCurrent(realm)
        // No program at all gives null. A missing program name becomes "". The date is passed
        // through unchanged.
        program?.let { Completion(it.program?.name ?: "", it.completion, date) }
    }
}

class CompletionViewModel(private val repository: CompletionRepository) : ViewModel() {
    private val _completion = MutableLiveData<Completion?>()
    val completion: LiveData<Completion?> get() = _completion
    /**
     * Being LiveData, the last event is replayed to an observer that attaches later, so Close can
     * be seen again after a re-subscription.
     */
    private val _result = MutableLiveData<CompletionEvent>()
    val result: LiveData<CompletionEvent> get() = _result

    /**
     * The Realm read runs on the calling thread, and setting .value must happen on the main
     * thread, so load is called from the main thread.
     */
    fun load(mcpId: String?, date: String) {
        val completion = repository.completion(mcpId, date)
        // Nothing to show without a program: the screen closes.
        if (completion == null) _result.value = CompletionEvent.Close else _completion.value = completion
    }

    /**
     * Returns a CompletionViewModel whatever modelClass asks for.
     */
    class Factory(private val repository: CompletionRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CompletionViewModel(repository) as T
    }
}

@Composable
fun CompletionScreen(viewModel: CompletionViewModel, onClose: () -> Unit) {
    // Stays null until load publishes a completion.
    val completion by viewModel.completion.observeAsState()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Until a completion arrives, only the OK button is drawn.
        completion?.let {
            Text(it.programName, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            Text("${it.percent} %", style = MaterialTheme.typography.displayMedium)
            // The bar takes a 0 to 1 fraction, so 45 percent gives 0.45.
            LinearProgressIndicator(progress = { it.percent / 100f }, modifier = Modifier.fillMaxWidth())
        }
        Spacer(Modifier.height(32.dp))
        // OK calls onClose directly, independent of the result event.
        Button(onClick = onClose, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_ok)) }
    }
}
