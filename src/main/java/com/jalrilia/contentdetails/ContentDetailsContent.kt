/*
 * Renders the top-three ranking section for one content item as a composable function object over
 * a Top3State. Each invocation reads the app config from the view model and passes the state's
 * list, own rank and user to RankingSection. Three click callbacks each build a route and hand it
 * to the navigator. The constructor's position and contentType are reused as the content id and
 * type of the full ranking route.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import com.jalrilia.ContentType
import app.ranking.ui.RankType
import app.ranking.ui.Top3State
import navigation.NavigationController
import app.navigation.screens.ProfileOtherScreen
import app.navigation.screens.RankScreen
import app.navigation.screens.TrainingLogDestination
import app.contentdetails.RankingSection

internal class ContentDetailsContent(
    private val viewModel: ContentDetailsViewModel,
    private val navigator: NavigationController,
    private val position: Int,
    private val contentType: ContentType,
) : @Composable (Top3State) -> Unit {
    @Composable
    override fun invoke(
        rankingData: Top3State,
    ) {
        // Read on each composition rather than stored at construction.
        val serverConfig = viewModel.appConfig
        // The show-all route always asks for duration ranking over all sessions, not only the
        // user's own. When myRank is null, rankUiState goes in as null.
        RankingSection(
            list = rankingData.listTop3,
            jalriliaContext = serverConfig,
            rankObject = rankingData.myRank,
            userObject = rankingData.user,
            onShowAllClick = {
                val route = RankScreen.buildRoute(
                    rankUiState = rankingData.myRank?.toUiState(),
                    onlyMySession = false,
                    contentId = position,
                    contentType = contentType,
                    rankType = RankType.DURATION,
                )
                navigator.navigateTo(route)
            },
            onAvatarClick = { user ->
                val route = ProfileOtherScreen.toRoute(
                    profileId = user.id,
                )
                navigator.navigateTo(route)
            },
            onScoreClick = { id ->
                val route = TrainingLogDestination.trainingRoute(id)
                navigator.navigateTo(route)
            },
        )
    }
}
