/*
 * Builds a flow that reacts to each upstream value, whose content is ignored, after a comment is
 * published: it shows the content type's message, refreshes comments, then emits Unit. Nothing
 * runs until the flow is collected.
 */
package comments

import app.devicedata.ErrorMessages
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

val lambda_node = {
    upstream: Flow<Any?>, viewModel: CommentsViewModel, 
    contentType: String, 
    parentId: Int?, 
    type: ContentType, 
    contentId: Int, 
    subParent: Int?, 
    resolvedUser: UserObject? 
    ->
    object : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect {
                viewModel.showMessage(ErrorMessages.messageFor(contentType))
                // A reply updates its parent's count and reloads the replies; otherwise the whole list is reloaded.
                if(parentId != null) {
                    // Increments the parent's replyCount in place; this has no effect unless
                    // commentsList is Success and contains parentId.
                    viewModel.stateFlow.value.updateReplyCount(parentId, true)
                    // The replies result arrives through the callback and is written to
                    // commentsState, not to stateFlow.
                    viewModel.loadComments(type, contentId, true, parentId, subParent) {
                        viewModel.commentsState.value = it
                    }
                } else {
                    viewModel.fetchComments(
                        type,
                        contentId,
                        false,
                        subParent,
                        resolvedUser
                    )
                }
                collector.emit(Unit)
            }
        }
    }
}
