/*
 * Flow that passes each scenic list from the source through ScenicFilterCollector. The content
 * state then shows every item except the given id, and the collector of this flow gets one Unit
 * per list.
 */
package app.contentdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.contentdetails.ContentDetailsViewModel
import com.jalrilia.video.ScenicObject

class ScenicFilterFlow(
    private val source: Flow<List<ScenicObject>>,
    private val viewModel: ContentDetailsViewModel,
    private val id: Int,
) : Flow<Unit> {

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
