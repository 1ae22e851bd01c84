/*
 * A no-argument callback that launches a coroutine which sets the shared modal state to Options
 * and then calls hide() followed by show(), so the selection is in place before show() runs.
 */
package app.playlist

import app.compose.ChallengeCoordinator
import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchShowModalOptions(
    private val scope: CoroutineScope,
    private val showOptionsModal: MutableState<ModalSelected>,
    private val repository: ChallengeCoordinator
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            showOptionsModal.value = ModalSelected.Options

            repository.hide()

            repository.show()
        }
    }
}
