/*
 * Draws the training header as a column spaced 4 dp apart: the title, the author's username when
 * an author is set, and, only when showActions is true, a row with a thumb icon and a comment
 * icon, each 16 dp and each followed by its count. Every text and icon takes the same color.
 */
package app.contentdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState

/**
 * The head of the training details: the title and its author in [color]; with [showActions], the
 * likes and comments counts below them.
 */
@Composable
fun TrainingHeader(trainingState: TrainingState, color: Color, showActions: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = trainingState.title, color = color, style = MaterialTheme.typography.titleMedium)
        // A null author leaves out this line; the column then holds only the title and, with
        // showActions, the counts row.
        trainingState.author?.let { Text(text = it.username, color = color, style = MaterialTheme.typography.bodySmall) }
        if (showActions) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(R.drawable.ic_thumb_modern), null, Modifier.size(16.dp), tint = color)
                // The counts are printed as plain numbers, with no abbreviation for large values.
                Text(text = "${trainingState.likesCount}", color = color, style = MaterialTheme.typography.bodySmall)
                Icon(painterResource(R.drawable.ic_comment), null, Modifier.size(16.dp), tint = color)
                Text(text = "${trainingState.commentsCount}", color = color, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
