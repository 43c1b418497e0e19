/*
 * Compose pieces for recipe lists: a card, an error message and a search bar. The card stacks a
 * fixed-ratio cover, loaded by Glide from a URL that ImageUtils.getResizedWidth derives with the
 * screen width, over the recipe's non-empty labels; a white lock is centred on the cover when
 * isLocked says so. The search bar holds its own text state, and callers only receive its changes
 * through callbacks.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.glide.GlideImage
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.ImageUtils
import extensions.isLocked
import model.Item

/** A recipe's card: its cover (a lock over it when the recipe is locked) and its texts. */
@Composable
fun RecipeCard(item: Item, screenWidthDp: Int, ratio: Float, labels: List<String>, onClick: () -> Unit) {
    // The clickable modifier sits on the whole column, so tapping the cover or any label runs
    // onClick.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Box(Modifier.fillMaxWidth().aspectRatio(ratio)) {
            // The lambda gives Glide its model, the URL that getResizedWidth returns for this
            // screen width and the item's image URL.
            GlideImage({ ImageUtils.getResizedWidth(screenWidthDp, item.imageUrl) }, Modifier.fillMaxWidth().aspectRatio(ratio))
            // The lock has no content description, so accessibility services do not announce it.
            if (isLocked(item)) Icon(Icons.Default.Lock, null, Modifier.align(Alignment.Center), tint = Color.White)
        }
        // Labels are filtered before indexing, so the first non-empty label is the bold one. For
        // example, ["", "Salad", "10 min"] shows "Salad" in bold and "10 min" in the regular
        // weight.
        labels.filter { it.isNotEmpty() }.forEachIndexed { i, label ->
            Text(label, Modifier.padding(top = 4.dp), fontWeight = if (i == 0) FontWeight.Bold else null)
        }
    }
}

/** What a list shows when its recipes could not be loaded. */
@Composable
fun ErrorContent() {
    // The error text fills the width with 32dp padding and is centred.
    Text(stringResource(R.string.nutrition_recipes_search_error), Modifier.fillMaxWidth().padding(32.dp), textAlign = TextAlign.Center)
}

/** The recipe search field: each change goes to onQueryChange, the keyboard's search to onSearch. */
@Composable
fun RecipeSearchBar(
    modifier: Modifier, placeholder: String, isExploreRecipes: Boolean,
    onQueryChange: (String) -> Unit, onSearch: (String) -> Unit
) {
    // remember keeps the text across recompositions, but the field starts empty each time it
    // enters the composition.
    var text by remember { mutableStateOf("") }
    // Each change updates the local text before onQueryChange sees it, and the keyboard's search
    // action passes the current text to onSearch.
    TextField(
        text, { text = it; onQueryChange(it) }, modifier.fillMaxWidth(), singleLine = true,
        placeholder = { Text(placeholder) }, leadingIcon = { Icon(Icons.Default.Search, null) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(text) }),
        textStyle = MaterialTheme.typography.body1
    )
}
