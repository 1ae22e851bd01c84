package favorite

import app.Descriptor
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * One page of the user's favourites, keeping the entries of contentType (and only the public ones
 * when publicOnly is set). Errors are rethrown to the collector.
 */
class BrowseComposables(
    private val contentType: ContentType,
    private val repository: FavoriteRepository,
    private val page: Int,
    private val publicOnly: Boolean
) : suspend (FlowCollector<List<Descriptor>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<Descriptor>>) {
        repository.requestFlow<List<Descriptor>, List<Descriptor>>(
            repository.userService.getFavorites(page, null),
            "getFavorites $contentType $page",
            onErrorResponse = { throw it }
        ).map { list ->
            list.filter { it.type == contentType.value && (!publicOnly || it.status == JalriliaContentStatus.PUBLIC) }
        }.collect(collector)
    }
}
