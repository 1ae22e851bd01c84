/*
 * Builds the playlist summary block. It prefetches the playlist's trainings and shows them in a
 * horizontal stats list whose click opens the playlist details screen. Below that comes a row of
 * formatted duration and distance, then a description limited to two lines that can be expanded.
 */
package app.playlist

import androidx.collection.ArrayMap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.metric.Metric
import com.jalrilia.playlist.PlaylistState
import designsystem.DescriptionText
import designsystem.MetricOrdering
import designsystem.TrainingStatsList
import format.formatDistance
import format.formatDuration
import images.PrefetchTrainings
import navigation.NavigatorT

/**
 * A composable item for displaying a summary of a playlist.
 *
 * This item shows the playlist's trainings, its duration and distance, and a description.
 */
@Composable
fun PlaylistSummaryItem(
    playlistState: PlaylistState,
    navigator: NavigatorT
) {
    Column {
        // The prefetch is issued before the list below is composed. trainings() is called again
        // for that list.
        PrefetchTrainings(playlistState.trainings())

        TrainingStatsHorizontalList(
            16.dp,
            playlistState,
            playlistState.trainings(),
            NavigateToPlaylistAction(navigator, playlistState)
        )

        Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp)) {
            Row {
                // The map is rebuilt on each recomposition from the current duration and distance.
                // Values are nullable strings.
                val stats = ArrayMap<Metric, String?>()
                stats[Metric.DURATION] = formatDuration(playlistState.duration)
                stats[Metric.DISTANCE] = formatDistance(playlistState.distance, true)

                // Sorted by metric, blank values left out
                TrainingStatsList(
                    Modifier.weight(1.0f),
                    MetricOrdering.sortedNonBlank(stats),
                    MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
        }

        val description = playlistState.description
        // A blank description shows the resource string instead. For example, "   " counts as
        // blank, so the fallback appears.
        DescriptionText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = if (description.isBlank()) stringResource(2132019620) else description,
            maxLines = 2,
            expandable = true
        )
    }
}
