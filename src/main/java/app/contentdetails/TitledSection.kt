/*
 * Lays out a section with a 72 dp header strip in the secondary-container colour that shows the
 * string resource as its title. The caller's content follows in the same column on the theme
 * background.
 */
package app.contentdetails

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem

@Composable
fun TitledSection(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier goes on the outer column, so sizing and padding apply to the header
    // and the content together.
    Column(modifier = modifier.background(MaterialTheme.colorScheme.background)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(MaterialTheme.colorScheme.secondaryContainer),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AuthorListItem(
                title = stringResource(titleRes),
                padding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            )
        }
        // The content runs in the column's scope, so it stacks directly below the header.
        content()
    }
}
