/*
 * Turns a stream of loaded comment pages into state updates: each page becomes the Success list,
 * publishComment goes back to Loading and the resolved user is stored. Nothing runs until the
 * returned flow is collected.
 */
package comments

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

val MappedCommentsFlow = {
    upstream: Flow<ResourcePaginated<CommentsObject>>, 
    viewModel: CommentsViewModel, 
    resolvedUser: UserObject? ->
    // Stores each loaded page in the state and emits Unit downstream.
    object : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect { resourcePaginated ->
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    commentsList = UiState.Success(resourcePaginated),
                    publishComment = UiState.Loading,
                    user = resolvedUser,
                )
                // Unit is emitted only after the state write, so downstream steps run once the new
                // page is already in stateFlow.
                collector.emit(Unit)
            }
        }
    }
}
