/*
 * Supplies each lazy-list item's key as the id of the comment at that index.
 */
package comments

import app.ResourcePaginated
import com.jalrilia.comment.CommentsObject

internal class CommentIdAt(
    private val comments: ResourcePaginated<CommentsObject>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = comments.data[index].id
}
