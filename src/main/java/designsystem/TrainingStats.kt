package designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.expandableText
import com.jalrilia.metric.Metric

/** The metrics of a summary in their metric's order, the blank ones left out. */
object MetricOrdering {
    fun sortedNonBlank(stats: Map<Metric, String?>): List<Pair<Metric, String>> =
        stats.map { (metric, value) -> metric to value }.filter { !it.second.isNullOrBlank() }.sortedBy { it.first.ordinal }.map { it.first to it.second!! }
}

/** Each metric's icon and value side by side, in [color]. */
@Composable
fun TrainingStatsList(modifier: Modifier, stats: List<Pair<Metric, String>>, color: Color) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        stats.forEach { (metric, value) ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(metric.iconRes), stringResource(metric.labelRes), Modifier.size(16.dp), tint = color)
                Text(value, color = color, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** A description clamped to [maxLines]; when [expandable], a toggle shows the rest. */
@Composable
fun DescriptionText(modifier: Modifier = Modifier, text: String, maxLines: Int, expandable: Boolean) =
    expandableText(modifier = modifier, text = text, maxLines = maxLines, showToggle = expandable)
