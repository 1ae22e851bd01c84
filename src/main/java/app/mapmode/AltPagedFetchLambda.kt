/*
 * Requests map modes from the shared client, fifty per page, at the view model's current page, and
 * posts the result to altData.
 */
package app.mapmode

import app.legacy.LegacyHolder
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

class AltPagedFetchLambda(private val viewModel: MapModeViewModel) {

	suspend operator fun CoroutineScope.invoke() {
		viewModel.altData.postValue(
			LegacyHolder.apiV3Client.getMapModes(
				50,
				viewModel.page
			)
		)
	}
}
