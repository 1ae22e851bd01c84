package comments

import app.ResourcePaginated
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import kotlinx.coroutines.flow.FlowCollector

/**
 * The first page of comments of the content [id] whose content type has the key [type], handed on
 * as a list: the comments that the content and event details show under their content.
 */
class GetCommentVideo(
    private val repository: CommentsRepository,
    private val type: String,
    private val id: Int,
    private val rootCommentId: Int?,
    private val userId: Int? = null,
) : suspend (FlowCollector<List<CommentsObject>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<CommentsObject>>) {
        val contentType = ContentType.entries.first { it.key == type }
        repository.retrieveCommentVideo(contentType, id, ResourcePaginated(), rootCommentId, userId, null) { page ->
            collector.emit(page.data)
        }
    }
}
