package me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import com.jalrilia.successView
import com.jalrilia.trainingLog.TrainingLogViewModel
import navigation.NavigationController

/**
 * A multiplayer training's ranking: the user's rank in the session [selected] and the session's
 * ranking list, both loaded when the screen shows.
 */
@Composable
fun TrainingLogScreen(selected: Int, navigator: NavigationController, viewModel: TrainingLogViewModel) {
    LaunchedEffect(selected) { TrainingLogLoadJob(viewModel, selected).run() }
    val rank by viewModel.yearlyState.collectAsState()
    val ranking by viewModel.allTimeState.collectAsState()
    @Suppress("UNCHECKED_CAST")
    val rankingState = remember(ranking) { mutableStateOf(ranking as UiState<List<RankUIState>>) }
    rank.successView { RankDetailContent(navigator, viewModel, rankingState)(it as RankObject) }
}

/** The top three of the trained content's ranking, as the training's details loaded it. */
@Composable
fun TrainingLogContent(navigator: NavigationController, viewModel: TrainingLogViewModel) {
    val top3 by viewModel.top3State.collectAsState()
    top3.successView { RankItemContent(viewModel, navigator)(it) }
}
