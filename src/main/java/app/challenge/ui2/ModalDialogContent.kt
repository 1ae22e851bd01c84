/*
 * Draws the top bar for the modal screen. A press on the more button selects the Options modal and
 * then asks the coordinator to show its sheet.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import app.contentdetails.TopBar
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * The selection is written into a caller-owned MutableState, so whatever reads it recomposes when
 * it changes.
 */
internal class ModalDialogContent(
    private val navigator: NavigationController,
    private val selectedState: MutableState<ModalSelected?>,
    private val scope: CoroutineScope,
    private val coordinator: ChallengeCoordinator
) {

    @Composable
    operator fun invoke() {
        TopBar(
            navigator = navigator,
            onMoreButtonClick = object : () -> Unit {
                // The callback is an anonymous object that implements the function type directly.
                override fun invoke() {
                    // Selection switches to Options at once, while the sheet opens later, so
                    // Options may show before the sheet is visible.
                    selectedState.value = ModalSelected.Options
                    // The launch returns at once, and show runs later in the supplied scope.
                    scope.launch { coordinator.show() }
                }
            },
            showMoreButton = false
        )
    }
}
