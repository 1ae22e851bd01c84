/*
 * Handles each loaded event by starting a secondary flow for its video, keyed by the content type
 * from the event's training state, and then publishing the event as the page and loading result.
 */
package app.multiplayer.ui

import androidx.lifecycle.viewModelScope
import comments.GetCommentVideo
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

class EventCollector(private val viewModel: MultiplayerDetailsViewModel) : FlowCollector<MultiplayerEvent> {
    override suspend fun emit(value: MultiplayerEvent) {

        val content = ContentType.typeOf(value.toTrainingState(value.video).contentType)
        val id = value.video.id

        // launchIn returns at once, so emit does not wait; the launched flow runs in
        // viewModelScope until that scope is cancelled.
        MultiplayerDetailsCollector(flow(GetCommentVideo(viewModel.multiplayerRepository, content.key, id, null)), viewModel)
            .catch(ErrorHandler(viewModel))
            .distinctUntilChanged()
            .launchIn(viewModel.viewModelScope)
        // Both states turn to success right after the launch, before the secondary flow delivers
        // anything.
        viewModel.pageState.value = UiState.Success(value)
        viewModel.loadingState.value = UiState.Success(value)
    }
}
