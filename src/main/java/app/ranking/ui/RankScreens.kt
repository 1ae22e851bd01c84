/*
 * Shows a ranking list inside a filter bottom-sheet layout and keeps it in step with the chosen
 * filters. State collected from RankViewModel drives the sheet and the list. Filters are built
 * once from the rank type's filter keys and kept in filtersState, and the applied options are kept
 * in filterOptions. Every load goes through loadRanks with options from getOptionsByFilter: once
 * on entry, again whenever options are applied from the sheet, and with the paging flag set to
 * true when the list's bottom is reached.
 */
package app.ranking.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.hasMore
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.JalriliaSport
import app.filter.ui.FilterKey
import events.TrackingEvent
import navigation.NavigationController
import paging.OnBottomReached
import session.LocalUser
import sheet.FilterSheetLayout
import app.analytics.LocalApplicationMonitoring
import app.data.db.FilterEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Scaffold content passes its padding on to RankItems, so the list starts below the top bar.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RankScreens(
    uiState: RankUIState?,
    rank: Boolean = false,
    page: Int,
    contentType: ContentType,
    rankType: RankType,
    navigator: NavigationController,
    filterViewModel: FilterViewModel = hiltViewModel(),
    rankViewModel: RankViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The context and tracker are used only by the save-search callback, to log the SEARCH event.
    val tracker = LocalApplicationMonitoring.current

    val appState by rankViewModel.applicationState.collectAsStateWithLifecycle()
    // rankList supplies the saved presets (myFilters) to the sheet and the list whose hasMore
    // check gates paging.
    val rankList by rankViewModel.uiState.collectAsStateWithLifecycle()
    val countryRanking by rankViewModel.countryRanking.collectAsStateWithLifecycle()
    val userRank by rankViewModel.userRank.collectAsStateWithLifecycle()
    val selectedCountry by rankViewModel.selectedCountry.collectAsStateWithLifecycle()

    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // This is set to true when the bottom is reached and more rows exist, and to false when none
    // remain; RankItems reads it.
    val isLoading = rememberSaveable { mutableStateOf(false) }
    // One filter per filter type enabled for this ranking type
    var filters: List<Filter> = rememberSaveable {
        val sport = JalriliaSport.ALL
        // A rank type whose filterTypes is null gets no filters, because the elvis fallback
        // rejects every key.
        val types = FilterKey.values().filter { rankType.filterTypes?.contains(it) ?: false }
        val initialFilters = types.map { filterViewModel.createFilter(it, ContentType.RANKING, sport) }
        // The rememberSaveable initializer runs only when there is no saved value, so the view
        // model is seeded with these filters and an empty option map just once, not on every
        // recomposition.
        filterViewModel.storeOptions(initialFilters, emptyMap())
        initialFilters
    }
    val filterOptions = rememberSaveable { mutableStateOf(emptyMap<Int, List<FilterOptionState<*>>>()) }
    val filtersState = remember { mutableStateOf(filters) }
    // Each recomposition rebinds the local to the state's list, so after a preset replaces
    // filtersState, the list and the callbacks built in this pass use the new filters.
    filters = filtersState.value
    // Because HalfExpanded is rejected, the sheet only moves between Hidden and Expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
    )
    val user = LocalUser.current
    val TAB_TITLES = stringResource(R.string.tab_titles)

    // The Unit key makes this run once when the screen enters composition, loading with the stored
    // options and the paging flag set to false.
    LaunchedEffect(Unit) {
        val content = ContentType.toJalriliaContent(contentType)
        val optionsByFilter = filterViewModel.getOptionsByFilter(filters, filterOptions.value)
        rankViewModel.loadRanks(
            content, page, false,
            optionsByFilter as LinkedHashMap<Filter, List<FilterOptionState<*>>>, rankType, user, TAB_TITLES, rank,
        )
    }

    FilterSheetLayout(
        appState.userContext,
        filtersState.value,
        rankList.myFilters,
        { preset: FilterEntity ->
            filters = filterViewModel.buildFilters(contentType, JalriliaSport.ALL, preset.filters)
            // Choosing a preset only rebuilds the filters and does not reload ranks; a reload
            // happens when options are applied.
            filtersState.value = filters
        },
        {
            // The work runs in a coroutine because hiding the sheet suspends. The options are
            // stored before the reload so later bottom-reached loads reuse the same selection.
            scope.launch {
                filterOptions.value = it
                sheetState.hide()
                val optionsByFilter = filterViewModel.getOptionsByFilter(filters, it)
                rankViewModel.loadRanks(
                    ContentType.toJalriliaContent(contentType), page, false,
                    optionsByFilter as LinkedHashMap<Filter, List<FilterOptionState<*>>>, rankType, user, TAB_TITLES, rank,
                )
            }
        },
        {
            val sport = JalriliaSport.ALL
            // Saving a search uses the current filters together with the last applied options, not
            // any unapplied edits, then logs SEARCH.
            val optionsByFilter = filterViewModel.getOptionsByFilter(filters, filterOptions.value)
            filterViewModel.saveSearch(
                it, user, contentType, sport,
                optionsByFilter as LinkedHashMap<Filter, List<FilterOptionState<*>>>,
            )
            tracker.logEvent(context, TrackingEvent.SEARCH)
        },
        { filterViewModel.saveFilterState(it) },
        { filterIndex: Int, optionIndex: Int -> filterViewModel.getOptionState<Any?>(filterIndex, optionIndex) },
        {
            // The given filters are handed to storeOptions with an empty option map, the same call
            // used for the first seeding.
            scope.launch { filterViewModel.storeOptions(it, emptyMap()) }
        },
        { filter: Filter, updatedState: FilterOptionState<*> -> filterViewModel.updateOption(filter, updatedState) },
        sheetState,
        rankViewModel.unitType,
        { filter: Filter -> filterViewModel.countMatches(filter) },
    ) {
        Scaffold(
            topBar = { RankTopBar(navigator, contentType) },
        ) { padding ->
            RankItems(
                rankType, listState, filters, scope, sheetState, filtersState, selectedCountry, userRank,
                isLoading, countryRanking, user, rankViewModel, rankList, filterViewModel, uiState, appState, navigator,
                padding,
            )
        }
    }

    // Load the next page when the end of the list is reached
    OnBottomReached(listState, 1) {
        // The flag is raised only when hasMore reports further rows, just before the load is
        // launched.
        if (rankList.rankList.hasMore()) {
            isLoading.value = true
            scope.launch {
                // Paged loads reuse the stored filterOptions, so each further page keeps the
                // filters applied last. The paging flag is true here and false on every other
                // path.
                val optionsByFilter = filterViewModel.getOptionsByFilter(filters, filterOptions.value)
                rankViewModel.loadRanks(
                    ContentType.toJalriliaContent(contentType), page, true,
                    optionsByFilter as LinkedHashMap<Filter, List<FilterOptionState<*>>>, rankType, user, TAB_TITLES, rank,
                )
            }
        } else {
            // With no rows left, the loading flag is cleared.
            isLoading.value = false
        }
    }
}
