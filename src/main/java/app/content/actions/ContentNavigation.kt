package app.content.actions

import app.browse.ui.navigateToTraining
import app.browse.ui.openPlaylist
import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController
import navigation.compose.Named
import navigation.compose.Route

/** The playlist lists that a "view all" header opens. */
enum class PlaylistListType(val category: JalriliaContentCategory) {
    ALL(JalriliaContentCategory.PLAYLISTS),
    FAVORITES(JalriliaContentCategory.FAVORITES),
}

/** The show-all list of playlists of the given type. The show-all screen takes no category id. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PlaylistListScreen(type: PlaylistListType, categoryId: Int): Route =
    ShowAllScreen.createRoute(category = type.category, type = ContentType.PLAYLIST)

/** The show-all list of one content type. The show-all screen takes no category id. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SearchListScreen(contentType: ContentType, categoryId: Int?): Route =
    ShowAllScreen.createRoute(category = JalriliaContentCategory.DEFAULT, type = contentType)

fun NavigationController.to(destination: Named) = navigateTo(destination)

fun NavigationController.to(playlist: PlaylistState) = openPlaylist(playlist)

/** Opens the details screen of a scenic or coaching training. */
fun NavigationController.toTrainingDetail(training: TrainingState) =
    navigateToTraining(this, training, training.id, training.contentType)

/**
 * The show-all list of one content type, as a "view all" header opens it. The show-all screen
 * takes neither the category id nor the subscription flag; the screens it opens check access.
 */
@Suppress("UNUSED_PARAMETER")
fun NavigationController.openCategory(contentType: ContentType, categoryId: Int?, isSubscribed: Boolean) =
    navigateTo(SearchListScreen(contentType, categoryId))

/** Opens a track; its details screen checks access before playing. */
@Suppress("UNUSED_PARAMETER")
fun NavigationController.to(training: TrainingState, isSubscribed: Boolean) = toTrainingDetail(training)

/** Opens a workout; its details screen checks access and starts the player. */
@Suppress("UNUSED_PARAMETER")
fun NavigationController.toWorkoutPlayer(training: TrainingState, isSubscribed: Boolean) = toTrainingDetail(training)
