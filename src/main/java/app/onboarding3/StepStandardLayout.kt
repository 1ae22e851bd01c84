/*
 * Frames an onboarding step as a padded full-screen column: a header row, the content filling the
 * spare height, and a bottom row of buttons aligned to the end. enabled switches every button at
 * once, while isNextEnabled concerns next alone. Defaults let a caller pass just the title and the
 * content.
 */
package app.onboarding3

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/**
 * The frame of an onboarding step: a back button (when [showBack]) and the step's title, its
 * content, then skip (when [showSkip]) and next, which [isNextEnabled] and [enabled] both gate.
 */
@Composable
fun StepStandardLayout(
    @StringRes title: Int,
    isNextEnabled: Boolean = true,
    enabled: Boolean = true,
    showBack: Boolean = true,
    showSkip: Boolean = false,
    onNext: () -> Unit = {},
    onBack: () -> Unit = {},
    onSkip: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Without back, the title starts at the row's start edge.
            if (showBack) {
                // Back follows enabled only, so it stays usable while isNextEnabled blocks next.
                IconButton(onClick = onBack, enabled = enabled) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
            Text(text = stringResource(title), style = MaterialTheme.typography.headlineSmall)
        }
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) hands the content the leftover height, keeping the button row at the bottom
        // of the full-size column.
        Column(modifier = Modifier.weight(1f).fillMaxWidth(), content = content)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (showSkip) {
                // Skip also follows enabled, so a disabled step locks skipping as well as going
                // back.
                TextButton(onClick = onSkip, enabled = enabled) { Text(text = stringResource(R.string.onboarding_skip)) }
            }
            // Both flags must hold. enabled true with isNextEnabled false, or enabled false with
            // isNextEnabled true, each leaves next disabled.
            Button(onClick = onNext, enabled = enabled && isNextEnabled) { Text(text = stringResource(R.string.next)) }
        }
    }
}
