package app.playlist

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePlaylistModalAction(
    private val controller: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Within one coroutine, the delete modal is selected first, then hide() and show() run in
            // that order.
            modalState.value = ModalSelected.DeletePlaylist
            controller.hide()
            controller.show()
        }
    }
}
