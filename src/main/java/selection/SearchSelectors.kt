/*
 * Two stateless selector pieces for the browse screens: a row of content chips beside a sport
 * chip, and a modal sheet listing sports with radio buttons. The caller holds the current content,
 * sport and sheet state, and changes them from the callbacks.
 */
package selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.collections.immutable.ImmutableList
import sport.SportSelector

/** The content kinds as chips (the current one selected), then the current sport's chip. */
@Composable
fun ContentSportSelector(
    contents: ImmutableList<JalriliaContent>,
    content: JalriliaContent,
    onContentChange: (JalriliaContent) -> Unit,
    sport: JalriliaSport,
    onSportChange: (JalriliaSport) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the chips only the space left once the sport chip is measured, so the
        // sport chip stays visible and the content chips scroll beside it.
        LazyRow(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The label comes from the content type's string resource when it has one; otherwise
            // the raw value is shown.
            items(contents) { item ->
                FilterChip(
                    selected = item == content,
                    onClick = { onContentChange(item) },
                    label = { Text(JalriliaContent.contentTypeOf(item).labelRes?.let { stringResource(it) } ?: item.value) }
                )
            }
        }
        // A tap calls onSportChange with the sport already shown, so this chip never supplies a
        // new choice itself.
        SportSelector.Chip(Modifier.padding(horizontal = 8.dp), MaterialTheme.colorScheme.onBackground, sport, onSportChange)
    }
}

/** [content] with the sport sheet below it: the sports, the selected one checked; a pick goes to [onSportSelected]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SportSelectionScaffold(
    sports: ImmutableList<JalriliaSport>,
    selected: JalriliaSport,
    onSportSelected: (JalriliaSport) -> Unit,
    sheetState: ModalBottomSheetState,
    content: @Composable () -> Unit
) {
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            Column(Modifier.padding(vertical = 16.dp)) {
                // The row and its radio button make the same call, so a tap anywhere on the row
                // picks the sport; nothing here hides the sheet, which stays with the caller's
                // sheetState.
                sports.forEach { sport ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSportSelected(sport) }.padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = sport == selected, onClick = { onSportSelected(sport) })
                        Text(stringResource(sport.labelResId))
                    }
                }
            }
        },
        content = content
    )
}
