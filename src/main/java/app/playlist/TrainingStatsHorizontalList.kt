package app.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.TrainingReporter
import app.ui.showItemCard
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState

/** The playlist's trainings as a row of small cards, [padding] at either end; a tap on one calls [onClick]. */
@Composable
fun TrainingStatsHorizontalList(padding: Dp, playlistState: PlaylistState, trainings: List<TrainingState>, onClick: () -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = padding), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(trainings, key = { "${playlistState.id}:${it.id}" }) { showItemCard(type = TrainingReporter.SMALL, item = it, onClick = { onClick() }) }
    }
}
