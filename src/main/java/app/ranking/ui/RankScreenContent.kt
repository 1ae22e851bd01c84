/*
 * Draws the ranking screen from state objects passed to the constructor, through invoke(padding).
 * The country tab shows a header built from the selected country and a fading count label, then a
 * lazy list of country rankings. Every other tab shows a filter bar, then a lazy list that starts
 * with a header row and adds rows based on the state of uiState.value.rankings: one per ranking on
 * success, or a single loading, error or empty row. An 80dp spacer follows either layout.
 */
package app.ranking.ui

import com.jalrilia.onEmpty
import com.jalrilia.onSuccess
import com.jalrilia.onLoading
import com.jalrilia.onError
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import com.jalrilia.UiState
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import app.state.ApplicationState
import app.ui.ErrorState
import app.ui.RankingHeader
import app.ui.RankingItem
import app.ui.RankingEmptyState

/**
 * Reads of the State and MutableState properties inside invoke are observed by Compose, so
 * changing them triggers recomposition. Plain properties such as tab, user or filters.element are
 * not observed, so a new value shows only when something else recomposes the screen.
 */
class RankScreenContent(
    var tab : RankType,
    var listState : LazyListState,
    var filters : Ref.ObjectRef<List<Filter>>,
    var coroutineScope : CoroutineScope,
    var filterSheetState : FilterController,
    var filterStateHolder : MutableState<List<Filter>>,
    var selectedCountry : State<Pair<Int, RankingCountry>>,
    var countryCount : State<Int>,
    var countryFlag : MutableState<Boolean>,
    var countryRankings :State<UiState<CountryRanking>>,
    var user: UserObject?,
    var viewModel : RankViewModel,
    var uiState : State<RankScreenState>,
    var filterViewModel : FilterViewModel,
    var state: RankUIState,
    var pendingState: State<ApplicationState>,
    var onClick: NavigationController
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {

            // RankType.COUNTRY gets its own layout, and every other value shares the
            // filter-and-list layout.
            when (tab) {
                RankType.COUNTRY -> {
                    Spacer(
                        modifier = Modifier.padding(vertical = 8.dp)
                    )

                    //ranking country header
                    val rankings = selectedCountry.value
                    // The pair's parts are passed in swapped order. For example, the pair (3,
                    // country) becomes RankingHeader(country, 3).
                    RankingHeader(rankings.second,rankings.first)
                    Spacer(
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                    Divider(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                    Spacer(
                        modifier = Modifier.padding(vertical = 8.dp)
                    )

                    // The label fades in once the count rises above 0 and fades out when the count
                    // returns to 0.
                    AnimatedVisibility(
                        visible = countryCount.value > 0,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        CountryCountLabel(countryCount)
                    }
                    Spacer(
                        modifier = Modifier.padding(vertical = 8.dp)
                    )

                    // Both branches pass the same listState, so one scroll state serves the
                    // country list and the other ranking lists.
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(bottom = 16.dp)
                    ) {
                        countryRankingItems(countryFlag, countryRankings, tab, user, selectedCountry, viewModel)
                    }
                }
                else -> {

                    // Filters come from filters.element at composition time. A click is forwarded
                    // to filterViewModel.onFilterSelected, and the selected index comes from
                    // uiState.
                    FilterComposables(
                        selectedFilterIndex = uiState.value.selectedFilterIndex,
                        filters = filters.element,
                        onFilterClick = { filter -> filterViewModel.onFilterSelected(filter) },
                        coroutineScope = coroutineScope,
                        filterSheetState = filterSheetState,
                        filterStateHolder = filterStateHolder
                    )
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(bottom = 8.dp)
                    ) {
                        // The header row is always the first list item, whatever state the
                        // rankings are in.
                        item {
                            RankingListHeader(state, tab, viewModel, uiState, pendingState)
                        }
                        UiState.onSuccess(uiState.value.rankings) { resource ->
                            items(resource.items.size) { index ->
                                val rankUIState = resource.items[index]
                                // With no user, 0 is passed as the current user id.
                                val userId = user?.id ?: 0
                                // Keying remember on onClick reuses the same lambda across
                                // recompositions until the controller changes, so RankingItem gets
                                // a stable callback.
                                val onUserClick = remember(onClick) {
                                    { id: Int -> onClick.openUserProfile(id) }
                                }
                                // Positions are 1-based: index 0 is shown as rank 1. The click
                                // callback looks up resource.items[index] when it runs.
                                RankingItem(
                                    rankUIState = rankUIState,
                                    position = index + 1,
                                    rankType = tab,
                                    currentUserId = userId,
                                    onUserClick = onUserClick,
                                    onClick = { onClick.openRanking(resource.items[index]) }
                                )
                            }
                        }
                        // onLoading decides from both the rankings state and countryFlag.value
                        // whether to add the loading row.
                        UiState.onLoading(uiState.value.rankings, countryFlag.value) {
                            item { RankingLoadingItem() }
                        }
                        // The error row gets the error together with viewModel.onRetry.
                        UiState.onError(uiState.value.rankings) { e ->
                            item { ErrorState(viewModel.onRetry, e) }
                        }
                        UiState.onEmpty(uiState.value.rankings) {
                            item { RankingEmptyState() }
                        }
                    }
                }
            }

            // padding(80.dp) applies to every side of an empty Spacer, so it takes 160dp of height
            // below the content.
            Spacer(
                modifier = Modifier.padding(80.dp)
            )

        }
    }
}
