/*
 * Fetches mate details for the view model's title, using an empty string if it is null, over the
 * fixed range "0|120" and stores them in listMatesDetails.
 */
package mapmode

import app.legacy.LegacyHolder
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel

class MateListFetcher(private val viewModel: MapModeTrainingViewModel) {

    suspend fun load() {
        val client = LegacyHolder.apiV3Client
        val title = viewModel.title ?: ""
        val response = client.getMateDetails(title, "0|120")
        viewModel.listMatesDetails = response.data!!
    }
}
