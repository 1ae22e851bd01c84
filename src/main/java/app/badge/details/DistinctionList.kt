/*
 * Shows each distinction and its count as a full-width row in a column. The name sits on the left
 * and the count on the right, and tapping anywhere on a row reports that row's distinction.
 */
package app.badge.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.distinction.Distinction

/** One row a distinction with its count; tapping a row runs [onClick] with its distinction. */
@Composable
fun DistinctionList(list: List<Pair<Distinction, Int>>, onClick: (Distinction) -> Unit) {
    // The 8 dp spacing adds to each row's 8 dp top and bottom padding, so the texts of adjacent
    // rows sit 24 dp apart. The padding comes after clickable, so the padded area is tappable too.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // An empty list draws an empty column. A distinction listed twice gets two rows, and both
        // report the same distinction.
        list.forEach { (distinction, count) ->
            Row(
                Modifier.fillMaxWidth().clickable { onClick(distinction) }.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The name is only lowercased for display; no other formatting is applied.
                Text(distinction.name.lowercase(), style = MaterialTheme.typography.bodyLarge)
                Text(count.toString(), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
