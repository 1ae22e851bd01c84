/*
 * Renders the place-search panel as a composable lambda that AnimatedVisibility can call: a close
 * button and a text field in one row, then a height-capped list of suggestions. The typed text and
 * a loading flag are local remembered state. The open flag, error text and suggestions come from
 * the caller, and each edit and each suggestion tap is handed to an action built with the view
 * model.
 */
package app.mapsearch

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.FocusableButton
import com.jalrilia.R
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

/**
 * The place search over the map: typing asks the Places client for suggestions, a tap on one moves
 * the search there, the close button hides the overlay. A failed request reports [errorMessage].
 */
internal class SearchOverlayContent(
    private val isSearchOpen: MutableState<Boolean>,
    private val screenHeight: Int,
    private val errorMessage: MutableState<String?>,
    private val viewModel: MapSearchViewModel,
    private val hint: String,
    private val suggestions: State<List<AutocompleteResult>>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // These are remembered, so the typed text and loading flag survive recomposition but start
        // empty each time the overlay enters the composition again.
        val placeName = remember { mutableStateOf("") }
        val loading = remember { mutableStateOf(false) }
        // This is read once per composition and passed on as a plain string, so the actions built
        // below see the error text as it stood then; a null error becomes empty.
        val error = errorMessage.value.orEmpty()
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FocusableButton(
                    iconRes = R.drawable.ic_mini_player_close,
                    iconTint = MaterialTheme.colorScheme.onSecondaryContainer,
                    backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
                    onClick = remember(isSearchOpen) { ClearFlagAction(isSearchOpen) },
                )
                // Each keystroke stores the text, raises the loading flag and invokes a new query
                // action with the full text, so typing five letters invokes it five times.
                OutlinedTextField(
                    value = placeName.value,
                    onValueChange = {
                        placeName.value = it
                        loading.value = true
                        MapSearchQueryAction(viewModel, error).invoke(it)
                    },
                    placeholder = { Text(hint) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The list is capped at the screen height taken as dp, so a long list scrolls inside
            // the overlay.
            LazyColumn(modifier = Modifier.heightIn(max = screenHeight.dp)) {
                items(suggestions.value) { suggestion ->
                    Text(
                        suggestion.address,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = FetchPlaceAction(suggestion, viewModel, error, loading, placeName))
                            .padding(vertical = 12.dp),
                    )
                }
            }
        }
    }
}
