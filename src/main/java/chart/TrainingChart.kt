/*
 * Scales samples into the canvas. x is a sample's distance past the first sample divided by the
 * total distance. y is the metric's offset above its minimum divided by its range, subtracted from
 * the height because canvas y grows downward.
 */
package chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.dto.TrainingData

/** Draws the metric of every sample along the session's distance as one line. */
@Composable
fun drawTrainingChart(trainingData: List<TrainingData>, metric: ChartMetric) {
    val color = MaterialTheme.colorScheme.primary
    Canvas(Modifier.fillMaxWidth().height(160.dp)) {
        // With fewer than two samples nothing is drawn, which also keeps min and max off an empty
        // list.
        if (trainingData.size < 2) return@Canvas
        val values = trainingData.map(metric.valueOf)
        val min = values.min()
        // A flat metric uses a range of 1, so there is no division by zero and every point sits on
        // the bottom edge. For example, with values from 10 to 30, a value of 20 lands halfway up.
        val range = (values.max() - min).takeIf { it > 0f } ?: 1f
        val first = trainingData.first().distance
        // When the total distance is zero, a length of 1 puts every point at x = 0 instead of
        // dividing by zero.
        val length = (trainingData.last().distance - first).takeIf { it > 0f } ?: 1f
        val path = Path()
        trainingData.forEachIndexed { i, sample ->
            val point = Offset(
                (sample.distance - first) / length * size.width,
                size.height - (values[i] - min) / range * size.height,
            )
            // The first sample starts the path and each later one extends it, in list order rather
            // than sorted by distance.
            if (i == 0) path.moveTo(point.x, point.y) else path.lineTo(point.x, point.y)
        }
        drawPath(path, color, style = Stroke(width = 2.dp.toPx()))
    }
}
