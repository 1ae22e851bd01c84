package comments

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.CommentsScreen
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Composable body of the comments sheet. Input is shown only while the view state carries a user;
 * with a null user nothing is emitted.
 */
class CommentsSheet(private val viewState: State<CommentsState>, private val commentsState: MutableState<CommentsObject?>,
                    private val viewModel: CommentsViewModel, private val contentType: ContentType, private val index: Int,
                    private val title:String, private val subtitle:String, private val footer: String, private val selectedId: Int?,
                    private val user: UserObject?, private val actions: CoroutineScope, private val callbacks: LazyListState):
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // When the change flags report no changed input and the composer can skip, the whole body
        // is skipped.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            viewState.value.user?.let { currentUser ->
                val onSubmit = CommentSubmitAction(viewModel, contentType, index, commentsState, title, subtitle, footer, selectedId, user, actions, callbacks)

                // Remembered dismiss callback, recreated when the comment state changes.
                p1.startReplaceableGroup(1745688797)
                val stateChanged = p1.changed(commentsState)
                var dismiss = p1.rememberedValue()
                // Composer.Empty means no dismiss callback has been stored yet, as on first
                // composition.
                if (stateChanged || dismiss === Composer.Empty) {
                    dismiss = CommentInputDismiss(commentsState)
                    p1.updateRememberedValue(dismiss)
                }
                // The stored instance is reused across recompositions until commentsState changes.
                val onDismiss = dismiss as Function0<Unit>
                p1.endReplaceableGroup()
                CommentsScreen.CommentInput(currentUser, commentsState, onSubmit, onDismiss, p1, 8)
            }
        }
    }
}
