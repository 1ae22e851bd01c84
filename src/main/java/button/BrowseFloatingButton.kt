package button

import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

/** The browse screen's floating button, which opens the offers. */
@Composable
fun BrowseFloatingButton(onClick: () -> Unit) {
    ExtendedFloatingActionButton(onClick = onClick) { Text(stringResource(R.string.see_offers)) }
}
