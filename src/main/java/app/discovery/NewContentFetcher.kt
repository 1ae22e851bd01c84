package app.discovery

import app.ResourcePaginated
import app.network.requestFlow
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject

class NewContentFetcher(
    private val repository: ApiClient2,
    private val sport: JalriliaSport,
    private val pageRequest: ResourcePaginated<ScenicObject>
) {

    suspend fun collect(collector: Xh.g_2<Any?>) {
        val apiResponse = repository.scenicVideoService.getNewContent(sport.id, pageRequest.currentPage)
        val flow = repository.requestFlow(
            apiResponse = apiResponse,
            reason = "getNewContent",
            errorRethrower = NewContentErrorRethrower
        )
        Xh.h_2.h(collector)
        // The collector gets each list wrapped by PageListCollector, so it receives
        // ResourcePaginated values rather than raw lists.
        flow.b(PageListCollector<ScenicObject>(collector))
    }
}
