package app.contentdetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ErrorState
import com.jalrilia.common.ui.TrainingState

/**
 * The fixed parts of the content details sections for the states that carry no screen state: the
 * loaders, the error frames and the empty sections (an empty section shows nothing).
 */
object StatusLambdas {

    /** The header's place holder: a loader over the 432dp video area. */
    val largeIndicator: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth().height(432.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }

    /** The training's description under its header. */
    val summaryContent: @Composable (TrainingState) -> Unit = { training ->
        training.description?.let {
            Text(text = it, modifier = Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }

    val summaryLoading: @Composable () -> Unit = { SectionLoader() }
    val summaryError: @Composable (Throwable) -> Unit = { ErrorState(error = it) }
    val summaryEmpty: @Composable () -> Unit = {}

    val relatedLoading: @Composable () -> Unit = { SectionLoader() }
    val relatedError: @Composable (Throwable) -> Unit = { ErrorState(error = it) }
    val relatedEmpty: @Composable () -> Unit = {}

    val rankLoading: @Composable () -> Unit = { SectionLoader() }
    val rankEmpty: @Composable () -> Unit = {}

    val extrasEmpty: @Composable () -> Unit = {}
    val commentsEmpty: @Composable () -> Unit = {}

    /** Drawn over the whole screen while the details load again. */
    val stateOverlay: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }

    @Composable
    private fun SectionLoader() {
        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }
}
