/*
 * Grid item content that shows one TrainingState as an EDIT card that is never marked selected.
 * Clicking the card stores the item's id in videoState and sets isPlayingState to true.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.jalrilia.common.ui.TrainingState
import app.ui.TrainingReporter
import app.ui.showItemCard

class EditButtonItem(
    val state: TrainingState,
    val videoState: MutableIntState,
    val isPlayingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        val cardSize = TrainingReporter.EDIT
        // Keyed on both state holders, so the handler is rebuilt only when one of those objects is
        // replaced, not when their values change.
        val onVideoSelected: (TrainingState) -> Unit = remember(videoState, isPlayingState) {
            VideoStateHandler(
                videoState = videoState,
                isPlayingState = isPlayingState
            )
        }
        showItemCard(
            type = cardSize,
            item = state,
            selected = false,
            onClick = onVideoSelected
        )
    }
}
