/*
 * Composes the map search screen: it collects view-model flows as lifecycle-aware state, keeps UI
 * state in rememberSaveable holders made by the small provider objects, and nests the map content
 * inside a filter sheet inside a sport change sheet. Effects load the filters and set up Places
 * once, react to each new training result, and make the system bars transparent. The selected
 * sport and content type key the filter list, so changing either rebuilds the filters and resets
 * the selected copy. A granted location permission starts a one-off last-location lookup that
 * reports back to the view model.
 */
package app.mapsearch

import android.annotation.SuppressLint
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.location.LocationServices
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import session.LocalUser
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.devicedata.ErrorMessages
import navigation.NavigationController
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import permissions.PermissionResult
import permissions.RequestLocationPermission
import sheet.FilterSheetLayout
import sheetcontrol.HandleSheetRequest
import sportsheet.SportChangeSheet
import timber.log.Timber
import app.analytics.LocalApplicationMonitoring

/**
 * MapSearchScreen:
 * Main screen for searching trainings on a map.
 * Loads the filters and the Places client, observes the training results, manages filters and the sport change sheet.
 */
@SuppressLint("MissingPermission")
@Composable
fun MapSearchScreen(model: MapSearchViewModel = hiltViewModel(), filterViewModel: FilterViewModel = hiltViewModel(),
                    navigator: NavigationController, categoryType: String? = null,
                    initialSportCategory: JalriliaSport = JalriliaSport.DEFAULT,
                    initialContentCategory: JalriliaContent = JalriliaContent.DEFAULT) {


    // Screen height and orientation come from the current configuration and are handed down to the
    // map content.
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp
    val orientation = configuration.orientation
    val context = LocalContext.current
    val tracker = LocalApplicationMonitoring.current
    val user = LocalUser.current


    // Category type kept across recompositions and configuration changes
    val categoryTypeState = rememberSaveable { mutableStateOf(categoryType) }

    val userLocation = model.userLocation.collectAsStateWithLifecycle()
    val searchLocation = model.searchLocation.collectAsStateWithLifecycle()
    // asStateFlow gives a read-only view of the view model's mutable training and refresh flows
    // before they are collected.
    val trainings = model.trainings.asStateFlow().collectAsStateWithLifecycle()
    val refreshState = model.refreshState.asStateFlow().collectAsStateWithLifecycle()
    val mapItems = model.mapItems.collectAsStateWithLifecycle()
    val isTrainingListVisible = rememberSaveable(init = FalseDefaultProvider)
    val categories = model.categories.collectAsStateWithLifecycle()
    // Both page indices start null; when a successful result has data, TrainingStateCollector
    // copies pageIndex into selectedPageIndex.
    val pageIndex = rememberSaveable(init = NullDefaultProvider)
    val selectedPageIndex = rememberSaveable(init = NullStateProvider)
    val preferences = model.preferences.collectAsStateWithLifecycle()
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = !isSystemInDarkTheme()
    val scope = rememberCoroutineScope()

    // State for the selected training content and sport category
    val selectedTrainingContent = rememberSaveable { mutableStateOf(initialContentCategory) }
    // rememberSaveable runs this only when no saved value exists, so later preference emissions do
    // not change the chosen sport.
    val selectedCategorySport = rememberSaveable { mutableStateOf(preferences.value.resolveSport(initialSportCategory)) }

    // Filters for the selected content type and sport, rebuilt when either of them changes
    val filters = rememberSaveable(selectedCategorySport.value, selectedTrainingContent.value) {
        // Because the sport and content values are keys, changing either discards the saved list
        // and calls buildFilters again with a null third argument.
        mutableStateOf<List<Filter>>(
            filterViewModel.buildFilters(
                JalriliaContent.contentTypeOf(selectedTrainingContent.value),
                selectedCategorySport.value,
                null
            )
        )
    }
    val selectionState = rememberSaveable(init = DefaultSportProvider)
    // Holds its own copy of the filter list; whenever filters gets a different list, the copy is
    // rebuilt and earlier changes to it are dropped.
    val selectedFilters = remember(filters.value) { mutableStateOf(filters.value.toList()) }

    // Bottom sheet states that never stop half expanded
    val sportSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = SheetNotHalfExpandedPredicate)
    val sheetRequest = model.sheetRequest.collectAsStateWithLifecycle()
    // This state drives the sport change sheet and is also given to HandleSheetRequest together
    // with the view model's current sheet request.
    val modalSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = SheetNotHalfExpandedCheck, skipHalfExpanded = true)

    val rangeValues = rememberSaveable(init = EmptyListProvider)
    val messageRes = rememberSaveable(init = StringResProvider)
    val titleText = stringResource(2132017329)
    val isSearchOpen = rememberSaveable(init = FalseStateProvider)
    val locationGranted = rememberSaveable(init = FalseStateProviderAlt)
    val selectedTraining = rememberSaveable(init = EmptyStateProvider)

    // Called on every recomposition with the latest sheet request value.
    HandleSheetRequest(scope, model, sheetRequest.value, modalSheetState)

    // Logs on each recomposition, so the same location can be logged many times.
    Timber.tag("MapSearchScreen").d("The location of the user is " + userLocation.value)

    // Resolved during composition because stringResource is composable; the launched effect
    // receives it as a plain string.
    val errorOnFilterRetrieve = stringResource(2132017845)

    // Load the filters and set up the Places client on entering the screen
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once per entry into composition; loadFilters is awaited before
        // Places is initialized and the screen is tracked.
        PlacesInitializer(model, errorOnFilterRetrieve, context, tracker).run()
    }

    // Update the message and the selected page whenever the training results change
    LaunchedEffect(trainings.value) {
        // Restarts whenever the training result changes, cancelling the previous run.
        TrainingStateObserver(trainings, messageRes, pageIndex, selectedPageIndex).observe()
    }

    // Reapplied when the controller or the dark-theme flag changes, so icon contrast follows the
    // system theme.
    DisposableEffect(systemUiController, useDarkIcons) {
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = useDarkIcons,
            isNavigationBarContrastEnforced = true
        )
        // This effect does not restore the previous bar colours when it leaves composition.
        onDispose { }
    }

    // Only NOT_GRANTED and GRANTED are handled; any other status leaves the state unchanged.
    RequestLocationPermission { status ->
        if (status == PermissionResult.NOT_GRANTED) {
            model.onLocationPermissionDenied()
            model.showMessage(ErrorMessages.fromText(context.getString(2132019685)))
        } else if (status == PermissionResult.GRANTED) {
            // Set before the location task completes, so the content can see permission granted
            // while no location has arrived yet.
            locationGranted.value = true
            // Reads the last known location once; the MissingPermission lint warning is suppressed
            // on the screen, and this call runs only in the granted branch.
            val task = LocationServices.getFusedLocationProviderClient(context).lastLocation
            task.addOnSuccessListener(CallbackAdapter(LocationHandler(model, context)))
            task.addOnFailureListener(LocationFailureListener())
            task.addOnCanceledListener(LocationCancelListener())
        }
    }

    // Sport change sheet wrapping the map search layout
    SportChangeSheet(
        model.sportOptions,
        selectedCategorySport.value,
        { sport ->
            scope.launch {
                // Setting the sport changes a key of the filters, which rebuilds them and in turn
                // resets selectedFilters.
                selectedCategorySport.value = sport
            }
        },
        modalSheetState
    ) {
        // The handlers share the same content, sport, filter and selection holders, so a change
        // made in the sheet reaches the map content.
        FilterSheetLayout(
            preferences.value.displaySettings,
            selectedFilters.value,
            categories.value,
            FilterListUpdater(filterViewModel, selectedTrainingContent, selectedCategorySport, filters),
            FilterMapCollector(scope, selectionState, sportSheetState, model, filterViewModel, selectedCategorySport, filters),
            SearchSubmitHandler(selectedTrainingContent, selectionState, selectedCategorySport, filters, context, tracker, filterViewModel, user),
            FilterItemClickHandler(filterViewModel),
            FilterRangeHandler(filterViewModel),
            FilterListCollector(scope, filterViewModel),
            FilterStateChangeHandler(filterViewModel),
            sportSheetState,
            model.unitType,
            FilterLookup(filterViewModel)
        ) {
            // State holders are passed instead of their values so the content can read and write
            // them directly.
            MapSearchContent(
                pageIndex,
                selectedPageIndex,
                isSearchOpen,
                isTrainingListVisible,
                selectedTraining,
                locationGranted,
                orientation,
                preferences,
                userLocation,
                trainings,
                rangeValues,
                model,
                filterViewModel,
                selectionState,
                selectedCategorySport,
                filters,
                searchLocation,
                navigator,
                scope,
                sportSheetState,
                selectedFilters,
                refreshState,
                screenHeight,
                categoryTypeState,
                titleText,
                mapItems
            )
        }
    }
}
