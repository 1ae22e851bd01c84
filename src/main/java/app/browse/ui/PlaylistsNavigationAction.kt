/*
 * Opens the playlist content detail under the playlists category when invoked, using the current
 * content and sport states and the navigator.
 */
package app.browse.ui

import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class PlaylistsNavigationAction(
    private val contentState: androidx.compose.runtime.MutableState<JalriliaContent>,
    private val sportState: androidx.compose.runtime.MutableState<JalriliaSport>,
    private val navigator: NavigationController,
) : () -> Unit {
    override fun invoke() {
        // Unlike the filter handlers, no encoded filters are passed, so that parameter takes
        // whatever default openContentDetail gives it.
        openContentDetail(
            contentState = contentState,
            navigator = navigator,
            sportState = sportState,
            category = JalriliaContentCategory.PLAYLISTS,
            contentType = ContentType.PLAYLIST,
        )
    }
}
