package app.contentdetails

import Xh.Flow
import Xh.FlowCollector
import Xh.P_2
import com.jalrilia.contentdetails.ContentDetailsViewModel
import com.jalrilia.video.ScenicObject

class ScenicFilterFlow(
    private val source: P_2<List<ScenicObject>>,
    private val viewModel: ContentDetailsViewModel,
    private val id: Int,
) : Flow<Unit> {

    /**
     * Each list from source goes through ScenicFilterCollector, which emits one Unit per list.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            ScenicFilterCollector(
                collector,
                viewModel,
                id
            )
        )
    }

}
