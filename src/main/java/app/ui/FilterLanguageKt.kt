/*
 * Shows a selectable list of languages for a language filter and starts loading them through the
 * view model when the screen first composes. The load coroutine writes the view model's state,
 * which is collected here as stateOut. Each row's checked flag comes from getStateFor. Tapping the
 * row or its radio button reports a selected state for that language's group through
 * updateStateFor. The caller owns the selection state; this screen only reads and reports it.
 */
package app.ui

import app.ui.theme.ColorPalette

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.FilterLanguageViewModel
import com.jalrilia.filter.FilterLanguage
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.successNotEmptyView
import kotlinx.coroutines.launch

@Composable
fun FilterLanguageScreen(
    filter: FilterLanguage,
    getStateFor: (id8: Int?, group: Int?) -> FilterOptionState<Boolean>,
    updateStateFor: (FilterLanguage, FilterOptionState<Boolean>) -> Unit,
    model: FilterLanguageViewModel = hiltViewModel()
) {

    // Collected with lifecycle awareness, so each new state the load publishes triggers
    // recomposition while the screen is active.
    val stateOut by model.stateOut.collectAsStateWithLifecycle()

    // Keyed on Unit, so the load starts once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Launched in the view model's scope, so the load keeps running even if the screen leaves
        // composition before it finishes.
        model.viewModelScope.launch { LoadLanguagesCoroutine(model).load() }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loaded items are also stored on the filter as its groups, and this assignment runs
        // again on every recomposition of this block.
        stateOut.successNotEmptyView { items ->
            filter.groups = items
            for (lang in items) {
                // A null state counts as unchecked.
                val isChecked = getStateFor(filter.id, lang.groupId).state ?: false
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = SelectLanguageAction(
                                updateStateFor,
                                filter,
                                lang
                            )::invoke),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = lang.nativeName,
                        modifier = Modifier.padding(16.dp),
                        color = app.ui.theme.ColorPalette.swatch5,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Clicking the button sends the same selected state as clicking the row, so
                    // neither control can clear a selection.
                    RadioButton(
                        selected = isChecked,
                        onClick = SelectLanguageCallback(
                            updateStateFor,
                            filter,
                            lang
                        )::invoke,
                        enabled = true,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = MaterialTheme.colorScheme.tertiary
                        )
                    )
                }
            }
        }
    }
}
