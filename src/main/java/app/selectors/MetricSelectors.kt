/*
 * Draws a titled setting with a row of chips, of which at most one is marked. Both public entry
 * points turn their selected value into a position with indexOf and hand it to a private overload.
 * That overload renders the title, the optional subtitle and one chip per label. A click reports
 * the chip's index, not its value, so callers map the index back to their own list.
 */
package app.selectors

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A setting with one choice among [options] (string resources); the option equal to [selected] is
 * marked, and [onSelect] gets the index of the one clicked.
 */
@Composable
fun MetricSelector(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    selected: Int,
    options: List<Int>,
    onSelect: (Int) -> Unit
) {
    // A value that is absent from options gives an index of -1, so no chip is marked. For example,
    // options [A, B, C] with selected B gives index 1, and the second chip is marked. Each label
    // is resolved with stringResource during composition.
    MetricLabelSelector(
        title = title,
        subtitle = subtitle,
        selected = options.indexOf(selected),
        labels = options.map { stringResource(it) },
        onSelect = onSelect
    )
}

/** As [MetricSelector], with options that are already texts. */
@Composable
fun MetricLabelSelector(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    selected: String,
    options: List<String>,
    onSelect: (Int) -> Unit
) {
    // The strings serve as both the lookup list and the labels. Because the index is an Int, this
    // call resolves to the private overload rather than recursing.
    MetricLabelSelector(title, subtitle, options.indexOf(selected), options, onSelect)
}

@Composable
private fun MetricLabelSelector(
    @StringRes title: Int,
    @StringRes subtitle: Int?,
    selected: Int,
    labels: List<String>,
    onSelect: (Int) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(text = stringResource(title), style = MaterialTheme.typography.bodyLarge)
        // With a null subtitle only the title line is drawn.
        if (subtitle != null) {
            Text(text = stringResource(subtitle), style = MaterialTheme.typography.bodySmall)
        }
        Row {
            // The chips appear in list order, and a chip's index is the value passed to onSelect.
            labels.forEachIndexed { index, label ->
                FilterChip(
                    selected = index == selected,
                    onClick = { onSelect(index) },
                    label = { Text(label) },
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
        }
    }
}
