/*
 * Renders a full-width, rounded row that shows an icon and a label, both taken from resources. The
 * row sets no click handling of its own.
 */
package me

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The icon [resIcon] beside the text [resId], on the training log's card colour. */
@Composable
fun TrainingLogActionButton(@StringRes resId: Int, @DrawableRes resIcon: Int) {
    // The background is applied before the padding, so the 16 dp padding sits inside the coloured
    // rounded shape rather than outside it.
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description marks the icon as decorative for accessibility, since the
        // text beside it names the action.
        Icon(painterResource(resIcon), contentDescription = null, modifier = Modifier.size(24.dp))
        // onSecondaryContainer pairs with the secondaryContainer background. The icon keeps the
        // default content-colour tint.
        Text(stringResource(resId), color = MaterialTheme.colorScheme.onSecondaryContainer, style = MaterialTheme.typography.bodyLarge)
    }
}
