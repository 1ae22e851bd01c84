package comments

import com.jalrilia.comment.CommentsObject

// No-op comment callback passed to the comment item.
internal class CommentNoOp : Function1<CommentsObject, Unit> {
    override fun invoke(comment: CommentsObject) {}

    companion object {
        /**
         * A single shared instance, so the argument stays identical on every recomposition.
         */
        val noOpComment: CommentNoOp = CommentNoOp()
    }
}
