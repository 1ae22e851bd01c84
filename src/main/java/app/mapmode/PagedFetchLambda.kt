/*
 * Fetches getFavoriteGpsOnly at viewModel.page, fifty per page, and posts it to pagedData; page is
 * read at call time.
 */
package app.mapmode

import app.legacy.LegacyHolder
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

class PagedFetchLambda(private val viewModel: MapModeViewModel) {

	suspend operator fun CoroutineScope.invoke() {
		viewModel.pagedData.postValue(
			LegacyHolder.apiV3Client.getFavoriteGpsOnly(
				50,
				viewModel.page
			)
		)
	}
}
