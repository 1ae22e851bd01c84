package app.playlist

import O.C1_2
import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePlaylistModalAction(
    private val controller: C1_2,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Within one coroutine, the delete modal is selected first, then c() and e() run in
            // that order.
            modalState.value = ModalSelected.DeletePlaylist
            controller.c()
            controller.e()
        }
    }
}
