package app.browse.ui

import androidx.compose.runtime.Composer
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val orNull = JalriliaContentCategory.categoryHeader(
                JalriliaContentCategory.PLAYLISTS_OF_COACHES,
                contentState.value,
                composer,
            )
            // Unlike the newest-content header, this passes onRetry as the third argument, and the
            // last argument is 250 instead of 254.
            AuthorListItem(orNull, null, onRetry, 0L, null, null, null, false, composer, 0, 250)
        }
    }
}
