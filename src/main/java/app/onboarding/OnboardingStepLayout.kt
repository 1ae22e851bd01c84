/*
 * Lays out an onboarding step as one padded full-screen column. Texts and the icon sit at the top,
 * a content area takes the spare height, and a right-aligned button row stays at the bottom. Every
 * action goes out through the callbacks, and the layout keeps no state of its own.
 */
package app.onboarding

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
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
 * An onboarding step with a label, a title, a status icon and the step's content, above a skip
 * button (when [showSkip]) and a next button enabled by [isNextEnabled]. [showLoader] shows a
 * progress bar while the step still waits.
 */
@Composable
fun OnboardingStepLayout(
    @StringRes labelRes: Int,
    @StringRes titleRes: Int,
    icon: @Composable () -> Unit,
    isNextEnabled: Boolean,
    showLoader: Boolean,
    showSkip: Boolean,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(text = stringResource(labelRes), style = MaterialTheme.typography.labelLarge)
        Text(text = stringResource(titleRes), style = MaterialTheme.typography.headlineSmall)
        Spacer(modifier = Modifier.height(16.dp))
        // The icon slot spans the full width, so an icon of any size sits centred.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { icon() }
        // The bar takes a row of its own, pushing the content down while shown rather than
        // covering it.
        if (showLoader) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
        }
        // weight(1f) gives the content all the height the other children leave, which keeps the
        // buttons at the bottom. This works only because the outer column fills the screen.
        Column(modifier = Modifier.weight(1f).fillMaxWidth(), content = content)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Skip comes first, so it sits left of next. It is hidden, never disabled.
            if (showSkip) {
                TextButton(onClick = onSkip) { Text(text = stringResource(R.string.onboarding_skip)) }
            }
            // Only isNextEnabled gates next, so false blocks moving on while skip still works.
            Button(onClick = onNext, enabled = isNextEnabled) { Text(text = stringResource(R.string.next)) }
        }
    }
}
