/*
 * Shows a centered help prompt inside ContentColumn, followed by a GettingHelpAction that runs the
 * caller's onGettingHelp callback.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import app.ui.theme.ColorPalette
import com.jalrilia.R
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun GettingHelp(onGettingHelp: () -> Unit) =
    ContentColumn {
        Text(
            text = stringResource(R.string.tour_connect_need_help),
            textAlign = TextAlign.Center,
            color = ColorPalette.swatch5,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 14.sp
        )

        // Keying remember on the callback keeps the same InvokeAction across recompositions. A new
        // one is built only when a different callback is passed.
        GettingHelpAction(
            onGettingHelp = remember(onGettingHelp) { InvokeAction(onGettingHelp) }
        )
    }
