/*
 * Builds the browse screen as a vertical TV lazy list by adding one keyed row after another into a
 * TvLazyListScope. The order of the scope.item calls is the order of the rows on screen. Each row
 * is a wrapper object that receives the shared view model, the mutable content selection, the
 * selection callback and one State holder for its data. The rows read those holders when they
 * compose, not when the list is built. Only the theme-and-country row is composed inline here, and
 * only the equipment row is optional.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.tv.foundation.lazy.list.TvLazyListScope
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.sensor.EquipmentTrainingInfo
import app.playlist.ui.PlaylistNavArgs
import app.navigation.screens.PlaylistScreenDestination
import app.filter.ui.CountryOption
import app.filter.ui.LandscapeOption
import navigation.NavigationController

/**
 * An instance has the shape (TvLazyListScope) -> Unit, so it fits where a TvLazyListScope content
 * lambda is expected. Holding State objects instead of plain values keeps each row's data reads
 * inside that row's own composition.
 */
class BrowseContentLazyColumn(
    private val viewModel: BrowseViewModel,
    private val content: MutableState<JalriliaContent>,
    private val onStateSelected: (TrainingState) -> Unit,
    private val onDismiss: () -> Unit,
    private val listState: State<ApplicationState>,
    private val contentOfTheWeek: State<UiState<List<TrainingState>>>,
    private val recommended: State<UiState<List<TrainingState>>>,
    private val myContent: State<UiState<List<TrainingState>>>,
    private val selectionContent: State<UiState<List<TrainingState>>>,
    private val newestContent: State<UiState<List<TrainingState>>>,
    private val navigator: NavigationController,
    private val themeItems: State<List<LandscapeOption>>,
    private val countryItems: State<List<CountryOption>>,
    private val sport: MutableState<JalriliaSport>,
    private val radioBoxes: State<FilterRadioBox>,
    private val playlists: State<UiState<List<PlaylistState>>>,
    private val popularForEquipment: State<UiState<EquipmentTrainingInfo>>,
    private val scenicContent: State<UiState<List<TrainingState>>>
) : (TvLazyListScope) -> Unit {

    /**
     * Every key below must be unique within the list, because Compose lazy lists reject duplicate
     * keys. A stable key also lets a row keep its remembered state and focus when rows around it
     * appear or disappear.
     */
    override fun invoke(scope: TvLazyListScope) {
        scope.item(
            key = "ContentOfTheWeek", content = BrowseItemContent(
                viewModel,
                content,
                onStateSelected
            )
        )
        scope.item(
            key = "RecommendedContentList", content = BrowseEntryContent(
                viewModel,
                content,
                onDismiss,
                onStateSelected,
                listState
            )
        )
        scope.item(
            key = "MyContentList", content = SportsContent(
                viewModel,
                content,
                onStateSelected,
                listState
            )
        )
        scope.item(
            key = "JalriliaSelectionContentList", content = SportsSectionContent(
                viewModel,
                content,
                onStateSelected,
                contentOfTheWeek,
                listState
            )
        )

        scope.item(
            key = "NewestContentList", content = SportsSectionContentTwo(
                viewModel,
                content,
                onStateSelected,
                recommended,
                listState
            )
        )
        scope.item(
            key = "FollowingContentList", content = BrowseItemLambda(
                viewModel,
                content,
                onStateSelected,
                myContent,
                listState
            )
        )

        scope.item(
            key = "Top10ContentList", content = TrainingItemLambda(
                viewModel,
                content,
                onStateSelected,
                selectionContent,
                listState,

                )
        )

        scope.item(
            key = "PopularContentList", content = TrainingListItemLambda(
                viewModel,
                content,
                onStateSelected,
                newestContent,
                listState
            )
        )

        // This row takes a composable block instead of a wrapper object, so the reads and the
        // remember below run in this item's own composition.
        scope.item(
            key = "ThemeAndCountryList"
        ) {
            // Reading the values here subscribes this item alone, so a change to the theme or
            // country list recomposes only this row.
            val themeContent = themeItems.value
            val countryContent = countryItems.value

            // Keyed on navigator, the same lambda instance survives recompositions, and
            // showLandscapeSection receives a stable parameter until the navigator changes.
            // Selecting a country with id 7 builds PlaylistNavArgs(id = 7) and navigates to the
            // playlist route created from it.
            val onCountrySelected = androidx.compose.runtime.remember(navigator) {
            { it: CountryOption ->
                navigator.navigateTo(PlaylistScreenDestination.createRoute(PlaylistNavArgs(id = it.id)))
                }
            }

            // The two flags are fixed here: explicit content is off and the section is treated as
            // cycling, whatever the current sport is. Filter changes are handed to
            // LandscapeFilterLambda, which gets the mutable content, the sport, the navigator and
            // the view model.
            showLandscapeSection(
                content, navigator,
                themeContent,
                countryContent,
                explicitFeatureEnabled = false,
                isCyclingSport = true,
                changeFilter = LandscapeFilterLambda(
                    content,
                    sport,
                    navigator,
                    viewModel
                ),
                onCountrySelected = onCountrySelected
            )
        }

        scope.item(
            key = "FilterAvailabilityList", content = FilterRadioSection(
                content,
                viewModel,
                radioBoxes,
                navigator,
                sport
            )
        )

        scope.item(
            key = "PlaylistsList", content = PlaylistSectionItem(
                viewModel,
                content,
                navigator,
                playlists
            )
        )

        // The check runs each time the list content is built. With contentSettings null the list
        // has 12 rows and the scenic row follows playlists directly. Otherwise the equipment row
        // is inserted between them, making 13.
        if (viewModel.contentSettings != null) {
            scope.item(
                key = "PopularForEquipmentList", content = BrowseItemComposable(
                    viewModel,
                    content,
                    onStateSelected,
                    popularForEquipment,
                    listState
                )
            )
        }

        scope.item(
            key = "ScenicList", content = TrainingListItemComposable(
                viewModel,
                content,
                onStateSelected,
                scenicContent,
                listState
            )
        )
    }
}
