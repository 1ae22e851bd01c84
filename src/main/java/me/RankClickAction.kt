/*
 * A click handler that, when invoked, builds a RankScreen route from the held rank object and the
 * view model's content type, then navigates to it.
 */
package me

import com.jalrilia.ranking.RankObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import navigation.NavigationController
import app.ranking.ui.RankType
import app.navigation.screens.RankScreen

class RankClickAction(
    val nav: NavigationController,
    val rankObject: RankObject,
    private val viewModel: TrainingLogViewModel
) : () -> Unit {
    override fun invoke() {
        // The route always sets onlyMySession to true and uses the DURATION rank type.
        rankObject.also { rank ->
            val route = RankScreen.buildRoute(
                rankUiState = rank.toUiState(),
                onlyMySession = true,
                contentId = rank.getActivityId(),
                contentType = viewModel.contentType,
                rankType = RankType.DURATION,
            )
            nav.navigateTo(route)
        }
    }
}
