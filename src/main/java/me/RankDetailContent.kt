/*
 * Shows a "ranks" list item that opens ranking details through `RankClickAction`, followed by
 * content that depends on the state of `rankState`. The loading branch shows the rank object's own
 * content. The success branch shows a ranking section built from the rank and the loaded items.
 */
package me

import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.ui.AuthorListItem
import app.ui.RankingSection
import com.jalrilia.loadingView
import com.jalrilia.successView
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
            title = stringResource(R.string.ranks),
            onClick = RankClickAction(
                nav = navigator,
                rankObject = rank,
                viewModel = viewModel
            )
        )

        // Both branches read `rankState.value` during composition, so this composable recomposes
        // whenever the caller replaces that value.
        rankState.value.loadingView {
            // A new `RankObjectContent` is created and invoked on every recomposition while
            // loading.
            RankObjectContent(rank)()
        }
        // The lambda's `it` is whatever `successView` supplies for the success state, and it is
        // passed straight through as the section's items.
        rankState.value.successView {
            RankingSection(
                state = rank.toUiState(),
                items = it
            )
        }
    }
}
