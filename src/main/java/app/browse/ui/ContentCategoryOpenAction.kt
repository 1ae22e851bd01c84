/*
 * Opens a show-all list of the user's own content. The category is chosen from the current content
 * type, and the route also carries the current sport and a fixed SCENIC content type.
 */
package app.browse.ui

import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController
import androidx.compose.runtime.MutableState

/** Opens the show-all list for the "my content" category that matches the current [contentState]. */
internal class ContentCategoryOpenAction(
    private val contentState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController,
) : () -> Unit {
    /**
     * State values are read when the action runs, not when it is built, so a click always uses the
     * latest content and sport.
     */
    override fun invoke() {
        // WORKOUT maps to MY_WORKOUT and MAPMODE maps to MY_TRACKS. Every other content value
        // falls back to MY_CONTENT, so a new content type lands there unless it gets its own
        // branch.
        val category = when (contentState.value) {
            JalriliaContent.WORKOUT -> JalriliaContentCategory.MY_WORKOUT
            JalriliaContent.MAPMODE -> JalriliaContentCategory.MY_TRACKS
            else -> JalriliaContentCategory.MY_CONTENT
        }
        val route = ShowAllScreen.createRoute(
            category = category,
            sport = sportState.value,
            content = contentState.value,
            type = ContentType.SCENIC
        )
        navigator.navigateTo(route)
    }
}
