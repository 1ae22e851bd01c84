/*
 * Builds the browse screen's horizontal content rows and chip rows. The content sections fix a
 * JalriliaContentCategory and delegate to SectionRow, often through TrainingRow, and SectionRow
 * titles the row with that category's header for the current contentState value. Sections with a
 * see-all action wrap the caller's callback in seeAll, so the view model's selectCategory runs
 * before the list opens. FeaturedSection and MembershipSection collect their state from view-model
 * flows themselves, while the other sections draw a state the caller has already collected. The
 * chip rows only report the picked sport, category or filter option to their callbacks.
 */
package app.browse.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.sensor.EquipmentTrainingInfo
import app.state.ApplicationState
import app.ui.TitledSection
import com.jalrilia.R
import com.jalrilia.UiState
import app.toTrainingState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.coach.CoachUiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.filter.FilterRadioBox
import filter.toLabel
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.successNotEmptyView
import com.jalrilia.successView
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport

/**
 * The sections of the browse screen (BrowseScreen). Each one shows its loaded, non-empty list in a
 * row under the category's header for the current content, with a see-all button where the screen
 * gives one; a section whose state is idle, loading, failed or empty shows nothing.
 */
/** The view model's lists hold the loaded objects (scenic videos, playlists...): each shows as its card's state. */
private fun Any.asItemState(): Any = when (this) {
    is TrainingState, is PlaylistState -> this
    is com.jalrilia.playlist.PlaylistObject -> PlaylistState(this)
    is app.Descriptor -> toTrainingState()
    else -> this
}

/**
 * Shared by every content row. Items go into a LazyRow with 16 dp side padding and 8 dp gaps, each
 * as an OutlinedButton whose text is label(item), cut to two lines. The header is read from
 * contentState.value during composition, so a new content value recomposes the title.
 */
@Composable
private fun <T> SectionRow(
    category: JalriliaContentCategory,
    contentState: MutableState<JalriliaContent>,
    state: UiState<List<T>>,
    label: (T) -> String,
    onItemClick: (T) -> Unit,
    onSeeAll: (() -> Unit)? = null,
) {
    // The header and the see-all button sit inside this lambda, so whatever case
    // successNotEmptyView skips, the title and the button are skipped with the items.
    state.successNotEmptyView { items ->
        TitledSection.renderSection(JalriliaContentCategory.categoryHeader(category, contentState.value)) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each raw element goes through asItemState first: a loaded PlaylistObject becomes
                // a PlaylistState and a Descriptor becomes a TrainingState. The result is then
                // treated as T, and both the label and the click get this mapped item, not the raw
                // one.
                items(items) { raw ->
                    @Suppress("UNCHECKED_CAST") val item = (raw as Any).asItemState() as T
                    OutlinedButton(onClick = { onItemClick(item) }) { Text(label(item), maxLines = 2) }
                }
            }
            // Only PopularSection, PlaylistsSection, FeaturedPlaylistsSection, RecentSection and
            // MembershipSection pass onSeeAll, so only those rows get the button under the items.
            if (onSeeAll != null) {
                TextButton(onClick = onSeeAll, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text(stringResource(R.string.see_all))
                }
            }
        }
    }
}

/** A section's "See all": the section's category is picked, then [open] opens its list (see openSeeAll). */
private fun BrowseViewModel.seeAll(category: JalriliaContentCategory, open: () -> Unit): () -> Unit = {
    selectCategory(category)
    open()
}

/**
 * Pins SectionRow's label to TrainingState.title, so every training section shows the training's
 * title on its buttons.
 */
@Composable
private fun TrainingRow(
    category: JalriliaContentCategory,
    contentState: MutableState<JalriliaContent>,
    state: UiState<List<TrainingState>>,
    onTrainingClick: (TrainingState) -> Unit,
    onSeeAll: (() -> Unit)? = null,
) = SectionRow(category, contentState, state, { it.title }, onTrainingClick, onSeeAll)

/** A row of the sports to browse; picking one hands it to [onSportClick]. */
@Composable
fun showSportBottomSheet(
    viewModel: BrowseViewModel,
    contentState: MutableState<JalriliaContent>,
    onSportClick: (JalriliaSport) -> Unit,
) {
    // One chip per JalriliaSport entry, in the enum's declaration order. Since selected is always
    // false, no chip is highlighted; the pick is only reported through onSportClick.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(JalriliaSport.entries) { sport ->
            FilterChip(selected = false, onClick = { onSportClick(sport) }, label = { Text(stringResource(sport.labelResId)) })
        }
    }
}

/**
 * A fixed prompt for the training type, in titleMedium, with the same 16 dp side inset the rows
 * use.
 */
@Composable
fun BrowseSportBanner() {
    Text(
        stringResource(R.string.label_select_training_type),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}

/** The content of the week, which the view model loads into its burn-calories state. */
@Composable
fun FeaturedSection(
    viewModel: BrowseViewModel,
    contentState: MutableState<JalriliaContent>,
    applicationState: ApplicationState,
    onTrainingClick: (TrainingState) -> Unit,
) {
    // Collected here rather than passed in, so this section recomposes whenever burnCaloriesFlow
    // emits, under the CONTENT_OF_THE_WEEK category.
    val state = viewModel.burnCaloriesFlow.collectAsState()
    // The collected value is cast to a training list state before TrainingRow gets it; the
    // suppression covers that cast.
    @Suppress("UNCHECKED_CAST")
    TrainingRow(JalriliaContentCategory.CONTENT_OF_THE_WEEK, contentState, state.value as UiState<List<TrainingState>>, onTrainingClick)
}

/**
 * Shows the given state under ALL_CONTENT, with no see-all button.
 */
@Composable
fun TrainingsSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.ALL_CONTENT, contentState, state, onTrainingClick)

/**
 * The NEWEST category; this row has no see-all button.
 */
@Composable
fun NewTrainingsSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.NEWEST, contentState, state, onTrainingClick)

/**
 * The see-all click first calls selectCategory(POPULAR) on the view model, then the caller's
 * onSeeAll. The seeAll lambda is built anew on each recomposition.
 */
@Composable
fun PopularSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onSeeAll: () -> Unit, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.POPULAR, contentState, state, onTrainingClick, viewModel.seeAll(JalriliaContentCategory.POPULAR, onSeeAll))

/**
 * A coach's button shows fullname, or username when fullname is null; this row has no see-all
 * button.
 */
@Composable
fun CoachesSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<CoachUiState>>,
    onCoachClick: (CoachUiState) -> Unit,
) = SectionRow(JalriliaContentCategory.COACHES, contentState, state, { it.fullname ?: it.username }, onCoachClick)

/**
 * The same PLAYLISTS category as showPlaylistsSection, but with a see-all button, and a click that
 * only calls onPlaylistClick.
 */
@Composable
fun PlaylistsSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<PlaylistState>>,
    onSeeAll: () -> Unit, onPlaylistClick: (PlaylistState) -> Unit,
) = SectionRow(JalriliaContentCategory.PLAYLISTS, contentState, state, { it.title }, onPlaylistClick, viewModel.seeAll(JalriliaContentCategory.PLAYLISTS, onSeeAll))

/**
 * Shown under PLAYLISTS_OF_COACHES, and its see-all selects that category before opening.
 */
@Composable
fun FeaturedPlaylistsSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<PlaylistState>>,
    onSeeAll: () -> Unit, onPlaylistClick: (PlaylistState) -> Unit,
) = SectionRow(JalriliaContentCategory.PLAYLISTS_OF_COACHES, contentState, state, { it.title }, onPlaylistClick, viewModel.seeAll(JalriliaContentCategory.PLAYLISTS_OF_COACHES, onSeeAll))

/**
 * The FAVORITES category, with no see-all button.
 */
@Composable
fun FavoritesSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.FAVORITES, contentState, state, onTrainingClick)

/**
 * The RECOMMENDED category, with no see-all button.
 */
@Composable
fun RecommendedSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.RECOMMENDED, contentState, state, onTrainingClick)

/** The trainings for the current equipment, under its name. */
@Composable
fun EquipmentSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<EquipmentTrainingInfo>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) {
    // The outer section is titled with the equipment name from the loaded info. Inside it,
    // TrainingRow gets a new SuccessState of info.videos, so the FOR_EQUIPMENT header is drawn
    // under that title. An empty videos list is handled by SectionRow's success-not-empty rule.
    state.successView { info ->
        TitledSection.renderSection(info.equipmentName) {
            TrainingRow(JalriliaContentCategory.FOR_EQUIPMENT, contentState, UiState.SuccessState(info.videos), onTrainingClick)
        }
    }
}

/**
 * Shown under LAST_TRAINED; its see-all selects that category before the caller's onSeeAll opens
 * the list.
 */
@Composable
fun RecentSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onSeeAll: () -> Unit, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.LAST_TRAINED, contentState, state, onTrainingClick, viewModel.seeAll(JalriliaContentCategory.LAST_TRAINED, onSeeAll))

/**
 * Despite the section's name, the row is shown under the FOLLOWING category.
 */
@Composable
fun LiveSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.FOLLOWING, contentState, state, onTrainingClick)

/**
 * The DOWNLOADED category, with no see-all button.
 */
@Composable
fun DownloadedSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.DOWNLOADED, contentState, state, onTrainingClick)

/**
 * Shown under the PERFORM category.
 */
@Composable
fun TrendingSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.PERFORM, contentState, state, onTrainingClick)

/**
 * The same JALRILIA_SELECTION category as MembershipSection, but drawn from the given state and
 * with no see-all button.
 */
@Composable
fun SelectedSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.JALRILIA_SELECTION, contentState, state, onTrainingClick)

/**
 * Shown under the TOP_10 category.
 */
@Composable
fun TopRatedSection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.TOP_10, contentState, state, onTrainingClick)

/**
 * Shown under the MY_CONTENT category.
 */
@Composable
fun HistorySection(
    viewModel: BrowseViewModel, contentState: MutableState<JalriliaContent>, state: UiState<List<TrainingState>>,
    applicationState: ApplicationState, onTrainingClick: (TrainingState) -> Unit,
) = TrainingRow(JalriliaContentCategory.MY_CONTENT, contentState, state, onTrainingClick)

/**
 * The categories of the current content as chips: a chip opens its category, or with [asFilters]
 * picks it as the see-all filter.
 */
@Composable
fun CategoriesSection(
    contentState: MutableState<JalriliaContent>,
    navController: navigation.NavigationController,
    categories: List<JalriliaContentCategory>,
    sports: List<JalriliaSport>,
    asFilters: Boolean,
    onFilterClick: (JalriliaContentCategory) -> Unit,
    onCategoryClick: (JalriliaContentCategory) -> Unit,
) {
    // An empty category list draws nothing, not even an empty row.
    if (categories.isEmpty()) return
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // asFilters decides which callback a click reaches. When it is set, onFilterClick gets the
        // category and onCategoryClick is never called, and the other way round. Chip text uses
        // categoryTitle, not the categoryHeader the sections use.
        items(categories) { category ->
            FilterChip(
                selected = false,
                onClick = { if (asFilters) onFilterClick(category) else onCategoryClick(category) },
                label = { Text(JalriliaContentCategory.categoryTitle(category, contentState.value)) },
            )
        }
    }
}

/** The options of the availability filter as chips; picking one hands it to [onFilterClick]. */
@Composable
fun showFilterAvailability(
    isUserAuthorized: Boolean,
    contentState: MutableState<JalriliaContent>,
    radio: FilterRadioBox,
    browseModel: BrowseViewModel,
    onFilterClick: (BaseFilterOption<*, *>) -> Unit,
) {
    // Titled with the FILTER_AVAILABILITY header for the current content. Each option of radio
    // becomes a chip whose text toLabel builds with the view model's unitType.
    TitledSection.renderSection(
        JalriliaContentCategory.categoryHeader(JalriliaContentCategory.FILTER_AVAILABILITY, contentState.value)
    ) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(radio.options) { option ->
                // Not disabled by isUserAuthorized: the browse screen passes false and still opens each pick's list.
                FilterChip(
                    selected = false,
                    onClick = { onFilterClick(option) },
                    label = { Text(option.toLabel(browseModel.unitType)) },
                )
            }
        }
    }
}

/**
 * The selection (JalriliaSelectionLambda's, free to train: FreeWorkoutStatesFlow), with its see-all button.
 */
@Composable
fun MembershipSection(
    viewModel: BrowseViewModel,
    contentState: MutableState<JalriliaContent>,
    membership: app.state.UserContext,
    onSeeAll: () -> Unit,
    onTrainingClick: (TrainingState) -> Unit,
) {
    // Collected here, so the row follows jalriliaSelectionState on its own. Its see-all selects
    // JALRILIA_SELECTION before calling onSeeAll.
    val state = viewModel.jalriliaSelectionState.collectAsState()
    @Suppress("UNCHECKED_CAST")
    TrainingRow(JalriliaContentCategory.JALRILIA_SELECTION, contentState, state.value as UiState<List<TrainingState>>, onTrainingClick, viewModel.seeAll(JalriliaContentCategory.JALRILIA_SELECTION, onSeeAll))
}

/** The playlists row of the browse list: a picked playlist goes to [onPlaylistClick], then opens through [onOpenList]. */
@Composable
fun showPlaylistsSection(
    viewModel: BrowseViewModel,
    contentState: MutableState<JalriliaContent>,
    playlistsState: UiState<List<PlaylistState>>,
    onPlaylistClick: (PlaylistState) -> Unit,
    onOpenList: (PlaylistState) -> Unit,
) = SectionRow(JalriliaContentCategory.PLAYLISTS, contentState, playlistsState, { it.title }, { onPlaylistClick(it); onOpenList(it) })

/** The browse list's playlist pick: the list keeps no selection, so nothing is done before the playlist opens. */
internal object PlaylistOpenSelection : (PlaylistState) -> Unit {
    // Returns Unit and touches nothing, so passed as showPlaylistsSection's onPlaylistClick it
    // leaves onOpenList as the only effect of a pick.
    override fun invoke(state: PlaylistState) = Unit
}
