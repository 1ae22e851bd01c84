/*
 * Holds two Compose lambdas for a device status row: a subtitle that shows the disconnected status
 * string, and an action icon tinted with the theme's tertiary colour.
 */
package app.dialog

import app.R
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icons.ActionIcons

object RemoteDeviceStatusComposables {

    /**
     * The 16 dp start padding is on the text itself, so it always keeps that gap from whatever
     * precedes it.
     */
    val subtitleContent: @Composable () -> Unit = {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = stringResource(id = R.string.heart_rate_status_disconnected),
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * A null contentDescription leaves the icon unannounced by screen readers.
     */
    val actionIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = ActionIcons.imageVector(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.tertiary
        )
    }
}
