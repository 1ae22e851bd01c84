package me

import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import ui.AuthorListItem
import ui.RankingSection
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import com.jalrilia.trainingLog.TrainingLogViewModel
import androidx.compose.runtime.Composable
import navigation.NavigationController

class RankDetailContent(
    private val navigator: NavigationController,
    private val viewModel: TrainingLogViewModel,
    private val rankState: MutableState<UiState<List<RankUIState>>>
) : @Composable (RankObject) -> Unit{
    @Composable
    override fun invoke(rank: RankObject) {
        AuthorListItem(
            headLine = stringResource(R.string.ranks),
            trailingContent = RankClickAction(
                navigator = navigator,
                rankObject = rank,
                viewModel = viewModel
            )
        )

        // Both state checks read rankState.value during composition, so any change to that state
        // recomposes this content.
        UiState.OnLoading(rankState.value) {
            RankObjectContent(rank)
        }
        UiState.OnSuccess(rankState.value) {
            // The given rank is passed as the user's own entry alongside the loaded list.
            RankingSection(
                myRank = rank.toUiState(),
                listRank = it
            )
        }
    }
}
