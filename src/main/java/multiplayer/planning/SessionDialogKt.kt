/*
 * Shows a dialog with a centered title, a description and two centered text buttons, all built
 * from string resources. The first button runs onScheduleNewSession and the second runs
 * onEditCurrentSession. Closing the dialog calls onDismissRequest. Button labels come from
 * TextButtonLambdas.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.StandardDialog

@Composable
fun showSessionOptions(onDismissRequest: () -> Unit, onEditCurrentSession: () -> Unit, onScheduleNewSession: () -> Unit) {
    // The align calls below need a column-style receiver, which StandardDialog's content lambda
    // supplies.
    StandardDialog(onDismissRequest) {
        Text(
            text = stringResource(R.string.multi_new_session_title),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // Top padding of 16.dp separates the description from the title.
        Text(
            text = stringResource(R.string.multi_new_session_desc),
            modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            textAlign = TextAlign.Center
        )
        // Vertical padding of 16.dp spaces this button from the description above and from the
        // second button below.
        TextButton(
            onClick = onScheduleNewSession,
            modifier = Modifier.padding(vertical = 16.dp).align(Alignment.CenterHorizontally),
            content = TextButtonLambdas.textButtonLambda
        )
        // With no padding here, the gap between the two buttons is only the first button's bottom
        // padding.
        TextButton(
            onClick = onEditCurrentSession,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            content = TextButtonLambdas.textButtonAltLambda
        )
    }
}
