/*
 * Each call appends one lazy-list item: a content card for the training state's content type,
 * labelled with the progress string, which is resolved inside the composable item.
 */
package training.state

import app.ui.ContentCards
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState

internal class TrainingStateScreenLambda(
    private val scope: LazyListScope,
    private val state: TrainingState,
) : () -> Unit {

    override fun invoke() {
        scope.item {
            ContentCards.contentCard(
                contentType = state.contentType,
                text = stringResource(id = R.string.progress),
            )
        }
    }
}
