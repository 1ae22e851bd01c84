/*
 * Shows a modal prompt for a name, made of a title, a text field and Cancel and Validate buttons.
 * The typed text is not held here. The caller passes it in as value and gets each edit through
 * onValueChanged, so the field shows new text only after the caller feeds it back.
 */
package app.dialog

import app.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.DecoratedTextField
import app.ui.StandardDialog
import app.ui.TextButton
import app.util.StringUtils

/**
 * title is a string resource id, resolved with stringResource when the dialog composes.
 */
@Composable
internal fun InputDialog(
    title: Int,
    value: String,
    onValueChanged: (String) -> Unit,
    onDismissRequest: () -> Unit,
    onValidateClicked: (String) -> Unit
) {
    // Dismissing from outside and pressing Cancel both call onDismissRequest. Validate does not
    // call it, so closing after validation is up to the caller.
    StandardDialog(
        onDismissRequest = { onDismissRequest() }
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(title),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal
            )
            DecoratedTextField(
                label = stringResource(R.string.dwnpnt_name),
                text = value,
                onTextChanged = { onValueChanged(it) }
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End)
            ) {
                TextButton(
                    label = stringResource(R.string.dwnpnt_cancel),
                    onClick = { onDismissRequest() }
                )
                // Enabled only while StringUtils.isEmpty(value) is false. The click hands over the
                // value from the current composition, which is the caller's latest text.
                TextButton(
                    label = stringResource(R.string.dwnpnt_validate),
                    enabled = !StringUtils.isEmpty(value),
                    onClick = {
                        onValidateClicked(value)
                    }
                )
            }
        }
    }
}
