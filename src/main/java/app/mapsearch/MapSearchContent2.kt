package app.mapsearch

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.filter.ui.FilterLazyRow
import app.ui.FocusableButton
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.ContentType
import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.loadingView
import com.jalrilia.showWhen
import com.jalrilia.training.JalriliaSport
import db.TrainingMap
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import sport.SportSelector
import training.map.MapScreen
import uistate.MapSearchUiState

/**
 * Composable content of the map search screen: the results map or list,
 * the action rows, the search button, the filter bar and the search overlay.
 */
@Composable
fun MapSearchContent(
    pageIndex: MutableState<Int?>,
    pageCount: MutableState<Int?>,
    isExpanded: MutableState<Boolean>,
    isSearchOpen: MutableState<Boolean>,
    trainingState: MutableState<TrainingState?>,
    isMapReady: MutableState<Boolean>,
    layoutMode: Int,
    uiState: State<MapSearchUiState>,
    cameraPosition: State<LatLng?>,
    trainingStateResult: State<Resource<ResourcePaginated<TrainingState>>>,
    distances: MutableState<List<Double>>,
    searchViewModel: MapSearchViewModel,
    filterViewModel: FilterViewModel,
    filterOptions: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    sport: MutableState<JalriliaSport>,
    filters: MutableState<List<Filter>>,
    markerPosition: State<LatLng?>,
    navigator: NavigationController,
    mapController: CoroutineScope,
    callbacks: ModalBottomSheetState,
    selectedFilters: MutableState<List<Filter>>,
    isLoadingFlag: State<Resource<Boolean>>,
    maxResults: Int,
    errorMessage: MutableState<String?>,
    query: String,
    autocompleteResults: State<List<AutocompleteResult>>
) {
    // Runs as the content of the screen's layout and reads every state holder fresh on each call.
    // Callbacks are remembered across calls and rebuilt only when a state holder they capture
    // changes.
    val modifier = Modifier
    val fullWidthModifier = modifier.fillMaxWidth()

    // Root column
    Column(modifier = fullWidthModifier) {
        // Box holding the results and the overlays
        Box(modifier = modifier) {
            // The map and list branches build separate callback classes under different groups, so
            // their remembered values are never read by the other branch.
            val isMapView = uiState.value.isMapView
            if (isMapView) {
                val mapModifier = modifier.align(Alignment.Center)
                val camera = cameraPosition.value
                val results = trainingStateResult.value
                // Reuses the remembered callback unless a captured holder changed, so TrainingMap
                // gets the same instance across calls.
                val onItemSelected = remember(pageIndex, pageCount, isExpanded, isSearchOpen, trainingState) {
                    TrainingStateUpdater(isExpanded, isSearchOpen, trainingState, pageIndex, pageCount)
                }
                val searchRequest = MapSearchRequest(distances, searchViewModel, filterViewModel, filterOptions, sport, filters)
                // Leaves out trainingState, which MapSelectionCleared does not capture.
                val onSelectionCleared = remember(isExpanded, isSearchOpen, pageIndex, pageCount) {
                    MapSelectionCleared(isExpanded, isSearchOpen, pageIndex, pageCount)
                }
                TrainingMap(mapModifier, camera, results, onItemSelected, searchRequest, onSelectionCleared, pageIndex.value, markerPosition.value, isMapReady)
            } else {
                val camera = cameraPosition.value
                val results = trainingStateResult.value
                val page = pageIndex.value
                val marker = markerPosition.value
                val onItemSelected = remember(pageIndex, pageCount, isExpanded, isSearchOpen, trainingState) {
                    TrainingStateUpdater(isExpanded, isSearchOpen, trainingState, pageIndex, pageCount)
                }
                val onSelectionCleared = remember(isExpanded, isSearchOpen, pageIndex, pageCount) {
                    MapSelectionCleared(isExpanded, isSearchOpen, pageIndex, pageCount)
                }
                MapScreen(camera, results, onItemSelected, onSelectionCleared, MapSearchRequest(distances, searchViewModel, filterViewModel, filterOptions, sport, filters), page, marker)
            }
            val bottomEnd = Alignment.BottomEnd
            // Landscape anchors the action row at bottomEnd with 32 and 16 in the end and bottom
            // padding. Any other orientation anchors it at the bottom centre with only the 16.
            val actionsModifier = if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
                modifier.align(bottomEnd).padding(end = 32.dp, bottom = 16.dp)
            } else {
                modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp)
            }

            // Row with the training card shown while expanded
            Row(modifier = actionsModifier) {
                // The training card row follows isExpanded and the search button row follows its
                // negation, so exactly one of the two has a true visibility flag.
                val expanded = isExpanded.value
                val actionsAnimationSpec = tween<androidx.compose.ui.unit.IntOffset>(delayMillis = 100)
                // Both rows use the same animation arguments, with ActionsSlide and SearchButtonSlide
                // offsets; keep them alike so the swap looks symmetric.
                AnimatedVisibility(expanded, enter = slideInVertically(actionsAnimationSpec, ActionsSlideInOffset),
                        exit = slideOutVertically(targetOffsetY = ActionsSlideOutOffset),
                        content = { AnimatedMapSheet(trainingState, searchViewModel, navigator, sport)(this) })
            }

            // Row with the search button shown while collapsed
            val searchRowAligned = modifier.align(bottomEnd)
            val searchRowPadding = 32.dp
            val searchRowModifier = searchRowAligned.padding(end = searchRowPadding, bottom = searchRowPadding)
            Row(modifier = searchRowModifier) {
                val collapsed = !isExpanded.value
                val searchAnimationSpec = tween<androidx.compose.ui.unit.IntOffset>(delayMillis = 100)
                AnimatedVisibility(collapsed, enter = slideInVertically(searchAnimationSpec, SearchButtonSlideInOffset),
                        exit = slideOutVertically(targetOffsetY = SearchButtonSlideOutOffset), content = { AnimatedCloseIconButton(isSearchOpen)(this) })
            }

            // Column with the top controls
            val spacing = 16.dp
            // The 48 leaves room above the controls, and the 16 matches the gap between stacked
            // controls.
            val controlsModifier = modifier.padding(top = 48.dp, bottom = spacing)
            Column(modifier = controlsModifier, verticalArrangement = Arrangement.spacedBy(spacing)) {
                // Row with the icon button and the sport chip
                val buttonsModifier = modifier.padding(horizontal = spacing)
                Row(modifier = buttonsModifier, horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.CenterVertically) {
                    val iconTint = MaterialTheme.colorScheme.onSecondaryContainer
                    val iconBackground = MaterialTheme.colorScheme.secondaryContainer
                    // Only the navigator is captured, so only a new navigator rebuilds the click
                    // handler.
                    val onIconClick = remember(navigator) { InvokeCallbackAction(navigator) }
                    FocusableButton(2131231247, iconTint, iconBackground, onClick = onIconClick)
                    val chipBackground = MaterialTheme.colorScheme.secondaryContainer
                    // One radius feeds both the background shape and the clip, so the chip's fill
                    // and its bounds keep the same corners.
                    val chipRadius = 64.dp
                    // The chip is fixed at 90 by 36, and its content colour matches iconTint.
                    SportSelector.Chip(modifier.background(chipBackground, RoundedCornerShape(chipRadius)).size(90.dp, 36.dp)
                            .clip(RoundedCornerShape(chipRadius)), MaterialTheme.colorScheme.onSecondaryContainer, sport.value,
                            SportChangeListener(mapController, searchViewModel))
                }
                // Filter counts come from filterViewModel. Selection changes also get mapController
                // and the sheet state, so the map side can react to them.
                FilterLazyRow(modifier.fillMaxWidth(), 0, ContentType.SEARCH_MAP_MODE, filters.value,
                        getDirtyCountFor = FilterApplyMapper(filterViewModel), onFilterClick = FilterListListener(mapController, callbacks, selectedFilters))
                val loadingFlag = isLoadingFlag.value
                val loadingContent = MapSearchComposables.indicatorContent
                // The loading content sits inside the controls column, so it appears under the
                // filter bar rather than over the map.
                loadingFlag.loadingView(loadingContent)
            }
            val results = trainingStateResult.value
            // Retry is built from the same view models, options, sport and filters as the search
            // request, so a retry repeats the failed query.
            val retryContent = MapSearchContent(searchViewModel, filterViewModel, filterOptions, sport, filters)
            // Retry content reads trainingStateResult, the same value passed to the results view.
            results.showWhen(false) { retryContent() }
        }

        // Search overlay
        AnimatedVisibility(isSearchOpen.value,
                modifier.background(MaterialTheme.colorScheme.background, RectangleShape).fillMaxSize().padding(8.dp),
                content = { SearchOverlayContent(isSearchOpen, maxResults, errorMessage, searchViewModel, query, autocompleteResults)(this) })
    }
}
