/*
 * Groups composable lambdas kept as single object-level values. Some are placeholder layouts, one
 * is an animated header card and one is an event status view. Several others are blocks that emit
 * nothing.
 */
package app.multiplayer.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.challenge.ui3.EventStatusView
import app.ui.CommentPlaceholder
import app.challenge.ui2.EmptyState
import app.ui.PaddedEmptyText
import app.ui.card.ContentCard
import app.ui.theme.ColorAnimations
import app.ui.theme.scaledSize
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

object ChallengeLambdas {

    val emptyBlock: @Composable () -> Unit = {}

    /**
     * Builds a full-width card 67 dp tall whose background comes from
     * ColorAnimations.infiniteColor(). Its content is the empty block, so only the colored surface
     * shows.
     */
    val headerContent: @Composable () -> Unit = {
        ContentCard(
            modifier = Modifier
                .fillMaxWidth()
                .height(67.dp)
                .padding(horizontal = 16.dp),
            colors = CardDefaults.cardColors(containerColor = ColorAnimations.infiniteColor()),
            content = emptyBlock
        )
    }

    /**
     * Emits a 32 dp spacer, padded empty text, an 8 dp spacer and a comment placeholder in that
     * order. How they are arranged depends on the parent layout.
     */
    val spacedContent: @Composable () -> Unit = {
        Spacer(modifier = Modifier.size(32.dp))
        PaddedEmptyText()
        Spacer(modifier = Modifier.size(8.dp))
        CommentPlaceholder()
    }

    val itemRow: @Composable () -> Unit = {
        EmptyState()
    }

    /**
     * Ignores the throwable and emits nothing.
     */
    val errorHandler: @Composable (Throwable) -> Unit = { _ -> }

    /**
     * Maps the event's status and startTime onto the status view, passing startTime unchanged as
     * durationSeconds.
     */
    val sessionUpdater: @Composable (MultiplayerEvent) -> Unit = { updateSession ->
        EventStatusView.drawEventStatus(status = updateSession.status, durationSeconds = updateSession.startTime)
    }

    /**
     * The height is 115 run through scaledSize(), and the padding is zero on all sides.
     */
    val spacerContent: @Composable () -> Unit = {
        val spacing = 115.scaledSize()
        PaddedEmptyText(height = spacing, padding = PaddingValues(all = 0.dp))
    }

    val emptyPlaceholder: @Composable () -> Unit = {}

    val emptyFooter: @Composable () -> Unit = {}

}
