/*
 * Builds the settings block top to bottom in one Column: the heading is resolved first, then come
 * the title row, the divider and the caller's content. When scrollable is set, the whole Column
 * scrolls as one, title row included.
 */
package components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A settings block: a title row ([title], or [titleRes] when it is not 0, and [subtitle]) with the
 * [icon] at its end when [showIcon] (a tap calls [onIconClick]), an optional divider, then [content],
 * scrolling when [scrollable].
 */
@Composable
fun SettingsPanel(
    title: String?,
    @StringRes titleRes: Int,
    icon: @Composable () -> Unit,
    scrollable: Boolean,
    showDivider: Boolean,
    showIcon: Boolean,
    subtitle: String?,
    onIconClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // A non-null title wins over titleRes. With a null title and titleRes 0, no heading is drawn,
    // and stringResource is never called with the 0 id.
    val heading = title ?: if (titleRes != 0) stringResource(titleRes) else null
    val modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
    Column(modifier = if (scrollable) modifier.verticalScroll(rememberScrollState()) else modifier) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The text column takes the weight, so the icon keeps its own size at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                heading?.let { Text(text = it) }
                subtitle?.let { Text(text = it) }
            }
            // With showIcon false, the icon slot is never composed and onIconClick can't be
            // reached.
            if (showIcon) {
                IconButton(onClick = onIconClick) { icon() }
            }
        }
        if (showDivider) {
            HorizontalDivider()
        }
        content()
    }
}
