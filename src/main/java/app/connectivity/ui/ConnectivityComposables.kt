/*
 * Shows a full-width banner that fades in when the device loses connectivity and fades out two
 * seconds after it comes back. ConnectivityBanner seeds its state with a one-time read from
 * ConnectivityManager, then follows the updates emitted through NetworkStateCollector and derives
 * a single connected flag from them. That flag drives both the caller's callback and a local
 * visibility flag, while ConnectivityIcon draws the colour, icon and text for whichever state it
 * is given.
 */
package app.connectivity.ui

import android.content.Context
import android.net.ConnectivityManager

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SignalCellular0Bar
import androidx.compose.material.icons.filled.SignalCellular4Bar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.R
import app.network2.ConnectionState
import app.network2.NetworkMonitor.getConnectionState
import app.network2.NetworkStateCollector
import app.ui.theme.ColorPalette

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow

@Composable
fun ConnectivityBanner(
    onVisibilityChanged: (Boolean) -> Unit = NoOpBooleanAction.instance,
) {
    val context = LocalContext.current
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // produceState starts from a synchronous read so the first frame already matches the current
    // network, then overwrites value with each state collected; the collection is cancelled when
    // the banner leaves composition.
    val connectionState by produceState(
        initialValue = connectivityManager.getConnectionState()
    ) {
        // The collector is handed the flow's producer scope to emit ConnectionState values into.
        callbackFlow { NetworkStateCollector(context).collect(this) }
            .collect {
                value = it
            }
    }

    // Any state other than ConnectionState.Connected counts as disconnected here.
    val connected = connectionState == ConnectionState.Connected
    // Starts hidden, so a device that is online at launch never shows the banner: the first effect
    // run only delays and then sets false again.
    var isVisible by remember {
        mutableStateOf(false)
    }

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        ConnectivityIcon(
            visible = connected
        )
    }

    // Keyed on connected, so each change cancels the previous run; if the link drops again during
    // the 2-second delay, the delay is abandoned and the banner stays up. The callback receives
    // the connection flag itself, not isVisible.
    LaunchedEffect(key1 = connected) {
        onVisibilityChanged(connected)
        if (!connected) {
            isVisible = true
        } else {
            // Keep the banner shown briefly after the connection comes back
            delay(2_000)
            isVisible = false
        }
    }
}

/**
 * The visible parameter selects the connected look when true and the disconnected look when false,
 * and the background colour animates between the two palette colours.
 */
@Composable
fun ConnectivityIcon(
    visible: Boolean,
) {
    val color by animateColorAsState(
        targetValue = if (visible) ColorPalette.connectedColor else ColorPalette.disconnectedColor
    )
    val connectivityMessage = stringResource(
        id = if (visible) {
            R.string.connectivity_connected_compose
        } else R.string.connectivity_disconnected_compose
    )

    val connectivityIcon = if (visible) {
        Icons.Filled.SignalCellular4Bar
    } else Icons.Filled.SignalCellular0Bar

    Box(
        modifier = Modifier
            .background(color = color)
            .fillMaxWidth()
            .padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = connectivityIcon,
                contentDescription = "Connectivity Icon",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = connectivityMessage,
                color = Color.White,
                fontSize = 15.sp
            )
        }
    }
}
