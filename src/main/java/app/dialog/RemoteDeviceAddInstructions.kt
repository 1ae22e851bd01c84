/*
 * Draws the instruction block at the top of the add-device list on a secondaryContainer
 * background. It shows a bold title, the remote-display web address, and a muted note about
 * supported device modes. Because it is declared on LazyItemScope, it can only be called from
 * inside a lazy list item, as RemoteDeviceAddScreen does.
 */
package app.dialog

import app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.WebPage
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

@Composable
fun LazyItemScope.RemoteDeviceAddInstructions(
    model: RemoteDeviceAddViewModel
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .fillMaxWidth()
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title string is passed through buildStrongText, and the note below is passed through
        // buildMutedText. Both are centred within the column.
        Text(
            buildStrongText(stringResource(R.string.screen_projection_add_title)),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        // The address is built for the user's current locale language, such as "en", with null as
        // the second argument. It is shown as plain bold 16sp text in onSecondaryContainer colour,
        // not as a clickable link.
        Text(
            WebPage.REMOTE_DISPLAY.url(
                Locale.current.language, null
            ),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            buildMutedText(stringResource(R.string.device_mode_supported)),
            textAlign = TextAlign.Center
        )
    }
}
