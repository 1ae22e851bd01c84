/*
 * Stacks the card's parts with 8 dp between them. The body is left to the UiState helpers
 * loadingView and successNotEmptyView, and the success block draws only when the loaded value is a
 * BraleLioResponse.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.UiState
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.loadingView
import com.jalrilia.successNotEmptyView
import progress.LinearProgressBar

/**
 * The progress of the user's personal challenge: [header], the [title] when given, then a
 * progress indicator while it loads and its completion once loaded.
 */
@Composable
fun ProgressCard(header: @Composable () -> Unit, state: UiState<*>, title: String?) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        header()
        title?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
        state.loadingView { CircularProgressIndicator() }
        // The state is typed UiState<*>, so the loaded value must be type-checked here, and any
        // other loaded type draws nothing.
        state.successNotEmptyView { challenge ->
            if (challenge is BraleLioResponse) {
                Text("${challenge.completion}%", style = MaterialTheme.typography.bodyLarge)
                // completion is a percentage, divided by 100 to give the bar's fraction: 75 gives
                // 0.75.
                LinearProgressBar(Modifier.fillMaxWidth(), MaterialTheme.colorScheme.primary, challenge.completion / 100f)
            }
        }
    }
}
