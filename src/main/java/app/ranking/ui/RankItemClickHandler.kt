/*
 * Opens the training log for the ranking entry at the stored index when that entry has an activity
 * id; the integer passed to invoke is ignored.
 */
package app.ranking.ui

import app.navigation.screens.TrainingLogDestination
import app.ResourcePaginated
import com.jalrilia.ranking.RankUIState
import navigation.NavigationController

internal class RankItemClickHandler(
    private val rankings: ResourcePaginated<RankUIState>,
    private val index: Int,
    private val navigator: NavigationController,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        if (rankings.data[index].activityId != null) {
            navigator.navigateTo(TrainingLogDestination.trainingRoute(rankings.data[index].activityId!!))
        }
    }
}
