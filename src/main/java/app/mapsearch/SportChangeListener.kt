/*
 * Sport-change callback that asks MapSearchViewModel, in the given coroutine scope, to show the
 * sport bottom sheet seeded with the current sport.
 */
package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.paging.BottomSheetContent
import app.paging.FilterOrder
import app.paging.FilterVisibility

internal class SportChangeListener(
    private val coroutineScope: CoroutineScope,
    private val viewModel: MapSearchViewModel,
): ( JalriliaSport ) -> Unit {
    override fun invoke(currentSport: JalriliaSport ): Unit {
        // invoke returns at once; the sheet request runs later in the launched coroutine.
        coroutineScope.launch { viewModel.showBottomSheet(bottomSheetContent = BottomSheetContent.SportSheetContent(currentSport), bottomSheetType = FilterOrder.SPORT, bottomSheetActionType = FilterVisibility.SHOW) }
    }
}
