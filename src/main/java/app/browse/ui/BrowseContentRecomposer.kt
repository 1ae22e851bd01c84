/*
 * Holds the navigator, content state, view model, optional sport and coroutine scope so that a
 * composable call can forward all of them unchanged to showBrowseContent.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

internal class BrowseContentRecomposer(
    private val navigator: NavigationController,
    private val contentState: MutableState<JalriliaContent>,
    private val viewModel: BrowseViewModel,
    private val sport: JalriliaSport?,
    private val scope: CoroutineScope
) {
    /**
     * A null sport is passed through as is, so any handling of it lies in showBrowseContent.
     */
    @Composable
    operator fun invoke() {
        showBrowseContent(navigator, contentState, viewModel, sport, scope)
    }

}
