package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TextLambda {
    companion object {
        val instance: @Composable () -> Unit = {
            // Only the text differs from the defaults here; OutlinedButtonLambda also supplies a
            // modifier and an alignment.
            Text(stringResource(2132017528))
        }
    }
}
