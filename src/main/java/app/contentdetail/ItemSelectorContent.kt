/*
 * Shows a titled dialog that lists MediaFormat options around the current item. Picking an option
 * first hides the dialog by clearing visibleState, then passes the choice to onItemSelected.
 */
package app.contentdetail

import com.jalrilia.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.quality.MediaFormat

class ItemSelectorContent(
    private val visibleState: MutableState<Boolean>,
    private val onItemSelected: (MediaFormat) -> Unit,
    private val item: MediaFormat
) {
    @Composable
    operator fun invoke() {
        // The dialog's own show and hide requests write straight into visibleState, so dismissing
        // and selecting share one flag.
        ContentDialog(
            title = R.string.player_item_selector_title,
            showDialog = { visibleState.value = it }
        ) {
            EnumOptionsRow(
                item = item,
                onItemClick = {
                    visibleState.value = false
                    onItemSelected(it)
                }
            )
        }
    }
}
