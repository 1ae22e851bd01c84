package comments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.CommentThread
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import app.ResourcePaginated
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

/**
 * Renders one comment thread per list index. Comments marked deleted locally produce no content.
 */
internal class CommentItemsContent(
    private val comments: ResourcePaginated<CommentsObject>,
    private val handler: NavigationController,
    private val likeState: MutableState<CommentsObject?>,
    private val replyState: MutableState<CommentsObject?>,
    private val contentType: ContentType,
    private val locality: Int,
    private val highlightId: Int?,
    private val replyFlag: MutableState<Boolean>,
    private val viewState: State<CommentsState>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(p0: LazyItemScope, p1: Int, p2: Composer, p3: Int) {
        var changed = p3
        // Fills the index change bits when the caller left them unset.
        if ((p3 and 112) == 0) {
            changed = changed or if (p2.changed(p1)) 32 else 16
        }
        // Skips only when the index is unchanged and the composer is skipping. The comments list
        // is a captured field, not a tracked input.
        if ((changed and 721) == 144 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            // The index comes from items(count = comments.data.size), so it is in range for the
            // list captured when the items were built.
            val item = comments.data[p1]
            // A locally deleted item keeps its slot and key but renders nothing.
            if (!item.isDeleteInLocal) {
                // Each callback is remembered and recreated only when its state key changes.
                p2.startReplaceableGroup(-1729807548)
                val handlerChanged = p2.changed(handler)
                var userClick = p2.rememberedValue()
                if (handlerChanged || userClick === Composer.Empty) {
                    userClick = CommentIndexSelect(handler)
                    p2.updateRememberedValue(userClick)
                }
                val onUserClick = userClick as Function1<Int, Unit>
                p2.endReplaceableGroup()

                p2.startReplaceableGroup(-1729794623)
                val likeChanged = p2.changed(likeState)
                var like = p2.rememberedValue()
                if (likeChanged || like === Composer.Empty) {
                    like = CommentLikeUpdater(likeState)
                    p2.updateRememberedValue(like)
                }
                val onLike = like as Function2<CommentsObject, Int, Unit>
                p2.endReplaceableGroup()

                p2.startReplaceableGroup(-1729785695)
                val replyChanged = p2.changed(replyState)
                var reply = p2.rememberedValue()
                if (replyChanged || reply === Composer.Empty) {
                    // Recreated only when replyState changes. replyFlag is captured at creation
                    // and is not a tracked input.
                    reply = CommentReplyUpdater(replyState, replyFlag)
                    p2.updateRememberedValue(reply)
                }
                val onReply = reply as Function2<CommentsObject, Int?, Unit>
                p2.endReplaceableGroup()

                // viewState.value is read here, so a change in CommentsState recomposes this
                // thread.
                CommentThread(
                    item,
                    onUserClick,
                    onLike,
                    onReply,
                    contentType,
                    locality,
                    viewState.value,
                    null,
                    highlightId,
                    p2,
                    2097160,
                    128
                )
            }
        }
    }
}
