/*
 * Defines the dialog body that ActionButton uses. It is a full-width column, centered
 * horizontally, that stacks a primary-colored spinner, a Spacer and an EmojiText label taken from
 * a string resource.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.g_2
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.EmojiText
import q0.k0_2

internal object SessionListLambdas {
    val sessionListLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.e,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No progress value is passed, so this indicator spins without end instead of showing
            // a fraction.
            CircularProgressIndicator(
                modifier = g_2.o(Modifier, 48f),
                color = MaterialTheme.colorScheme.primary
            )
            // Both modifiers come from g_2.o, with 48f for the spinner and 16f for this gap
            // between the spinner and the text.
            Spacer(modifier = g_2.o(Modifier, 16f))
            val string = stringResource(R.string.shared_the_loop)
            // The label color comes from k0_2.f and not from MaterialTheme, unlike the spinner
            // above.
            EmojiText(
                text = string,
                color = k0_2.f
            )
        }
    }
}
