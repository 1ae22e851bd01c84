/*
 * Suspend block that OpenAdvertisementLambda launches when EquipmentManager has no current entry.
 * It closes the challenge coordinator's sheet, then asks the view model to show the sport filter
 * sheet with SPORT order and SHOW visibility.
 */
package advertisement.launch

import app.compose.ChallengeCoordinator
import app.paging.FilterOrder
import app.paging.FilterSelection
import app.paging.FilterVisibility
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope

/**
 * Replaces the challenge sheet with the sport filter sheet, starting from JalriliaSport.ALL.
 */
internal class ShowSportAdvertisementAction(
    private val challengeCoordinator: ChallengeCoordinator,
    private val viewModel: AdvertisementViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.challengeCoordinator.closeBottomSheet()
        this.viewModel.showBottomSheet(FilterSelection.SportSheetContent(JalriliaSport.ALL), FilterOrder.SPORT, FilterVisibility.SHOW)
    }
}
