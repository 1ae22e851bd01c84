/*
 * Builds the remote-display dialog body. A column takes 90 percent of the screen height. It holds
 * a header with the title and an info button that opens the FAQ, followed by
 * RemoteDeviceAddScreen. onDismiss becomes that screen's back action and the optional listener its
 * device, so both the defaults and null pass through unchanged. Context, tracker and URI handler
 * are read from composition at each composition and handed to a fresh FAQ loader.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import app.analytics.LoggerHolder
import app.remotedisplay.RemoteDeviceListener
import com.jalrilia.R

@Composable
fun Show(
    onDismiss: () -> Unit = {},
    listener: RemoteDeviceListener? = null
) {
    val context = LocalContext.current
    val tracker = LoggerHolder.logger.current
    val configuration = LocalConfiguration.current
    val colors = MaterialTheme.colorScheme
    Column(
        Modifier
            .background(colors.background, RectangleShape)
            .fillMaxWidth()
            .requiredHeight((configuration.screenHeightDp * 0.9).dp),
        Arrangement.Top,
        Alignment.Start
    ) {
        Column(
            Modifier
                .background(colors.secondaryContainer, RectangleShape)
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 25.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val uriHandler = LocalUriHandler.current
            SplitRow(
                left = { Text(text = stringResource(R.string.remote_display_title)) }
            ) {
                IconButton(
                    onClick = RemoteDisplayFaqLoader(uriHandler, tracker, context)
                ) {
                    Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
                }
            }
        }
        // Placed after the header inside the outer column, so it fills the space left under the
        // header within the fixed height.
        RemoteDeviceAddScreen(
            onBack = onDismiss,
            device = listener,
        )
    }
}
