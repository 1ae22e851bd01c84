/*
 * Shows a pluralised ranking count as an author list item with 16 dp horizontal padding.
 */
package app.ranking.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem
import com.jalrilia.R

internal class AnimatedCountLabel(
    private val countState: State<Int>,
) {
    @Composable
    operator fun invoke() {
        // countState.value is passed twice, once to choose the plural quantity and once as the
        // format argument, so the text follows the current count.
        AuthorListItem(
            pluralStringResource(R.plurals.ranking_label_count, countState.value, countState.value),
            padding =
                PaddingValues(horizontal = 16.dp),
        )
    }
}
