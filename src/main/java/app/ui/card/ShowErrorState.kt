/*
 * Draws the notice shown in place of a list that is empty or failed to load: a centred icon above
 * a line of text, with the whole block clickable so the caller can offer a retry or other action.
 */
package app.ui.card

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The notice of an empty or failed list: its icon over its text [items]; a click runs [onClick]. */
@Composable
fun showErrorState(@DrawableRes iconRes: Int, onClick: () -> Unit, @StringRes items: Int) {
    // clickable comes before padding, so the 16dp margin is part of the click target and the
    // ripple.
    Column(
        modifier = Modifier.clickable(onClick = onClick).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null description makes accessibility services skip the icon; the text below carries
        // the message.
        Icon(painter = painterResource(iconRes), contentDescription = null)
        Text(text = stringResource(items))
    }
}
