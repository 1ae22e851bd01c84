/*
 * Draws one text label from a string resource as row content, held as a single shared composable
 * lambda.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class PrimaryButtonLambda {
    companion object {
        val instance: @Composable RowScope.() -> Unit = {
            Text(stringResource(2132019127))
        }
    }
}
