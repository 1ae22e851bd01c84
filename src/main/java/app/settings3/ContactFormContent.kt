/*
 * Shows a contact form: a heading item, an instruction line, an optional read-only error field,
 * email and password fields and a full-width submit button. The caller owns both text states. The
 * fields write into those states through setter objects, and the button reads them back when
 * clicked.
 */
package app.settings3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem
import app.ui.DecoratedTextField
import app.ui.FocusAwareButton
import app.ui.theme.AppTheme

@Composable
fun ContactFormContent(
    errorMessage: String?,
    onSubmit: (String, String) -> Unit,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        AuthorListItem(
            title = stringResource(R.string.dialog_title_contact_author),
            contentPadding = PaddingValues(vertical = 16.dp)
        )
        Text(
            text = stringResource(R.string.contact_author_fill_in_following_fields),
            style = MaterialTheme.typography.bodyMedium
        )
        // Drawn only for a non-null message. The field is disabled and its change handler discards
        // input, so the text cannot be edited.
        errorMessage?.let { error ->
            DecoratedTextField(
                label = stringResource(R.string.error),
                value = error,
                enabled = false,
                onValueChange = NoOpStringConsumer,
            )
        }
        // remember has no key here, so the setter is built on first composition and keeps writing
        // to the state passed at that time. isBlank flags both an empty value and a
        // whitespace-only value as an error.
        DecoratedTextField(
            value = emailState.value,
            onValueChange = remember { StringStateSetter(emailState) },
            label = stringResource(R.string.email),
            placeholder = stringResource(R.string.settings_edit_name_dialogue_placeholder),
            error = emailState.value.isBlank()
        )
        // Same pattern as the email field, but fixed at 200 dp wide.
        DecoratedTextField(
            modifier = Modifier.width(200.dp),
            value = passwordState.value,
            onValueChange = remember { SecondStringStateSetter(passwordState) },
            label = stringResource(R.string.password),
            placeholder = stringResource(R.string.settings_edit_name_dialogue_placeholder),
            error = passwordState.value.isBlank()
        )
        FocusAwareButton(
            modifier = Modifier.fillMaxWidth(),
            buttonLabel = R.string.emailInbox,
            enabledBackgroundColor = AppTheme.colors.buttonBackground,
            onClick = remember(onSubmit) {
                // Arguments go in as password, then email, and SubmitIfNotBlank swaps them back:
                // with email "a@b" and password "x", onSubmit gets ("a@b", "x"). The action is
                // rebuilt only when onSubmit changes.
                SubmitIfNotBlank(
                    onSubmit,
                    passwordState,
                    emailState
                )
            }
        )
    }
}
