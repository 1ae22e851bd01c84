package widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/** The line a list shows when it has nothing (more) to show. */
@Composable
fun EmptyMessage(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.empty_message),
        modifier = modifier.padding(16.dp),
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
    )
}
