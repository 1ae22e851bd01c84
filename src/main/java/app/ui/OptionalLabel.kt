/*
 * Shows a loading block of fixed size: a centred progress indicator with an optional one-line
 * caption from a string resource beneath it.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Passing null drops the caption, and leaving the argument out uses the hero image description
 * string.
 */
@Composable
fun OptionalLabel(@StringRes labelResId: Int? = R.string.description_hero_image) {
    // The size is set before the padding, so the 16 dp padding falls inside the 320×200 box and
    // leaves 288×168 dp for content. fillMaxWidth then fills those 288 dp.
    Column(
        modifier = Modifier
            .size(width = 320.dp, height = 200.dp)
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the indicator spins without end.
        CircularProgressIndicator()
        if (labelResId != null) {
            // maxLines = 1 cuts a long caption to a single line.
            Text(
                text = stringResource(labelResId),
                modifier = Modifier.padding(8.dp),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
