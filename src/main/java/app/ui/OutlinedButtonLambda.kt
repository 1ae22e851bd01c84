/*
 * Draws a string-resource label as row content, padded 4 dp at the start and centred, held as one
 * shared composable lambda.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class OutlinedButtonLambda {
    companion object {
        /**
         * The padding comes before fillMaxWidth(1.0f), so the text spans the rest of the row.
         * TextAlign.Center then centres the label across that width, not just its own.
         */
        val instance: @Composable RowScope.() -> Unit = {
            val modifier = Modifier.padding(start = 4.dp).fillMaxWidth(1.0f)
            // Unlike the text-only calls, this one also gives a modifier and a centred alignment.
            Text(
                stringResource(2132019736), modifier, textAlign = TextAlign.Center
            )
        }
    }
}
