/*
 * Callback, usable as a plain () -> Unit, that launches a coroutine on the given scope to select
 * the Options modal and then show the sheet.
 */
package app.playlist

import app.compose.ChallengeCoordinator
import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowModalOptionsAction(
    private val scope: CoroutineScope,
    private val modalSelection: MutableState<ModalSelected>,
    private val sheetController: ChallengeCoordinator
) : () -> Unit {
    override operator fun invoke() {
        scope.launch {
            modalSelection.value = ModalSelected.Options
            sheetController.show()
        }
    }
}
