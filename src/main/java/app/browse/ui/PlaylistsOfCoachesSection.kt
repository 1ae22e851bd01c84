package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.AuthorListItem
import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * Header of the coaches' playlists section.
 */
internal class PlaylistsOfCoachesSection(
    private val contentState: MutableState<JalriliaContent>,
    private val onRetry: Function0<Unit>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val orNull = JalriliaContentCategory.categoryHeader(
            JalriliaContentCategory.PLAYLISTS_OF_COACHES,
            contentState.value,
        )
        // Unlike the newest-content header, this passes onRetry as the click handler.
        AuthorListItem(orNull, onClick = onRetry)
    }
}
