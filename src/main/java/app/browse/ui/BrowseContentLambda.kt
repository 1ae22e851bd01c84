/*
 * Returns the composable body of the browse screen's bottom-sheet scaffold: for a given SheetState
 * it starts two keyed effects, builds the sheet-opening and navigation handlers, and renders
 * BrowseScreenContent in the dark theme with every UI state holder passed straight through. Sport
 * and content type are shared MutableState objects, so effects and navigation read their values
 * when they run rather than capturing them when the lambda is built.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import com.jalrilia.ContentType
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.compose.FocusTarget
import carousel.SheetState
import app.navigation.screens.CategoryDestination
import app.state.ApplicationState
import app.ui.theme.AppTheme
import app.filter.ui.CountryOption
import app.filter.ui.LandscapeOption
import app.sensor.EquipmentTrainingInfo
import navigation.NavigationController
import com.jalrilia.UiState

internal fun BrowseContentLambda(
    sportState: MutableState<JalriliaSport>,
    model: BrowseViewModel,
    contentTypeState: MutableState<JalriliaContent>,
    navController: NavigationController,
    titleFocusRequester: MutableState<FocusTarget>,
    applicationState: State<ApplicationState>,
    recentTrainingsUiState: State<UiState<List<TrainingState>>>,
    favoriteTrainingsUiState: State<UiState<List<TrainingState>>>,
    popularTrainingsUiState: State<UiState<List<TrainingState>>>,
    randomTrainingsUiState: State<UiState<List<TrainingState>>>,
    myTrainingsUiState: State<UiState<List<TrainingState>>>,
    countriesUiState: State<List<LandscapeOption>>,
    landscapesUiState: State<List<CountryOption>>,
    filterRadioBoxUiState: State<FilterRadioBox>,
    playlistsUiState: State<UiState<List<PlaylistState>>>,
    equipmentTrainingInfoUiState: State<UiState<EquipmentTrainingInfo>>,
    searchUiState: State<UiState<List<TrainingState>>>,
): @Composable (SheetState) -> Unit = { state ->
    val openSheet = OpenSheetHandler(state)
    val sport = sportState.value
    LaunchedEffect(sport) {
        // Keyed on the sport value, so this coroutine runs on first composition and is cancelled
        // and relaunched each time the sport changes.
        ApplySelectionCoroutine(model, contentTypeState, state, sportState)
    }
    val navigationHandler = NavigationHandler(navController, model)
    val key = state.currentValue
    LaunchedEffect(key) {
        // Keyed on the sheet's current value, so every change of that value (for example Expanded
        // to Hidden) relaunches this coroutine with the shared title focus target.
        CloseSheetCoroutine(state, titleFocusRequester)
    }
    AppTheme(darkTheme = true) {
        BrowseScreenContent(
            titleFocusRequester = titleFocusRequester,
            model = model,
            contentTypeState = contentTypeState,
            navigationHandler = navigationHandler,
            openSheet = openSheet,
            state = applicationState,
            recentTrainingsUiState = recentTrainingsUiState,
            favoriteTrainingsUiState = favoriteTrainingsUiState,
            popularTrainingsUiState = popularTrainingsUiState,
            randomTrainingsUiState = randomTrainingsUiState,
            myTrainingsUiState = myTrainingsUiState,
            navController = navController,
            countriesUiState = countriesUiState,
            landscapesUiState = landscapesUiState,
            sportState = sportState,
            filterRadioBoxUiState = filterRadioBoxUiState,
            playlistsUiState = playlistsUiState,
            equipmentTrainingInfoUiState = equipmentTrainingInfoUiState,
            searchUiState = searchUiState
        )
    }
}

/**
 * Sport and content are read from their states at call time, so a click made after a sport switch
 * builds the route for the new sport; the label goes into the route as given.
 */
internal fun navigateToCategory(
    contentTypeState: MutableState<JalriliaContent>,
    navController: NavigationController,
    sportState: MutableState<JalriliaSport>,
    category: JalriliaContentCategory,
    type: ContentType,
    label: String
) {
    val content = contentTypeState.value
    navController.navigateTo(CategoryDestination.route(category, sportState.value, content, type, label))
}
