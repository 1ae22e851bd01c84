/*
 * Wraps every page it receives in UiState.Success and passes it on, keeping the entity type
 * parameter unchanged.
 */
package app.showall.filter

import app.ResourcePaginated
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class ScenicMapCollector<PaginationEntity>(
    private val downstream: FlowCollector<UiState.Success<ResourcePaginated<PaginationEntity>>>,
) : FlowCollector<ResourcePaginated<PaginationEntity>> {
    override suspend fun emit(value: ResourcePaginated<PaginationEntity>) {
        // Each page is emitted downstream exactly once, with no filtering.
        downstream.emit(UiState.Success<ResourcePaginated<PaginationEntity>>(value))
    }
}
