/*
 * Draws a full-width, 72 dp row in the theme's background colour for a lazy grid item. The row
 * holds a 40 dp spacer and an AuthorListItem. Its title comes from one of two string resources,
 * picked by isEnabled, which is fixed for each instance.
 */
package app.playlist.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem
import app.ui.theme.LocalThemeColors

class ButtonRowContent(
    val isEnabled: Boolean
) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // Read from the current composition, so the row follows whichever theme colours are
        // provided above it.
        val color = LocalThemeColors.current.background
        // expanded row layout holding a spacer and the label item
        Row(
            modifier = Modifier.fillMaxWidth(1.0f).height(72.dp).background(color, RectangleShape),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.height(40.dp))

            // Resource id chosen by isEnabled, resolved to text on the next line.
            val screenAtTop = if (isEnabled) 2132018664 else 2132018653
            // stringResource resolves the id for the current configuration on each composition.
            val stickyRowDefaultIntPadding = stringResource(screenAtTop)
            val padding = 16.dp
            val veryLargeTiledWidth = 8.dp
            // PaddingValues takes start, top, end, bottom, so the title gets 16 dp on each side
            // and 8 dp above and below.
            val animatedInitialXOffset = PaddingValues(padding, veryLargeTiledWidth, padding, veryLargeTiledWidth)
            AuthorListItem(
                title = stickyRowDefaultIntPadding,
                padding = animatedInitialXOffset,
            )
        }
    }
}
