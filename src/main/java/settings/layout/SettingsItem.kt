/*
 * Draws a single tappable settings row with an optional leading icon and a title taken from a
 * string resource.
 */
package settings.layout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A settings row that opens another screen: its [icon] and [title], the whole row clickable. */
@Composable
fun SettingsItem(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the touch target includes the vertical padding.
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon the title starts at the row's edge; the icon is decorative, with no content
        // description, and has 16 dp of space after it.
        icon?.let { Icon(painter = painterResource(it), contentDescription = null, modifier = Modifier.padding(end = 16.dp)) }
        Text(text = stringResource(title))
    }
}
