package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.api.ScenicVideoService

class PopularEquipmentMapper<T>(private val delegate: FlowCollector<Any?>) : FlowCollector<T> {
    /**
     * Any value that is not a PopularForEquipmentApiResponse fails the cast with
     * ClassCastException.
     */
    override suspend fun emit(value: T) {
        // Emits the response as a pair of equipment and its items
        val resp = value as ScenicVideoService.PopularForEquipmentApiResponse
        val pair = Pair(resp.equipment, resp.items)
        delegate.emit(pair)
    }
}
