/*
 * Suspending action that opens the sport bottom sheet through the view model, passing the sport
 * given at construction with FilterOrder.SPORT and FilterVisibility.SHOW.
 */
package app.browse.ui

import app.paging.BottomSheetContent
import app.paging.FilterOrder
import app.paging.FilterVisibility
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope

class ShowSportAction(private val viewModel: BrowseViewModel, private val selectedSport: JalriliaSport) :
    suspend (CoroutineScope) -> Unit {
    /**
     * A later sport change needs a new action, since selectedSport is fixed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showBottomSheet(
            BottomSheetContent.SportSheetContent(selectedSport),
            FilterOrder.SPORT,
            FilterVisibility.SHOW
        )
    }
}
