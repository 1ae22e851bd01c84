/*
 * Shows the message ErrorMessages.messageFor gives for the content type, changing no state.
 */
package comments

import app.devicedata.ErrorMessages
import com.jalrilia.comment.CommentsViewModel

val loadCommentsLambda = {
    viewModel: CommentsViewModel, contentType: String ->
    viewModel.showMessage(ErrorMessages.messageFor(contentType))
}
