/*
 * Requests popular videos for an optional equipment id and emits each response as a Pair of its
 * equipment and items through PopularEquipmentMapper.
 */
package app.discovery

import com.jalrilia.api.ScenicVideoService
import kotlinx.coroutines.flow.FlowCollector

class PopularEquipmentFetcher(
    private val repository: VideoRepository,
    private val equipmentId: Int?
) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        // A null equipmentId sends null, not the text "null", because toString sits behind the
        // safe call.
        val apiResponse = repository.scenicVideoService.getPopularForEquipment(equipmentId?.toString())
        val flow = repository.requestFlow<ScenicVideoService.PopularForEquipmentApiResponse, ScenicVideoService.PopularForEquipmentApiResponse>(
            response = apiResponse,
            function = "getPopularForEquipment",
            onErrorResponse = PopularEquipmentErrorRethrower
        )
        flow.collect(PopularEquipmentMapper<Any?>(collector))
    }
}
