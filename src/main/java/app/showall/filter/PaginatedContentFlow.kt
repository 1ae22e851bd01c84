package app.showall.filter

import app.ResourcePaginated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The pages of a source that emits plain lists: each list comes as one whole page. */
class PaginatedContentFlow(private val source: Flow<Any?>) : Flow<ResourcePaginated<*>> {
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<*>>) {
        source.collect { value ->
            val items = (value as? List<*>).orEmpty().filterNotNull()
            collector.emit(ResourcePaginated(totalItems = items.size, data = items))
        }
    }
}
