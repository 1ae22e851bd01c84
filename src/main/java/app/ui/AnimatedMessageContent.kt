/*
 * Renders a full-width column with a centered title from a string resource, then the message text
 * only when one is given, then a row of two buttons. The buttons are confirm first and deny
 * second. Each click goes straight to the caller's callback, so any dismissal or state change
 * happens outside this composable.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Animated content showing a centered title, an optional message and a row of two buttons.
 */
@Suppress("UnusedReceiverParameter")
@Composable
fun AnimatedVisibilityScope.AnimatedMessageContent(
    textResId: Int,
    text: String?,
    onDenyRequest: () -> Unit,
    onConfirmRequest: () -> Unit,
    dismissLabelResId: Int,
    confirmLabelResId: Int,
) {
    val message = text
    run {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The title is always drawn and is looked up through stringResource, so textResId must
            // name an existing string resource.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = textResId),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            // A null text skips the padded message entirely, so the title then sits directly above
            // the row's 16dp top padding.
            message?.let {
                Text(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    text = it,
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // Each button takes weight 1f with fill, so the two split what is left of the row's
            // width equally after the 8dp gap.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The confirm label is picked by confirmLabelResId and the cancel label by
                // dismissLabelResId, independently of each other.
                Button(onClick = onConfirmRequest, modifier = Modifier.weight(weight = 1f, fill =  true)) {
                    TextButtonLabel(confirmLabelResId)
                }
                // The deny button is declared after the confirm button, so in a left-to-right
                // layout it sits on the right, and its label goes through a different label
                // composable.
                Button(onClick = onDenyRequest, modifier = Modifier.weight(weight = 1f, fill =  true)) {
                    TextButtonUpperLabel(dismissLabelResId)
                }
            }
        }
    }
}
