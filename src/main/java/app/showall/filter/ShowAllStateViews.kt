package app.showall.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/** The show-all list while it loads, or after it failed (for want of a connection or otherwise). */
@Composable
fun ContentStateView(modifier: Modifier, loading: Boolean, error: Boolean) {
    Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.Center) {
        if (loading) {
            CircularProgressIndicator()
        } else {
            Text(stringResource(if (error) R.string.error_connection else R.string.error_generic))
        }
    }
}

/** The show-all list when nothing matches: a message and a button that resets the filters. */
@Composable
fun EmptyContentView(onReset: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.empty_message))
        TextButton(onClick = onReset) { Text(stringResource(R.string.clear)) }
    }
}
