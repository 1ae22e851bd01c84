/*
 * Fetches one page of novelty videos for a sport. The service response goes through
 * repository.requestFlow, and PageListCollector wraps each emitted list in a new ResourcePaginated
 * before passing it on.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import app.ResourcePaginated
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject

class NewContentFetcher(
    private val repository: VideoRepository,
    private val sport: JalriliaSport,
    private val pageRequest: ResourcePaginated<ScenicObject>
) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        // Only currentPage is read from pageRequest; the emitted ResourcePaginated is built from
        // the list alone.
        val apiResponse = repository.scenicVideoService.getNovelties(sport.id, pageRequest.currentPage)
        val flow = repository.requestFlow<_, List<ScenicObject>>(
            response = apiResponse,
            function = "getNewContent",
            onErrorResponse = NewContentErrorRethrower
        )
        flow.collect(PageListCollector<ScenicObject>(collector))
    }
}
