/*
 * Provides two dialog composables that draw caller content inside a full-width, padded, rounded
 * surface tinted with the theme's secondary container color. renderPaddedColumnSurface stacks
 * content vertically and can scroll vertically through ModifierTransform, while
 * renderPaddedSurface lays content out in a row and can scroll horizontally. Both hand onDismiss
 * to BasicAlertDialog as its dismiss request handler. Both add scrolling only when enabled is
 * true, so by default the surface does not scroll. Each keeps its own remembered scroll state.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * With the default NoOpDismiss, back presses and outside taps leave the dialog open unless the
 * caller passes a handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderPaddedColumnSurface(
    onDismiss: () -> Unit = NoOpDismiss,
    cornerRadius: Dp = 8.dp,
    enabled: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable (ColumnScope.() -> Unit)
) {
    // Remembered, so the scroll offset survives recomposition while the dialog stays shown.
    val scrollState = rememberScrollState()
    // usePlatformDefaultWidth is false so the dialog can span the window width, less the 16dp
    // outer padding.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Modifier order matters: the 8dp horizontal gap sits outside the tinted background, and
        // contentPadding sits inside it.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .background(
                    MaterialTheme.colorScheme.secondaryContainer,
                    shape = RoundedCornerShape(cornerRadius)
                )
                .padding(contentPadding)
                // Scrolling is only applied when enabled
                .then(remember(scrollState) { ModifierTransform(scrollState) }.let { if (enabled) it(Modifier) else Modifier })
        ) {
            content()
        }
    }
}

/**
 * Row counterpart of renderPaddedColumnSurface, with horizontal scrolling and NoOpClick as the
 * default dismiss handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderPaddedSurface(
    onDismiss: () -> Unit = NoOpClick,
    cornerRadius: Dp = 8.dp,
    enabled: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable (RowScope.() -> Unit)
) {
    val scrollState = rememberScrollState()
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .background(
                    MaterialTheme.colorScheme.secondaryContainer,
                    shape = RoundedCornerShape(cornerRadius)
                )
                .padding(contentPadding)
                // Scrolling is only applied when enabled
                .then(if (enabled) Modifier.horizontalScroll(scrollState) else Modifier)
        ) {
            content()
        }
    }
}
