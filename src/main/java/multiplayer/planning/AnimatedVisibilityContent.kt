/*
 * Shows an outlined button with a close icon that calls onDismissed when clicked; as an extension
 * of AnimatedVisibilityScope it can only be called inside an animated-visibility content block.
 */
package multiplayer.planning

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun AnimatedVisibilityScope.AnimatedVisibilityContent(
    onDismissed: () -> Unit,
) {
    // Remembered so the same interaction source survives recompositions of this button.
    val interactionSource = remember { MutableInteractionSource() }

    OutlinedButton(
        onClick = { onDismissed() },
        modifier = Modifier,
        enabled = true,
        interactionSource = interactionSource,
    ) {
        Icon(imageVector = Icons.Default.Close, contentDescription = null)
    }
}
