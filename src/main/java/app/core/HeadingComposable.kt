/*
 * Gives section headings a shared row layout that the caller fills through RowScope.
 */
package app.core

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A section heading: one row across the width, its items centred vertically. */
@Composable
fun HeadingComposable(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    // The caller's modifier comes first, and full width and 8 dp vertical padding are added after
    // it, so a background set by the caller also covers that padding.
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
