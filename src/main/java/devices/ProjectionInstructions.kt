package devices

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/**
 * How to show a training on a remote screen, with the action that closes the panel (shown while
 * the user asks for it, or when no remote device was found).
 */
@Composable
fun ProjectionInstructions(onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.projection_instructions_title), textAlign = TextAlign.Center)
        Text(stringResource(R.string.projection_instructions_text), textAlign = TextAlign.Center)
        TextButton(onClick = onClose) {
            Text(stringResource(R.string.projection_instructions_close))
        }
    }
}
