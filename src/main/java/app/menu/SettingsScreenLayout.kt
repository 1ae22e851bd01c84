/*
 * Draws a full-size settings frame: an outer box stacks the overlay above a padded column whose
 * first child is the title row and whose other children come from the caller's content lambda.
 * Scrolling applies to that whole column, so the title row scrolls away with the content instead
 * of staying pinned.
 */
package app.menu

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Frame of a settings screen: a title bar with a back button, the title and [actions], then the
 * [content] column (scrolling unless [scrollable] is false), with [overlay] drawn above it.
 */
@Composable
fun SettingsScreenLayout(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    onBack: () -> Unit = {},
    scrollable: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    overlay: @Composable BoxScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        // The scroll modifier comes before the horizontal padding, so the padding sits inside the
        // scrolled area. When scrollable is false, the chain is passed on unchanged.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .let { if (scrollable) it.verticalScroll(rememberScrollState()) else it }
                .padding(horizontal = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                // When titleRes is null no title text is drawn, and the weighted box alone
                // separates the back button from the actions.
                titleRes?.let {
                    Text(text = stringResource(it), style = MaterialTheme.typography.titleLarge)
                }
                // This weighted empty box takes all the width left in the row, which pushes the
                // actions to the end whatever the title's length.
                Box(modifier = Modifier.weight(1f))
                actions()
            }
            content()
        }
        // It is drawn after the column inside the same Box, so overlay content sits on top, is not
        // scrolled, and can place itself with BoxScope alignment.
        overlay()
    }
}
