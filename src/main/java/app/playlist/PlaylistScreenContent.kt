/*
 * Draws a row with a confirm button and a cancel button for a playlist selection, plus a
 * navigation dialog. A remembered isLoading flag is shared by the dialog, which is visible while
 * the flag is true, by its cancel handler, and by both button actions. Each button action also
 * receives the playlist state, the enabled flag and the onAction callback.
 */
package app.playlist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.ui.AlertDialogs
import app.ui.FocusAwareButton
import app.ui.LabeledButton
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

internal class PlaylistScreenContent(
    private val controller: NavigationController,
    private val isEnabled: Boolean,
    private val onAction: (action: PlaylistState, isEnabled: Boolean) -> Unit,
    private val playlistState: PlaylistState
) {

    /**
     * Renders UI Content.
     */
    @Composable
    operator fun invoke(page: ResourcePaginated<TrainingState>) {
        // remember keeps the same MutableState across recompositions, so a value set by any action
        // survives redraws. Because the flag is read through .value below, a change to it triggers
        // recomposition.
        val isLoading = remember { mutableStateOf(false) }

        AlertDialogs.showNavigationDialog(
            navigator = controller,
            visible = isLoading.value,
            onCancel = remember { ResetLoadingAction(isLoading) }
        )

        Row {
            LabeledButton(
                text = null,
                icon = R.drawable.ic_check_re_tv,
                onClick = ConfirmSelectionAction(
                    playlistState = playlistState,
                    isSelectable = isEnabled,
                    onSelect = onAction,
                    isLoading = isLoading
                )
            )

            // Padding on an empty Spacer leaves 8 dp on each side, giving a 16 dp gap between the
            // buttons.
            Spacer(modifier = Modifier.padding(8.dp))

            FocusAwareButton(
                label = R.string.button_cancel_label,
                icon = R.drawable.ic_close_bold_accent_pink,
                onClick = DismissSelectionAction(
                    playlistState = playlistState,
                    isSelectable = isEnabled,
                    onSelect = onAction,
                    isLoading = isLoading
                )
            )
        }
    }
}
