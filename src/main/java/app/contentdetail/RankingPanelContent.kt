package app.contentdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.theme.scaledSize
import app.ranking.ui.Top3State
import com.jalrilia.UiState

/**
 * Wraps Top3RankingContent in a row with centred arrangement and bottom alignment. The content is
 * handed to successView together with rankingState.
 */
internal class RankingPanelContent(
    private val rankingState: UiState<Top3State>,
    private val showTitle: Boolean,
) : @Composable (Top3State) -> Unit {

    @Composable
    override fun invoke(it: Top3State) {
        // The vertical padding of 16 goes through scaledSize, so it is not a raw dp value.
        val paddedModifier = Modifier.padding(vertical = scaledSize(16))
        // Row wrapping the top 3 content.
        Row(paddedModifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom) {
            // showTitle becomes Top3RankingContent's isHighlighted.
            val content = Top3RankingContent(showTitle)
            with(UiState) {
                rankingState.successView { top3 -> content(this@Row, top3) }
            }
        }
    }
}
