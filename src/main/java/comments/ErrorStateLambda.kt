/*
 * Replaces commentsList with an Error holding the throwable, keeping every other state field
 * unchanged.
 */
package comments

import com.jalrilia.UiState
import com.jalrilia.comment.CommentsViewModel

val errorStateLambda = {
    error: Throwable, viewModel: CommentsViewModel ->
    viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
        commentsList = UiState.Error(error)
    )
}
