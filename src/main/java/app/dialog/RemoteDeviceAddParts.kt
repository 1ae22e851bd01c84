package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/** Title band at the top of the add-a-remote-display screen. */
@Composable
fun RemoteDeviceAddHeader() {
    Text(
        text = stringResource(R.string.remote_display_title),
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(top = 16.dp, bottom = 16.dp),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

/** Label of the field where the code shown by the display is typed. */
@Composable
fun QrCodeFieldLabel() {
    Text(text = stringResource(R.string.screen_projection_code_label))
}

/** Leading icon of that field: the display. */
@Composable
fun QrCodeFieldIcon() {
    Icon(painter = painterResource(R.drawable.ic_tv), contentDescription = null)
}
