package app.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

/**
 * Clear icon, tinted with onPrimaryContainer instead of the outline colour used by other icons.
 */
val searchBarLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = stringResource(R.string.clear),
        tint = MaterialTheme.colorScheme.onPrimaryContainer
    )
}
