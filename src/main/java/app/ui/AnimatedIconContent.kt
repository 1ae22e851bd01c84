package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The wrapper is only rebuilt when onClick changes, so recompositions keep the same callback
 * instance.
 */
internal fun AnimatedIconContent(
    icon: IconResource,
    onClick: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val callback = remember(onClick) { CallbackInvoker(onClick) }
    LoadingButton(
        icon = icon,
        textId = 2132018155,
        height = 2131231305,
        onClick = callback
    )
}
