package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.content.MapModeObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a plain list flow to the paginated type. Each upstream list becomes one page with the
 * default paging fields, so no total count or sort is given.
 */
class MapModeFlow(
    private val upstream: Flow<List<MapModeObject>>
) : Flow<ResourcePaginated<MapModeObject>> {

    override suspend fun collect(
        collector: FlowCollector<ResourcePaginated<MapModeObject>>
    ) {
        // An empty upstream list still emits a page, with empty data.
        upstream.collect { list ->
            collector.emit(
                ResourcePaginated(
                    sort = null,
                    data = list
                )
            )
        }
    }
}
