/*
 * Provides two composable slot bodies: centered full-width placeholder text for an
 * animated-visibility scope, and a centered onSecondaryContainer label for a row-based button.
 */
package multiplayer.planning

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal object OutlinedButtonLambdas {
    /**
     * fillMaxWidth lets TextAlign.Center center the text across the whole width; without it the
     * text only spans its own size.
     */
    val animatedContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.multi_name_placeholder),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }

    /**
     * There is no width modifier here, so the center alignment only affects how wrapped lines sit
     * within the text's own bounds.
     */
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        val string = stringResource(R.string.more_actions)
        Text(
            text = string,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            textAlign = TextAlign.Center
        )
    }
}
