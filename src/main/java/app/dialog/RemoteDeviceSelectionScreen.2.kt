package app.dialog

import app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.LocalAnalyticsLogger
import app.remotedisplay.RemoteDisplaySettings
import app.ui.LabeledButton
import com.jalrilia.LceState
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import com.jalrilia.training.analytics.ScreenTag

@Composable
fun RemoteDeviceSelectionScreen(
    viewModel: RemoteDeviceSelectionViewModel = hiltViewModel(),
    onConnect: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onDisconnect: (() -> Unit) = {},
    settings: RemoteDisplaySettings? = null
) {
    val context = LocalContext.current
    val logger = LocalAnalyticsLogger.current
    val connectionState by viewModel.connectionState.collectAsStateWithLifecycle()
    val loadState by viewModel.loadState.collectAsStateWithLifecycle()
    val screenHeight = LocalConfiguration.current.screenHeightDp

    // An empty load result triggers onDisconnect, the same callback as the header button.
    LceState.onEmpty(loadState) { onDisconnect() }

    // Keyed on Unit, so the screen is tracked once each time it enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        logger.trackScreen(context, ScreenTag.REMOTE_DISPLAY_MANAGE)
    }

    // The sheet is 90% of the screen height, so a 800dp screen gives 720dp.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.n, shape = RectangleShape)
            .fillMaxWidth()
            .height((screenHeight * 0.9).dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize()
                // Leaves room for the button aligned at the bottom
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.h)
            ) {
                SplitRow(
                    left = { Text(text = "") },
                    right = { Button(onClick = onDisconnect) { Text(text = "") } }
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(id = R.string.select_remote_device),
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.h
                )
            }
            // Device list content goes below the header, inside the Column's bottom padding.
            ComposableContent(viewModel, settings)
        }

        // Drawn after the Column so it sits on top of it, pinned to the bottom edge.
        LabeledButton(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
                .height(48.dp)
                .fillMaxWidth(),
            label = stringResource(id = R.string.accept_remote_transmission),
            icon = R.drawable.tv_outline_25,
            selected = connectionState == ConnectionState.CONNECTED,
            onClick = onConnect
        )
    }
}
