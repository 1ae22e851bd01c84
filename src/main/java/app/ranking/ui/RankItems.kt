package app.ranking.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.state.ApplicationState
import app.ui.ErrorState
import app.ui.LoadingPlaceholder
import app.ui.RankItem
import app.ui.RankingEmptyState
import app.ui.countryCard
import com.jalrilia.UiState
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

/**
 * The ranking screen's list (RankScreens' Scaffold content): country rows for the COUNTRY tab and
 * user ranking rows otherwise, then a loading, error or empty row for the state the list is in.
 * Rows link to the user's profile and to the ranked training. [padding] is the Scaffold's: the
 * content starts below the top bar.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RankItems(
    rankType: RankType,
    listState: LazyListState,
    filters: List<Filter>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    filtersState: MutableState<List<Filter>>,
    selectedCountry: Pair<Any?, Any?>,
    userRank: Int,
    isLoading: MutableState<Boolean>,
    countryRanking: UiState<*>,
    user: UserObject?,
    rankViewModel: RankViewModel,
    rankList: RankScreenState,
    filterViewModel: FilterViewModel,
    uiState: RankUIState?,
    appState: ApplicationState,
    navigator: NavigationController,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    // The COUNTRY tab's rows, loading, error and empty items come from RankingLazyColumnBuilder.
    if (rankType == RankType.COUNTRY) {
        @Suppress("UNCHECKED_CAST")
        val builder = RankingLazyColumnBuilder(
            isLoading, rememberUpdatedState(countryRanking as UiState<CountryRanking>), rankType, user,
            rememberUpdatedState(selectedCountry as Pair<Int, RankingCountry>), rankViewModel,
        )
        val countState = rememberUpdatedState(userRank)
        Column(Modifier.padding(padding)) {
            // The chosen country's card (rank first in the pair, country second), then the count.
            Spacer(modifier = Modifier.padding(vertical = 8.dp))
            countryCard(selectedCountry.second as RankingCountry?, selectedCountry.first as Int?)
            Spacer(modifier = Modifier.padding(vertical = 8.dp))
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            Spacer(modifier = Modifier.padding(vertical = 8.dp))
            AnimatedVisibility(visible = userRank > 0, enter = fadeIn(), exit = fadeOut()) { AnimatedCountLabel(countState)() }
            Spacer(modifier = Modifier.padding(vertical = 8.dp))
            LazyColumn(state = listState, contentPadding = PaddingValues(bottom = 16.dp), content = builder)
        }
        return
    }
    val rankings: UiState<*> = rankList.rankList
    // The other tabs: the result count and the filter row (a filter's badge counts its changed
    // options; a click opens the filter sheet on it), then the rows.
    Column(Modifier.padding(padding)) {
        RankFilters(rankList.totalItemsRank, filters, { filterViewModel.countMatches(it) }, scope, sheetState, filtersState)
        LazyColumn(state = listState, contentPadding = PaddingValues(bottom = 16.dp)) {
            rankings.onSuccess { data ->
                if (data is ResourcePaginated<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val page = data as ResourcePaginated<RankUIState>
                    items(page.data.size) { index ->
                        RankItem(
                            rankState = page.data[index], rank = index + 1, rankType = rankType,
                            userId = user?.id ?: 0, onUserClick = UserProfileClickHandler(navigator),
                            onClick = RankItemClickHandler(page, index, navigator),
                        )
                    }
                }
            }
            rankings.onLoading(isLoading.value) { item { LoadingPlaceholder() } }
            rankings.onError { e -> item { ErrorState(rankViewModel.appConfig, e) } }
            rankings.onEmpty { item { RankingEmptyState() } }
        }
    }
}
