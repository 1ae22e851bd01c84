/*
 * Applies a chosen sport by updating the sport holder and the current application state, then
 * reloading browse content; being suspend, it can be called only from a coroutine or another
 * suspend function.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport

@Suppress("unused")
private suspend fun applySportSelection(
    sport: JalriliaSport,
    viewModel: BrowseViewModel,
    contentState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>,
    sectionState: State<ApplicationState>,
) {
    sportState.value = sport
    // sectionState is read-only, so the sport is set on the object it currently holds.
    sectionState.value.environmentSport = sport
    viewModel.loadBrowseContent(contentState.value, sportState.value)
}
