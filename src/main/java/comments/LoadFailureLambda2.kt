/*
 * Shows the content type's error text, then in one copy sets commentsList to Error and resets
 * publishComment to Loading, so both change together.
 */
package comments

import app.devicedata.ErrorMessages
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsViewModel

val loadFailureLambda2 = {
    error: Throwable, viewModel: CommentsViewModel, contentType: String ->
    viewModel.showMessage(ErrorMessages.errorFor(contentType))
    viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
        commentsList = UiState.Error(error), publishComment = UiState.Loading
    )
}
