/*
 * Composable wrapper that draws the content-details TopBar for a playlist, giving it a
 * ShowModalOptionsAction as its action and the EDIT_PLAYLIST feature check as its flag.
 */
package app.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import app.contentdetails.TopBar
import com.jalrilia.contentdetails.ModalSelected
import com.jalrilia.playlist.PlaylistViewModel
import fe.Feature
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

class PlaylistEditContent(
    private val navigationController: NavigationController,
    private val viewModel: PlaylistViewModel,
    private val scope: CoroutineScope,
    private val modalSelection: MutableState<ModalSelected>,
    private val sheetController: ChallengeCoordinator
) {
    @Composable
    operator fun invoke() {
        // The feature check runs against viewModel.appState, with null as its second argument,
        // each time this recomposes.
        TopBar(
            navigationController,
            ShowModalOptionsAction(scope, modalSelection, sheetController),
            Feature.EDIT_PLAYLIST.isEnabled(viewModel.appState, null)
        )
    }
}
