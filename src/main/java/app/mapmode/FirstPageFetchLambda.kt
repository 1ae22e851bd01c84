/*
 * Always requests page 1 of getFavoriteGpsOnly, fifty per page, ignoring viewModel.page, and posts
 * it to pagedData.
 */
package app.mapmode

import app.legacy.LegacyHolder
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

class FirstPageFetchLambda(private val viewModel: MapModeViewModel) {

	suspend operator fun CoroutineScope.invoke() {
		viewModel.pagedData.postValue(
			LegacyHolder.apiV3Client.getFavoriteGpsOnly(
				50,
				1
			)
		)
	}
}
