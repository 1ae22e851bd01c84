/*
 * Fetches mate details for a range of positions taken relative to midPosition, then stores and
 * logs them.
 */
package mapmode

import timber.log.Timber
import app.legacy.LegacyHolder
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel

class MateRangeFetcher(private val viewModel: MapModeTrainingViewModel) {

    suspend fun load() {
        val min = viewModel.minPosition
        val mid = viewModel.midPosition
        // For example, min 2, mid 5 and max 9 give start -4 and end 4, so the range is "-4|4".
        val start = min - mid - 1
        val end = viewModel.maxPosition - mid
        val client = LegacyHolder.apiV3Client
        val title = viewModel.title ?: ""
        val range = "$start|$end"
        val response = client.getMateDetails(title, range)
        viewModel.listMatesDetails = response.data!!
        val logger = Timber.Forest
        logger.d("start : $start   end:  $end liste mate details: ${viewModel.listMatesDetails}")
    }
}
