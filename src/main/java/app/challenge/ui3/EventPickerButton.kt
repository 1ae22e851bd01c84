package app.challenge.ui3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.Button

/**
 * Full-width button under an empty challenge row; its click opens the content to pick from.
 */
@Composable
fun EventPickerButton(onClick: () -> Unit) {
    Button(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.see_all),
        onClick = onClick,
    )
}
