/*
 * Builds composable content for an animated-visibility scope that shows a LoadingButton in the
 * given state and forwards its clicks to onClick.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal fun AnimatedIconContent(
    icon: LoaderState,
    onClick: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val callback = remember(onClick) { CallbackInvoker(onClick) }
    LoadingButton(
        state = icon,
        labelRes = 2132018155,
        successIconRes = 2131231305,
        onClick = callback
    )
}
