/*
 * A no-argument callback that passes the shared content and sport states, together with the
 * navigator, to openContentDetail.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

internal class PlaylistsOfCoachesAction(
    private val contentState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : () -> Unit {
    override fun invoke() {
        // The category, content and content type are fixed: coaches' playlists, under coaching, as
        // playlist. Only the two states can vary between calls.
        openContentDetail(contentState, navigator, sportState, JalriliaContentCategory.PLAYLISTS_OF_COACHES, JalriliaContent.COACHING, ContentType.PLAYLIST)
    }


}
