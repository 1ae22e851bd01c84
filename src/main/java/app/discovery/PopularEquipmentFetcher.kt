package app.discovery

import app.network.requestFlow

class PopularEquipmentFetcher(
    private val repository: ApiClient2,
    private val equipmentId: Int?
) {

    suspend fun collect(collector: Xh.g_2<Any?>) {
        // A null equipmentId stays null rather than becoming the string "null", because ?. skips
        // toString.
        val apiResponse = repository.scenicVideoService.getPopularForEquipment(equipmentId?.toString())
        val flow = repository.requestFlow(
            apiResponse = apiResponse,
            reason = "getPopularForEquipment",
            errorRethrower = PopularEquipmentErrorRethrower
        )
        Xh.h_2.h(collector)
        flow.b(PopularEquipmentMapper<Any?>(collector))
    }
}
