package app.mapsearch

import D.G0_2
import D.I0_2
import O.C1_2
import O.v0_2
import W.E0_2
import Y.V0_2
import Y.u1_2
import Y.y1_2
import buttons.IconButtons
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.ContentType
import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport
import filterbar.FilterBar
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import listview.ListResults
import mapview.MapResults
import navigation.Navigator
import paging.Page
import q0.r1_2
import sport.SportSelector
import uistate.MapSearchUiState

/**
 * Composable content of the map search screen: the results map or list,
 * the action rows, the search button, the filter bar and the search overlay.
 */
class MapSearchContent2(
    val pageIndex: Y.m0_2<Int>,
    val pageCount: Y.m0_2<Int>,
    val isExpanded: Y.m0_2<Boolean>,
    val isSearchOpen: Y.m0_2<Boolean>,
    val trainingState: Y.m0_2<TrainingState>,
    val isMapReady: Y.m0_2<Boolean>,
    val layoutMode: Int,
    val uiState: u1_2<MapSearchUiState>,
    val cameraPosition: u1_2<LatLng>,
    val trainingStateResult: u1_2<Resource<Page<TrainingState>>>,
    val distances: Y.m0_2<List<Double>>,
    val searchViewModel: MapSearchViewModel,
    val filterViewModel: FilterViewModel,
    val filterOptions: Y.m0_2<Map<Int, List<FilterOptionState<*>>>>,
    val sport: Y.m0_2<JalriliaSport>,
    val filters: Y.m0_2<List<Filter>>,
    val markerPosition: u1_2<LatLng>,
    val navigator: Navigator,
    val mapController: Uh.H_2,
    val callbacks: C1_2,
    val selectedFilters: Y.m0_2<List<Filter>>,
    val isLoadingFlag: u1_2<Resource<Boolean>>,
    val maxResults: Int,
    val errorMessage: Y.m0_2<String>,
    val query: String,
    val autocompleteResults: u1_2<List<AutocompleteResult>>
) : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    /**
     * Runs as the content lambda of the screen and reads every state holder fresh on each call.
     * Callbacks are cached across calls and rebuilt only when a state holder they capture reports
     * a change.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Y.l_2, changed: Int) {
        // Masking with 0xb keeps bits 0, 1 and 3, so the test passes only when bit 1 is set and
        // bits 0 and 3 are clear. If composer.h() then also holds, the body is skipped and nothing
        // below runs.
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.E()
            return
        }
        val modifier = androidx.compose.ui.d_2.a_2.b
        val fullWidthModifier = androidx.compose.foundation.layout.g_2.e(modifier, 1.0f)

        // Root column
        composer.v(-483455358)
        val topArrangement = D.d_2.c
        val startAlignment = k0.b_2.a_2.m
        val columnPolicy = D.r_2.a(topArrangement, startAlignment, composer)
        composer.v(-1323940314)
        val columnKeyHash = composer.F()
        val columnLocals = composer.m()
        val nodeFactory = F0.e_2.a_2.b_5
        val columnContent = D0.v_2.a(fullWidthModifier)
        // Every layout block below needs composer.i() to be a Y.f_2; anything else throws
        // NullPointerException before a node is emitted.
        if (composer.i() !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.e()) {
            composer.D(nodeFactory)
        } else {
            composer.n()
        }
        val setMeasurePolicy = F0.e_2.a_2.e
        y1_2.a(composer, columnPolicy, setMeasurePolicy)
        val setLocals = F0.e_2.a_2.d_4
        y1_2.a(composer, columnLocals, setLocals)
        val setKeyHash = F0.e_2.a_2.f
        // The key hash goes through setKeyHash only when composer.e() holds or the stored value
        // differs, so an unchanged hash is not written again.
        if (composer.e() || !Intrinsics.areEqual(composer.w(), columnKeyHash)) {
            x.H_2.a(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        O.b_2.a(0, columnContent, V0_2(composer), composer, 2058660585)
        val columnScope = D.t_2.a

        // Box holding the results and the overlays
        composer.v(733328855)
        val boxPolicy = D.k_2.c(k0.b_2.a_2.a, false, composer)
        composer.v(-1323940314)
        val boxKeyHash = composer.F()
        val boxLocals = composer.m()
        val boxContent = D0.v_2.a(modifier)
        if (composer.i() !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.e()) {
            composer.D(nodeFactory)
        } else {
            composer.n()
        }
        y1_2.a(composer, boxPolicy, setMeasurePolicy)
        y1_2.a(composer, boxLocals, setLocals)
        if (composer.e() || !Intrinsics.areEqual(composer.w(), boxKeyHash)) {
            x.H_2.a(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        O.b_2.a(0, boxContent, V0_2(composer), composer, 2058660585)
        val boxScope = androidx.compose.foundation.layout.c_2.a
        // The map and list branches build separate callback classes under different group keys, so
        // their cached values are never read by the other branch.
        val isMapView = uiState.getValue().isMapView
        val emptyMarker = Y.l_2.a_2.a
        if (isMapView) {
            composer.v(775085718)
            val mapModifier = boxScope.f(modifier, k0.b_2.a_2.e)
            val camera = cameraPosition.getValue()
            val results = trainingStateResult.getValue()
            composer.v(-1083367239)
            // `or` evaluates every J call even after one returns true. Switching to `||` would
            // skip the later calls and change how many calls this group makes.
            val selectionInputsChanged = composer.J(pageIndex) or composer.J(pageCount) or composer.J(isExpanded) or composer.J(isSearchOpen) or composer.J(trainingState)
            var itemSelected: Any? = composer.w()
            // Reuses the stored callback unless a captured holder changed or the slot still holds
            // the marker, so MapResults gets the same instance across calls.
            if (selectionInputsChanged || itemSelected === emptyMarker) {
                itemSelected = MapItemSelected(isExpanded, isSearchOpen, trainingState, pageIndex, pageCount)
                composer.o(itemSelected)
            }
            val onItemSelected = itemSelected as (Any?) -> Unit
            composer.I()
            val searchRequest = MapSearchRequest(distances, searchViewModel, filterViewModel, filterOptions, sport, filters)
            composer.v(-1083335729)
            // Leaves out trainingState, which MapSelectionCleared does not capture.
            val clearInputsChanged = composer.J(isExpanded) or composer.J(isSearchOpen) or composer.J(pageIndex) or composer.J(pageCount)
            var selectionCleared: Any? = composer.w()
            if (clearInputsChanged || selectionCleared === emptyMarker) {
                selectionCleared = MapSelectionCleared(isExpanded, isSearchOpen, pageIndex, pageCount)
                composer.o(selectionCleared)
            }
            val onSelectionCleared = selectionCleared as () -> Unit
            composer.I()
            MapResults.Content(mapModifier, camera, results, onItemSelected, searchRequest, onSelectionCleared, pageIndex.getValue(), markerPosition.getValue(), isMapReady, composer,
                    16777280, 0)
            composer.I()
        } else {
            composer.v(776875193)
            val camera = cameraPosition.getValue()
            val results = trainingStateResult.getValue()
            val page = pageIndex.getValue()
            val marker = markerPosition.getValue()
            composer.v(-1083312615)
            val selectionInputsChanged = composer.J(pageIndex) or composer.J(pageCount) or composer.J(isExpanded) or composer.J(isSearchOpen) or composer.J(trainingState)
            var itemSelected: Any? = composer.w()
            if (selectionInputsChanged || itemSelected === emptyMarker) {
                itemSelected = ListItemSelected(isExpanded, isSearchOpen, trainingState, pageIndex, pageCount)
                composer.o(itemSelected)
            }
            val onItemSelected = itemSelected as (Any?) -> Unit
            composer.I()
            composer.v(-1083281105)
            val clearInputsChanged = composer.J(isExpanded) or composer.J(isSearchOpen) or composer.J(pageIndex) or composer.J(pageCount)
            var selectionCleared: Any? = composer.w()
            if (clearInputsChanged || selectionCleared === emptyMarker) {
                selectionCleared = ListSelectionCleared(isExpanded, isSearchOpen, pageIndex, pageCount)
                composer.o(selectionCleared)
            }
            val onSelectionCleared = selectionCleared as () -> Unit
            composer.I()
            ListResults.Content(camera, results, onItemSelected, onSelectionCleared, ListSearchRequest(distances, searchViewModel, filterViewModel, filterOptions, sport, filters), page, marker, composer, 2097160)
            composer.I()
        }
        val bottomEnd = k0.b_2.a_2.i
        // Layout mode 2 anchors the action row at bottomEnd with 32 and 16 in the last two padding
        // slots. Any other value anchors it at k0.b_2.a_2.h with only the 16.
        val actionsModifier = if (layoutMode == 2) {
            androidx.compose.foundation.layout.f_2.j(boxScope.f(modifier, bottomEnd), 0.0f, 0.0f, 32f, 16f, 3)
        } else {
            androidx.compose.foundation.layout.f_2.j(boxScope.f(modifier, k0.b_2.a_2.h), 0.0f, 0.0f, 0.0f, 16f, 7)
        }

        // Row with the training card shown while expanded
        composer.v(693286680)
        val rowArrangement = D.d_2.a
        val centerVertically = k0.b_2.a_2.j
        val actionsRowPolicy = G0_2.a(rowArrangement, centerVertically, composer)
        composer.v(-1323940314)
        val actionsRowKeyHash = composer.F()
        val actionsRowLocals = composer.m()
        val actionsRowContent = D0.v_2.a(actionsModifier)
        if (composer.i() !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.e()) {
            composer.D(nodeFactory)
        } else {
            composer.n()
        }
        y1_2.a(composer, actionsRowPolicy, setMeasurePolicy)
        y1_2.a(composer, actionsRowLocals, setLocals)
        if (composer.e() || !Intrinsics.areEqual(composer.w(), actionsRowKeyHash)) {
            x.H_2.a(actionsRowKeyHash, composer, actionsRowKeyHash, setKeyHash)
        }
        O.b_2.a(0, actionsRowContent, V0_2(composer), composer, 2058660585)
        val rowScope = I0_2.a
        // The training card row follows isExpanded and the search button row follows its negation,
        // so exactly one of the two has a true visibility flag.
        val expanded = isExpanded.getValue()
        val actionsAnimationSpec = y.m_2.d(0, 100, null, 5)
        val defaultEnterSpec = androidx.compose.animation.b_2.a_5
        // Both rows use the same animation arguments, with ActionsSlide and SearchButtonSlide
        // offsets; keep them alike so the swap looks symmetric.
        x.w_2.c(rowScope, expanded, null, androidx.compose.animation.b_2.l(v0_2(ActionsSlideInOffset.INSTANCE, 1), actionsAnimationSpec),
                androidx.compose.animation.b_2.q(1, ActionsSlideOutOffset.INSTANCE), null,
                g0.b_2.b(composer, 1098538047, TrainingCardContent(trainingState, searchViewModel, navigator, sport)), composer, 1600518, 18)
        composer.I()
        composer.q()
        composer.I()
        composer.I()

        // Row with the search button shown while collapsed
        val searchRowAligned = boxScope.f(modifier, bottomEnd)
        val searchRowPadding = 32f
        val searchRowModifier = androidx.compose.foundation.layout.f_2.j(searchRowAligned, 0.0f, 0.0f, searchRowPadding, searchRowPadding, 3)
        composer.v(693286680)
        val searchRowPolicy = G0_2.a(rowArrangement, centerVertically, composer)
        composer.v(-1323940314)
        val searchRowKeyHash = composer.F()
        val searchRowLocals = composer.m()
        val searchRowContent = D0.v_2.a(searchRowModifier)
        if (composer.i() !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.e()) {
            composer.D(nodeFactory)
        } else {
            composer.n()
        }
        y1_2.a(composer, searchRowPolicy, setMeasurePolicy)
        y1_2.a(composer, searchRowLocals, setLocals)
        if (composer.e() || !Intrinsics.areEqual(composer.w(), searchRowKeyHash)) {
            x.H_2.a(searchRowKeyHash, composer, searchRowKeyHash, setKeyHash)
        }
        O.b_2.a(0, searchRowContent, V0_2(composer), composer, 2058660585)
        val collapsed = !isExpanded.getValue()
        val searchAnimationSpec = y.m_2.d(0, 100, null, 5)
        x.w_2.c(rowScope, collapsed, null, androidx.compose.animation.b_2.l(v0_2(SearchButtonSlideInOffset.INSTANCE, 1), searchAnimationSpec),
                androidx.compose.animation.b_2.q(1, SearchButtonSlideOutOffset.INSTANCE), null, g0.b_2.b(composer, 394161000, SearchButtonContent(isSearchOpen)), composer, 1600518,
                18)
        O.b0_2.a(composer)

        // Column with the top controls
        val spacing = 16f
        // The 48 leaves room above the controls, and the 16 matches the gap between stacked
        // controls.
        val controlsModifier = androidx.compose.foundation.layout.f_2.j(modifier, 0.0f, 48f, 0.0f, spacing, 5)
        val controlsArrangement = D.d_2.g(spacing)
        composer.v(-483455358)
        val controlsPolicy = D.r_2.a(controlsArrangement, startAlignment, composer)
        composer.v(-1323940314)
        val controlsKeyHash = composer.F()
        val controlsLocals = composer.m()
        val controlsContent = D0.v_2.a(controlsModifier)
        if (composer.i() !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.e()) {
            composer.D(nodeFactory)
        } else {
            composer.n()
        }
        y1_2.a(composer, controlsPolicy, setMeasurePolicy)
        y1_2.a(composer, controlsLocals, setLocals)
        if (composer.e() || !Intrinsics.areEqual(composer.w(), controlsKeyHash)) {
            x.H_2.a(controlsKeyHash, composer, controlsKeyHash, setKeyHash)
        }
        O.b_2.a(0, controlsContent, V0_2(composer), composer, 2058660585)

        // Row with the icon button and the sport chip
        val buttonsAlignment = k0.b_2.a_2.k
        val buttonsArrangement = D.d_2.g(spacing)
        val buttonsModifier = androidx.compose.foundation.layout.f_2.h(modifier, spacing, 0.0f, 2)
        composer.v(693286680)
        val buttonsPolicy = G0_2.a(buttonsArrangement, buttonsAlignment, composer)
        composer.v(-1323940314)
        val buttonsKeyHash = composer.F()
        val buttonsLocals = composer.m()
        val buttonsContent = D0.v_2.a(buttonsModifier)
        if (composer.i() !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.e()) {
            composer.D(nodeFactory)
        } else {
            composer.n()
        }
        y1_2.a(composer, buttonsPolicy, setMeasurePolicy)
        y1_2.a(composer, buttonsLocals, setLocals)
        if (composer.e() || !Intrinsics.areEqual(composer.w(), buttonsKeyHash)) {
            x.H_2.a(buttonsKeyHash, composer, buttonsKeyHash, setKeyHash)
        }
        O.b_2.a(0, buttonsContent, V0_2(composer), composer, 2058660585)
        val localColors = E0_2.a_5
        val iconTint = (composer.z(localColors) as W.D0_2).i
        val iconBackground = (composer.z(localColors) as W.D0_2).h
        composer.v(1883592029)
        // Only the navigator is captured, so only a new navigator rebuilds the click handler.
        val navigatorChanged = composer.J(navigator)
        var iconClick: Any? = composer.w()
        if (navigatorChanged || iconClick === emptyMarker) {
            iconClick = IconButtonNavigation(navigator)
            composer.o(iconClick)
        }
        val onIconClick = iconClick as () -> Unit
        composer.I()
        IconButtons.RoundIconButton(2131231247, iconTint, iconBackground, null, onIconClick, null, composer, 0, 40)
        val chipBackground = (composer.z(localColors) as W.D0_2).h
        // One radius feeds both the background shape and the clip, so the chip's fill and its
        // bounds keep the same corners.
        val chipRadius = 64f
        // The chip is fixed at 90 by 36, and its content colour matches iconTint.
        SportSelector.Chip(n0.f_2.a(androidx.compose.foundation.layout.g_2.p(androidx.compose.foundation.c_2.b(modifier, chipBackground,
                K.h_2.a(chipRadius)), 90f, 36f), K.h_2.a(chipRadius)), (composer.z(localColors) as W.D0_2).i, sport.getValue(),
                SportChipClick(mapController, searchViewModel), composer, 0, 0)
        // Filter clicks go to filterViewModel. Selection changes also get mapController and
        // selectedFilters, so the map side can react to them.
        FilterBar.Content(androidx.compose.foundation.layout.g_2.x(modifier), 0, ContentType.SEARCH_MAP_MODE, filters.getValue(), null,
                FilterClick(filterViewModel), FilterSelectionChange(callbacks, mapController, selectedFilters), composer, 4534, 16)
        val loading = Resource.Loading
        val loadingFlag = isLoadingFlag.getValue()
        val loadingContent = MapSearchComposables.loadingContent
        // The loading content sits inside the controls column, so it appears under the filter bar
        // rather than over the map.
        loading.LoadingContent(loadingFlag, loadingContent, composer, 48)
        composer.I()
        composer.q()
        composer.I()
        composer.I()
        val failure = Resource.Failure
        val results = trainingStateResult.getValue()
        // Retry is built from the same view models, options, sport and filters as the search
        // request, so a retry repeats the failed query.
        val retryContent = g0.b_2.b(composer, -1417446381, FailureRetryContent(searchViewModel, filterViewModel, filterOptions, sport, filters))
        // Failure content reads trainingStateResult, the same value passed to the results view.
        failure.FailureContent(results, false, retryContent, composer, 384, 1)
        composer.I()
        composer.q()
        composer.I()
        composer.I()

        // Search overlay
        x.w_2.b(columnScope, isSearchOpen.getValue(),
                androidx.compose.foundation.layout.f_2.f(androidx.compose.foundation.layout.g_2.f(androidx.compose.foundation.c_2.b(modifier,
                (composer.z(localColors) as W.D0_2).n, r1_2.a), 1.0f), 8f), null, null, null,
                g0.b_2.b(composer, -1128495581, SearchOverlayContent(isSearchOpen, maxResults, errorMessage, searchViewModel, query, autocompleteResults)), composer, 1572870, 28)
        W.d_2.b(composer)
    }
}
