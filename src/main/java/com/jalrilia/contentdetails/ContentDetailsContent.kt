package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import com.jalrilia.ContentType
import app.ranking.ui.RankType
import app.ranking.ui.Top3State
import navigation.NavigationController
import app.navigation.screens.ProfileOtherScreen
import app.navigation.screens.RankScreen
import app.navigation.screens.TrainingLogDestination
import app.contentdetails.TrainingScreens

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
        val serverConfig = viewModel.serverConfig
        // The click lambdas capture rankingData from the last composition. The rank route always
        // uses DURATION and containComment = false, with position as ownerId. A null myRank is
        // passed on as null.
        TrainingScreens.RankingSection(
            listTop3 = rankingData.listTop3,
            serverConfig = serverConfig,
            myRank = rankingData.myRank,
            currentUser = rankingData.user,
            onRankItem = {
                val route = RankScreen.buildRoute(
                    myRank = rankingData.myRank?.toUiState(),
                    containComment = false,
                    ownerId = position,
                    ownerType = contentType,
                    rankType = RankType.DURATION,
                )
                navigator.navigateTo(route)
            },
            onOtherProfile = { user ->
                val route = ProfileOtherScreen.toRoute(
                    userId = user.id,
                )
                navigator.navigateTo(route)
            },
            onLeaderboard = { id ->
                val route = TrainingLogDestination.trainingRoute(id)
                navigator.navigateTo(route)
            },
        )
    }
}
