/*
 * Draws a top-three ranking section from a `Top3State`. It wires the section's three callbacks to
 * navigation through the shared controller. "Show all" builds a rank screen route, an avatar tap
 * opens that profile, and a score tap opens the training log for the tapped item.
 */
package me

import app.contentdetails.RankingSection
import app.navigation.screens.ProfileOtherScreen
import app.navigation.screens.RankScreen
import app.navigation.screens.TrainingLogDestination
import app.ranking.ui.RankType
import app.ranking.ui.Top3State
import com.jalrilia.trainingLog.TrainingLogViewModel
import navigation.NavigationController
import androidx.compose.runtime.Composable

class RankItemContent(
    private val viewModel: TrainingLogViewModel,
    private val navigator: NavigationController,
) : @Composable (Top3State) -> Unit{
    @Composable
    override fun invoke(rankTop: Top3State) {
        // `myRank` may be null; in that case `rankUiState` is passed as null.
        RankingSection(
            list = rankTop.listTop3,
            rankObject = rankTop.myRank,
            userObject = rankTop.user,
            onShowAllClick = {
                navigator.navigateTo(
                    RankScreen.buildRoute(
                        rankUiState = rankTop.myRank?.toUiState(),
                        onlyMySession = false,
                        contentId = viewModel.pendingCount,
                        contentType = viewModel.contentType,
                        rankType = RankType.DURATION
                    )
                )

            },
            onAvatarClick = {
                navigator.navigateTo(ProfileOtherScreen.toRoute(profileId = it.id))
            },
            onScoreClick = {
                navigator.navigateTo(TrainingLogDestination.trainingRoute(it))
            },
            jalriliaContext = viewModel.appConfig
        )
    }
}
