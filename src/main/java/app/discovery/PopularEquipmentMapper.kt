package app.discovery

import com.jalrilia.api.ScenicVideoService

class PopularEquipmentMapper<T>(private val delegate: Xh.g_2<Any?>) : Xh.g_2<T> {
    /**
     * Any value that is not a PopularForEquipmentApiResponse fails the cast with
     * ClassCastException.
     */
    override suspend fun c(value: T) {
        // Emits the response as a pair of equipment and its items
        val resp = value as ScenicVideoService.PopularForEquipmentApiResponse
        val pair = Pair(resp.equipment, resp.items)
        delegate.c(pair)
    }
}
