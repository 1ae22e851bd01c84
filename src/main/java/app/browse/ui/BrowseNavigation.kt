package app.browse.ui

import androidx.compose.runtime.MutableState
import app.navigation.screens.ContentDetailsDestination
import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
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
