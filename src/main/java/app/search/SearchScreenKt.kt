/*
 * Builds the search screen and its state. SearchScreen keeps the search term, the selected
 * content, the selected sport, the filters and the filter options as remembered Compose state. It
 * passes these same state holders to a search effect, a sport-picker sheet, a filter sheet and the
 * FilterScreen body. Both the filter list and the search effect are keyed on content and sport, so
 * changing either rebuilds the filters and reruns the search; the search term also reruns the
 * search. The sport sheet wraps the filter sheet, which wraps the results screen.
 * SearchFilterPanel is a separate stateless header with back navigation, a search field and a
 * content and sport selector.
 */
package app.search

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import events.SearchEventEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import app.analytics.LocalApplicationMonitoring
import app.core.ApplicationMonitoring
import navigation.NavigationController
import sheet.FilterSheetLayout
import selection.ContentSportSelector
import selection.SportSelectionScaffold
import session.LocalUser

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    navigator: NavigationController,
    searchViewModel: SearchViewModel = hiltViewModel(),
    filterViewModel: FilterViewModel = hiltViewModel(),
    searchKey: String = "",
    content: JalriliaContent = JalriliaContent.DEFAULT,
    sport: JalriliaSport = JalriliaSport.DEFAULT
) {
    // Values are read from CompositionLocals; userObject can be null and is passed on as-is to
    // FiltersSaveHandler.
    val context: Context = LocalContext.current
    val monitoring: ApplicationMonitoring = LocalApplicationMonitoring.current
    val userObject: UserObject? = LocalUser.current

    // This one scope is shared by the sport pick, FilterSearchLauncher2, FiltersLoadedHandler,
    // SearchEventEffect and FilterScreen.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED;
    // resultsState supplies myFilters to the sheet.
    val resultsState = searchViewModel.filterStateFlow.collectAsStateWithLifecycle()
    // sportsState supplies the userContext for the filter sheet and the starting sport below.
    val sportsState = searchViewModel.applicationState.collectAsStateWithLifecycle()

    // This has no keys, so later changes to the content parameter do not replace the saved
    // selection.
    val contentState = rememberSaveable { mutableStateOf(content) }
    // resolveSport runs only when no saved value exists, so it reads application state as it is at
    // the first composition.
    val sportState = rememberSaveable { mutableStateOf(sportsState.value.resolveSport(sport)) }

    // Filters are reloaded whenever the selected sport or content changes
    val filtersState = rememberSaveable(sportState.value, contentState.value) {
        // Because the keys are sport and content, a change to either builds a new list through
        // buildFilters and discards the previous filters.
        mutableStateOf<List<Filter>>(
            filterViewModel.buildFilters(
                JalriliaContent.contentTypeOf(contentState.value),
                sportState.value,
                null
            )
        )
    }
    // The EmptyMapProvider object serves as the init lambda, so the option map starts empty.
    val filterOptions = rememberSaveable(init = EmptyMapProvider)
    // searchKey is used only as the first value; a restored term takes precedence over it.
    val searchTerm = rememberSaveable { mutableStateOf(searchKey) }
    val showHeader = rememberSaveable(init = TrueProvider)
    // This is a plain remember keyed on the current filter list, so the sheet's working copy
    // resets whenever filtersState gets a new list and is not restored after process recreation.
    val editedFilters = remember(filtersState.value) {
        mutableStateOf<List<Filter>>(filtersState.value.toMutableList())
    }

    // The guard rejects any move to HalfExpanded, so the filter sheet moves only between Hidden
    // and Expanded.
    val filterSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = SheetNotHalfExpandedCheck
    )
    // The latest collected value is given to SearchEventEffect on each recomposition, along with
    // the sport sheet state.
    val eventState = searchViewModel.uiState.collectAsStateWithLifecycle()
    // skipHalfExpanded and the guard both keep the sport sheet from stopping half open.
    val sportSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = SwipeableDefaults.AnimationSpec,
        confirmValueChange = SheetNotHalfExpandedGuard,
        skipHalfExpanded = true
    )

    SearchEventEffect(coroutineScope, searchViewModel, eventState.value, sportSheetState)

    // The same looked-up string is passed as query to SearchSubmitAction, FilterSearchLauncher2
    // and FilterScreen.
    val query = stringResource(2132017845)

    // Runs the search again whenever the content, the sport or the search term changes
    LaunchedEffect(
        contentState.value,
        sportState.value,
        searchTerm.value,
        SearchSubmitAction(
            searchTerm,
            filterViewModel,
            filterOptions,
            searchViewModel,
            query,
            monitoring,
            context,
            sportState,
            contentState,
            filtersState
        )
    )

    // A sport pick launches sportSelection in the composition-bound scope. Any work still in
    // flight is cancelled when this screen leaves composition.
    SportSelectionScaffold(
        searchViewModel.sportsList,
        sportState.value,
        { selectedSport ->
            coroutineScope.launch {
                // sportSelection receives the sportState holder itself; any write it makes re-keys
                // filtersState and restarts the search effect, since both are keyed on
                // sportState.value.
                sportSelection(selectedSport, searchViewModel, sportState, sportsState, eventState)
            }
        },
        sportSheetState
    ) {
        // The sheet shows the editable copy rather than filtersState, and each handler object is
        // created again on every recomposition.
        FilterSheetLayout(
            sportsState.value.userContext,
            editedFilters.value,
            resultsState.value.myFilters,
            FilterListUpdater(filterViewModel, contentState, sportState, filtersState),
            FilterSearchLauncher2(
                coroutineScope,
                filterOptions,
                filterSheetState,
                searchTerm,
                filterViewModel,
                searchViewModel,
                query,
                sportState,
                contentState,
                filtersState
            ),
            FiltersSaveHandler(
                filterOptions,
                contentState,
                sportState,
                filtersState,
                context,
                monitoring,
                filterViewModel,
                userObject
            ),
            FilterResultHandler(filterViewModel),
            FilterIndexAction(filterViewModel),
            FiltersLoadedHandler(coroutineScope, filterViewModel),
            FilterStateUpdater(filterViewModel),
            filterSheetState,
            searchViewModel.unitType,
            FilterSelectionMapper(filterViewModel)
        ) {
            // FilterScreen gets both sheet states and the shared holders, so edits made there
            // reach the same state the search effect and sheet handlers read.
            FilterScreen(
                scrollBehavior,
                searchViewModel,
                searchTerm,
                navigator,
                contentState,
                sportState,
                coroutineScope,
                sportSheetState,
                filterViewModel,
                filterOptions,
                query,
                showHeader,
                filtersState,
                resultsState,
                filterSheetState,
                editedFilters
            )
        }
    }
}

/**
 * Stateless header: every value comes in as a parameter and every change goes out through a
 * callback, and onSearch defaults to a no-op.
 */
@Composable
fun SearchFilterPanel(
    navigator: NavigationController,
    contentOptions: ImmutableList<JalriliaContent>,
    content: JalriliaContent,
    onContentChange: (JalriliaContent) -> Unit,
    sport: JalriliaSport,
    onSportChange: (JalriliaSport) -> Unit,
    searchTerm: String = "",
    onSearch: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 32.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back navigation is delegated entirely to the navigator.
            IconButton(onClick = { navigator.goBack() }) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
            // Only the completed search text is reported, through onDone, and no per-keystroke
            // callback is wired here.
            SearchField(
                value = searchTerm,
                onDone = onSearch
            )
        }
        // The content and sport choices are passed straight through with their change callbacks.
        ContentSportSelector(contentOptions, content, onContentChange, sport, onSportChange)
    }
}
