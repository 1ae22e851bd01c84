package comments

import androidx.compose.runtime.Composer
import app.ui.CommentItem
import navigation.NavigationController
import com.jalrilia.comment.CommentsObject
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Composable content rendering a single comment item.
internal class CommentItemContent(
    private val handler: NavigationController
) : Function3<CommentsObject, Composer, Int, Unit> {

    override fun invoke(comment: CommentsObject, p1: Composer, p2: Int) {
        var changed = p2
        // When the caller left the comment's change bits unset, they are filled from the
        // composer's own comparison of the comment.
        if ((changed and 0b1110) == 0) {
            changed = changed or if (p1.changed(comment)) 0b0100 else 0b0010
        }
        // Skips only when the comment is unchanged and the composer is currently skipping.
        if ((changed and 0b1011011) == 0b10010 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Remembered user-click callback, recreated when the navigation controller changes.
            p1.startReplaceableGroup(2038208219)
            val handlerChanged = p1.changed(handler)
            var userClick = p1.rememberedValue()
            if (handlerChanged || userClick === Composer.Empty) {
                // Kept in a replaceable group so the same instance survives recomposition until
                // the handler changes.
                userClick = CommentHandlerSelect(handler)
                p1.updateRememberedValue(userClick)
            }
            val onUserClick = userClick as Function1<Int, Unit>
            p1.endReplaceableGroup()
            // The like, index and ignore actions are no-ops, so this item reacts only to user
            // clicks. The comment's change bits are forwarded.
            CommentItem(
                comment,
                onUserClick,
                CommentNoOp.noOpComment,
                IndexNoOp.noOpIndex,
                CommentIgnore.ignoreComment,
                null,
                false,
                p1,
                0x6d88 or (changed and 0b1110),
                96
            )
        }
    }
}
