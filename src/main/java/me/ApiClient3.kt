/*
 * Draws a session's profile points as one line chart that fills the width of a 160 dp tall canvas.
 * The class is itself a composable function value, so a caller emits the chart by invoking the
 * instance.
 */
package me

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
import app.dto.TrainingDetailsSessionModel

/** The profile sheet's content: the session's profile points ([TrainingDetailsSessionModel.ppr]) as one line. */
class ApiClient3(private val trainingDetails: TrainingDetailsSessionModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val color = MaterialTheme.colorScheme.primary
        val values = trainingDetails.ppr.map { it.y }
        Canvas(Modifier.fillMaxWidth().height(160.dp)) {
            // With fewer than two points there is no segment to draw, and the x division below
            // would be by zero.
            if (values.size < 2) return@Canvas
            val min = values.min()
            // A flat profile has a range of 0. Falling back to 1 avoids dividing by zero and lays
            // the line along the bottom edge.
            val range = (values.max() - min).takeIf { it > 0f } ?: 1f
            val path = Path()
            // Points are spread evenly from x 0 to the full width, and y is flipped because canvas
            // y grows downward. With min 2, range 4 and value 6, y is height minus one height,
            // which is the top.
            values.forEachIndexed { i, value ->
                val point = Offset(i / (values.size - 1f) * size.width, size.height - (value - min) / range * size.height)
                // The first point starts the path and each later point extends it.
                if (i == 0) path.moveTo(point.x, point.y) else path.lineTo(point.x, point.y)
            }
            drawPath(path, color, style = Stroke(width = 2.dp.toPx()))
        }
    }
}
