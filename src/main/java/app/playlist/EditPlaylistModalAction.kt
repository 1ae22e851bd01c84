package app.playlist

import O.C1_2
import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditPlaylistModalAction(
    private val controller: C1_2,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Within one coroutine, the edit modal is selected first, then c() and e() run in that
            // order.
            modalState.value = ModalSelected.EditPlaylist
            controller.c()
            controller.e()
        }
    }
}
