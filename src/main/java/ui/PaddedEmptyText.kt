package ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A line of text (a count, an empty result) with the padding its list gives it. */
@Composable
fun PaddedEmptyText(
    text: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    Text(text = text, modifier = modifier.padding(padding), style = MaterialTheme.typography.bodyMedium)
}
