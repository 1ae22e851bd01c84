/*
 * Shows an inactive event picker for the current sport, with an empty event list and clicks that
 * do nothing.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.EventPicker
import com.jalrilia.training.JalriliaSport

internal class SportScreenContent(
    private val sportState: MutableState<JalriliaSport>,
) {

    @Composable
    operator fun invoke() {
        // Reading sportState.value during composition recomposes the picker whenever the selected
        // sport changes.
        EventPicker(
            isActive = false,
            activeSport = sportState.value,
            list = emptyList(),
            clickOnEvent = NoOpEventHandler
        )
    }
}
