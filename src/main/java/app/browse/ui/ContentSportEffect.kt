/*
 * Asks the view model to load browse content for the content type and sport held at the moment
 * this suspend function runs.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport

internal suspend fun ContentSportEffect(
    model: BrowseViewModel,
    contentTypeState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>
) {
    val contentType = contentTypeState.value
    val sport = sportState.value
    model.loadBrowseContent(contentType, sport)
}
