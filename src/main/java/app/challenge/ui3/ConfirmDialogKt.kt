/*
 * Shows a confirmation dialog with an image, the caller's message and two buttons, all inside the
 * padded column surface.
 */
package app.challenge.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.renderPaddedColumnSurface
import app.compose.ResourceImage

@Composable
fun ConfirmDialog(
    message: String,
    onActionDone: () -> Unit,
    onDismissRequest: () -> Unit,
) {

    // onDismissRequest goes to the surface and is also wired to the second button, so the caller
    // handles both through one callback.
    renderPaddedColumnSurface(onDismissRequest) {
        // The image is drawn with enabled set to false, and align centers it horizontally within
        // the column scope that the surface lambda provides.
        ResourceImage(
            2131951803,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .size(72.dp)
                .align(Alignment.CenterHorizontally),
            enabled = false,
        )

        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
        )

        // spacedBy with Alignment.End packs both buttons against the right edge with 16dp between
        // them; the first button only calls onActionDone and does not dismiss on its own.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = onActionDone,
            ) {
                Text("LET'S GO!")
            }
            Button(
                onClick = onDismissRequest,
            ) {
                Text(stringResource(R.string.global_ActionClose))
            }
        }
    }
}
