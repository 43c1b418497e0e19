/*
 * Loads one program category, called a shelf, from Realm into plain ShelfProgram values and shows
 * them through Compose. FullProgramShelfActivityViewModel calls ProgramShelfRepository.load and
 * publishes the title and list as Compose state, so screens reading title and programs recompose
 * when load finishes. ProgramCard takes its size from the caller and marks locked posters with
 * isProgramLocked, the same premium rule ExploreFragment applies.
 */
package com.torlano.fizzup.explore

import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import io.realm.Realm
import io.realm.Sort

/** A program of a shelf: its slug, poster and poster height (dp, at full width). */
data class ShelfProgram(val programId: String, val name: String, val imageUrl: String?, val heightDp: Int, val isFree: Boolean, val isCurrent: Boolean)

/** Shelves are the program categories; a shelf's id is the category's identifier. */
class ProgramShelfRepository {
    fun load(shelfId: String): Pair<String, List<ShelfProgram>> {
        // Each call opens its own Realm, and the finally block closes it; the result holds only
        // copied values, so it stays usable afterwards.
        val realm = Realm.getDefaultInstance()
        try {
            // The shelf id must parse as a Long: "12" looks up category 12, while "abc" or an
            // unknown id returns an empty title and list.
            val id = shelfId.toLongOrNull() ?: return Pair("", emptyList())
            val category = realm.where(CoachingProgramCategory::class.java).equalTo("identifier", id).findFirst() ?: return Pair("", emptyList())
            val programs = realm.where(CoachingProgram::class.java).sort("order", Sort.ASCENDING).findAll()
                .filter { p -> p.categories.any { it.identifier == category.identifier } }
                .map { ShelfProgram(it.fizzup_name, it.name, it.picturePoster, POSTER_HEIGHT, it.isFree, it.isCurrent) }
            return Pair(category.name, programs)
        } finally {
            realm.close()
        }
    }

    companion object {
        /**
         * Poster height in dp at the 180dp width computeCardSize scales from; for example,
         * computeCardSize(120, 260) gives 260 * 120 / 180 = 173dp after integer division.
         */
        const val POSTER_HEIGHT = 260
    }
}

class FullProgramShelfActivityViewModel(private val shelfId: String, private val repository: ProgramShelfRepository) : ViewModel() {
    private val titleState = mutableStateOf("")
    private val programsState = mutableStateOf<List<ShelfProgram>>(emptyList())
    val title: State<String> get() = titleState
    val programs: State<List<ShelfProgram>> get() = programsState

    fun load() {
        // Runs synchronously on the calling thread, and both states change together after the
        // Realm is closed.
        val (name, programs) = repository.load(shelfId)
        titleState.value = name
        programsState.value = programs
    }

    class Factory(private val shelfId: String, private val repository: ProgramShelfRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FullProgramShelfActivityViewModel(shelfId, repository) as T
    }
}

/** A premium program is locked for a member without premium access, unless already followed. */
fun isProgramLocked(program: ShelfProgram): Boolean = !program.isFree && !Member.hasAccessPremiumFeatures() && !program.isCurrent

/** A card widthDp wide keeping the poster's ratio (posters are POSTER_HEIGHT high at 180dp wide). */
fun computeCardSize(widthDp: Int, heightDp: Int): DpSize = DpSize(widthDp.dp, (heightDp * widthDp / 180).dp)

/** A program poster; a locked program shows a lock. */
@Composable
fun ProgramCard(size: DpSize, program: ShelfProgram, onClick: () -> Unit) {
    Box(Modifier.size(size).clickable(onClick = onClick)) {
        // The factory builds the ImageView once, and the update block runs again on recomposition,
        // so a new program's image loads into the same view.
        AndroidView(factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }, modifier = Modifier.size(size)) {
            Glide.with(it).load(program.imageUrl).into(it)
        }
        // Without a poster URL, the program's name is drawn in the centre so the card is not
        // blank.
        if (program.imageUrl == null) Text(program.name, Modifier.align(Alignment.Center))
        // Drawn last, so the lock sits over the image at the top end corner.
        if (isProgramLocked(program)) Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.align(Alignment.TopEnd))
    }
}

@Composable
fun FizzupTopAppBar(title: String, onBackClicked: () -> Unit) = TopAppBar(
    title = { Text(title) },
    navigationIcon = { IconButton(onClick = onBackClicked) { Icon(Icons.Filled.ArrowBack, contentDescription = null) } }
)
