/*
 * Shows a button labelled with the btn_done string that calls onDismissed when clicked, callable
 * only inside an animated-visibility content block.
 */
package multiplayer.planning

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.contentdetails.R
import ui.Button

@Composable
fun AnimatedVisibilityScope.AnimatedVisibilityWrapper(
    onDismissed: () -> Unit,
) {
    Button(
        text = stringResource(R.string.btn_done),
        isFree = false,
        onClick = {
            onDismissed()
        },
    )
}
