/*
 * Sport selection callback that launches a coroutine in the given scope to run ShowSportAction
 * with the view model and the selected sport. It returns without waiting for that coroutine to
 * finish.
 */
package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SportSelectedLauncher(
    private val scope: CoroutineScope,
    private val viewModel: BrowseViewModel
) : (JalriliaSport) -> Unit {
    override fun invoke(currentSport: JalriliaSport) {
        scope.launch(block = ShowSportAction(viewModel, currentSport))
    }
}
