package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.scaledSize
import checksum.UnitFormatter
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * The text over a training's cover in the browse pager and carousel: the training's title, its
 * author and its figures (duration, distance; a figure it lacks is left out), on a dark gradient
 * that keeps them readable. In the carousel ([isCarousel]) the block leaves room at the bottom for
 * the start button. Above the title: the content of the week of the [content] kind.
 */
@Composable
fun TrainingInfo(content: JalriliaContent, trainingState: TrainingState, isCarousel: Boolean = false) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
            .padding(start = scaledSize(24), end = scaledSize(24), top = 16.dp, bottom = if (isCarousel) scaledSize(80) else 32.dp)
    ) {
        Text(
            text = JalriliaContentCategory.categoryTitle(JalriliaContentCategory.CONTENT_OF_THE_WEEK, content),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = trainingState.title,
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        trainingState.author?.fullname?.takeIf { it.isNotBlank() }?.let {
            Text(text = it, color = Color.White, style = MaterialTheme.typography.bodyMedium)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            if (trainingState.duration > 0) {
                Text(
                    text = UnitFormatter.getDurationStringAndUnit(trainingState.duration),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            if (trainingState.distance > 0) {
                Text(
                    text = UnitFormatter.getDistanceStringAndUnit(trainingState.distance, true),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
