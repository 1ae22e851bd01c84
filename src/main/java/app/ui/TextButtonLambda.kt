package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TextButtonLambda {
    companion object {
        // Uses the same resource id 2132019127 as PrimaryButtonLambda, so both show the same
        // text; editing one leaves the other as it is.
        val instance: @Composable RowScope.() -> Unit = {
            Text(stringResource(2132019127))
        }
    }
}
