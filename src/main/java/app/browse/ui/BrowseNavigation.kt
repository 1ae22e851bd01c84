package app.browse.ui

import androidx.compose.runtime.MutableState
import app.navigation.screens.ContentDetailsDestination
import app.navigation.screens.OffersScreen
import app.navigation.screens.PlaylistDetailsDestination
import app.navigation.screens.ProfileOtherScreen
import app.navigation.screens.ShowAllScreen
import app.filter.ui.encodeFilterMap
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.ContentType
import com.jalrilia.coach.CoachUiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.getAndUpdate
import navigation.NavigationController

/**
 * Opens the details screen of a training, with the category it was picked from and whether it is
 * free to play.
 */
fun navigateToTraining(
    navigator: NavigationController,
    training: TrainingState,
    id: Int,
    contentType: ContentType,
    category: JalriliaContentCategory? = null,
    isFree: Boolean = false,
) {
    navigator.navigateTo(
        ContentDetailsDestination.createRoute(training.copyWithoutDetails(), id, contentType, category, isFreeVideo = isFree)
    )
}

/** Opens a training picked in a browse section, under that section's category. */
fun openTraining(
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>,
    video: TrainingState,
    category: JalriliaContentCategory,
) {
    navigateToTraining(navigator, video, video.id, video.contentType, category)
}

/**
 * Opens the show-all list of a browse category for the selected sport: the current content
 * unless another is given, its content type unless another is given, and the encoded filters.
 */
fun openContentDetail(
    contentState: MutableState<JalriliaContent>,
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>,
    category: JalriliaContentCategory,
    content: JalriliaContent? = null,
    contentType: ContentType? = null,
    encodedFilters: String? = null,
) {
    val shownContent = content ?: contentState.value
    navigator.navigateTo(
        ShowAllScreen.createRoute(
            category = category,
            sport = sportState.value,
            content = shownContent,
            type = contentType ?: shownContent.toContentType(),
            serializedFilter = encodedFilters,
        )
    )
}

/** Opens a training picked on the browse screen. */
fun NavigationController.openTraining(training: TrainingState, sport: JalriliaSport) =
    navigateToTraining(this, training, training.id, training.contentType)

/**
 * Opens the show-all list of the given content and sport under what was last picked on the browse screen (a
 * section's "See all", a content-type chip, an availability option; all content when nothing was): the route
 * hands on the category, its content type and the encoded filters, as PlaylistsNavigationAction and
 * FilterAvailabilityHandler do. The picks are then forgotten.
 */
fun NavigationController.openSeeAll(content: JalriliaContent, sport: JalriliaSport, selection: BrowseViewModel) {
    val category = selection.selectedCategory.getAndUpdate { null } ?: JalriliaContentCategory.DEFAULT
    val filters = selection.selectedFilters.getAndUpdate { emptyMap() }
    val type = when (category) {
        JalriliaContentCategory.PLAYLISTS, JalriliaContentCategory.PLAYLISTS_OF_COACHES -> ContentType.PLAYLIST
        JalriliaContentCategory.FILTER_AVAILABILITY -> ContentType.SCENIC
        else -> content.toContentType()
    }
    val encoded = filters.takeIf { it.isNotEmpty() }?.let { encodeFilterMap(LinkedHashMap(it.mapKeys { (filter, _) -> filter.id })) }
    navigateTo(ShowAllScreen.createRoute(category, sport, content, type, encoded))
}

/** Opens the show-all list of one category. */
fun NavigationController.openCategory(category: JalriliaContentCategory) =
    navigateTo(ShowAllScreen.createRoute(category))

/** Opens a coach's profile. */
fun NavigationController.openCoach(coach: CoachUiState) = navigateTo(ProfileOtherScreen.toRoute(coach.id))

fun NavigationController.openPlaylist(playlist: PlaylistState) =
    navigateTo(PlaylistDetailsDestination.createRoute(playlist, playlist.id, false))

fun NavigationController.openOffer() = navigateTo(OffersScreen)
