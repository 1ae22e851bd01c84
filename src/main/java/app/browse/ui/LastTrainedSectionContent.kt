/*
 * Shows an author list section whose title comes from the training and last-trained categories
 * together with the current content.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.AuthorListSection
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

class LastTrainedSectionContent(
    private val contentState: androidx.compose.runtime.MutableState<JalriliaContent>,
) {

    @Composable
    operator fun invoke() {
        // contentState.value is read during composition, so a change to the content state
        // recomposes the title.
        AuthorListSection(
            title = carouselCategoryTitle(
                JalriliaContentCategory.TRAINING,
                JalriliaContentCategory.LAST_TRAINED,
                contentState.value,
            ),
        )
    }
}
