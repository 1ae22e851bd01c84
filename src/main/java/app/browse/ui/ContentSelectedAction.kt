/*
 * Handler for picking a content section: stores the choice in the Compose state, resets the view
 * model's section states, then loads browse content for it.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport

class ContentSelectedAction(
    private val currentSection: MutableState<JalriliaContent>,
    private val viewModel: BrowseViewModel,
    private val selectedSport: JalriliaSport
) : (JalriliaContent) -> Unit {
    override fun invoke(`it`: JalriliaContent) {
        currentSection.value = `it`
        viewModel.resetSectionStates()
        // Reads currentSection.value, just set to it, with the sport fixed at construction.
        viewModel.loadBrowseContent(currentSection.value, selectedSport)
    }
}
