/*
 * Shows the content type's error text from ErrorMessages.errorFor, then marks commentsList as
 * Error; publishComment and the other fields stay unchanged.
 */
package comments

import app.devicedata.ErrorMessages
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsViewModel

val loadCommentsErrorLambda = {
    error: Throwable, viewModel: CommentsViewModel, contentType: String ->
    viewModel.showMessage(ErrorMessages.errorFor(contentType))
    viewModel.stateFlow.value = viewModel.stateFlow.value.copy(commentsList = UiState.Error(error))
}
