/*
 * Renders one training as a small item card, disabled when locked, with a TrainingVideoAction
 * built from the navigation controller, the playlist and the selectable flag as its click handler.
 */
package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import app.ui.TrainingReporter
import app.ui.showItemCard
import navigation.NavigationController
import app.state.ApplicationState

class TrainingItemContent(

    private val trainingState: TrainingState,
    private val playlistState: PlaylistState?,
    private val itemsState: State<ApplicationState>,
    private val scrollHandler: NavigationController,
    private val isSelectable: Boolean) {
    @Composable
    operator fun invoke(lazyGridScope: LazyGridItemScope) {
        val trainingItemSize: TrainingReporter = TrainingReporter.SMALL
        // The card is locked only when the user context denies this content and access type and a
        // playlist is given that is not unlocked; with no playlist, or an unlocked one, the card
        // stays enabled even without access.
        val isLocked: Boolean = !itemsState.value.userContext.canAccessContent(
            contentType = trainingState.contentType,
            accessType = trainingState.accessType

        ) && playlistState != null && !playlistState.isUnlocked
        // TrainingVideoAction is used as the card's click handler.
        val errorText = TrainingVideoAction(
            scrollHandler,
            playlistState,
            isSelectable
        )

        showItemCard(
            type = trainingItemSize,
            item = trainingState,
            enabled = !isLocked,
            onClick = errorText
        )
    }
}
