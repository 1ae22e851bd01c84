package components

import app.onboarding3.LocationSettingsPrompt
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.onboarding3.GettingHelpAction
import app.onboarding3.RelaunchDiscoveryAction
import androidx.compose.ui.platform.LocalContext
import app.analytics.LocalApplicationMonitoring
import com.jalrilia.compose.R
import com.jalrilia.compose.screens.onboarding.connexionSteps.DeviceActionLauncher
import com.jalrilia.compose.screens.onboarding.connexionSteps.RelaunchRequestHandler
import com.jalrilia.equipment.FoundDevice

/**
 * The frame of a discovery step: optional title, a scrolling body, and a primary button (labelled
 * [labelRes], enabled by [isPrimaryEnabled]) with an optional secondary action beside it.
 */
@Composable
fun StepStandardLayout(
    @StringRes titleRes: Int,
    @StringRes labelRes: Int,
    isPrimaryEnabled: Boolean = true,
    showTitle: Boolean = true,
    showSecondaryAction: Boolean = false,
    onPrimaryActionClicked: () -> Unit,
    onSecondaryActionClicked: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        if (showTitle) {
            Text(text = stringResource(titleRes), style = MaterialTheme.typography.headlineSmall)
        }
        Column(modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()), content = content)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (showSecondaryAction) {
                TextButton(onClick = onSecondaryActionClicked) { Text(text = stringResource(R.string.discovery_skip)) }
            }
            Button(onClick = onPrimaryActionClicked, enabled = isPrimaryEnabled) { Text(text = stringResource(labelRes)) }
        }
    }
}

/** The step's explaining text, centred under the title. */
@Composable
fun StepDescription(text: String) {
    Text(text = text, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
}

/** The heading over the found devices; a click on it calls [onClick]. */
@Composable
fun DeviceListHeader(onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text = stringResource(R.string.discovery_found_devices), style = MaterialTheme.typography.titleSmall) }
}

/**
 * The list of found devices: a progress indicator while [isLoading], else [content] with the click
 * and long-click handlers and a describer giving each device's name and identifier.
 */
@Composable
fun DeviceSelectionList(
    isLoading: Boolean,
    onDeviceClicked: (FoundDevice) -> Unit,
    onDeviceSearching: (FoundDevice) -> Unit = {},
    content: @Composable (onDeviceClicked: (FoundDevice) -> Unit, onDeviceSearching: (FoundDevice) -> Unit, describeDevice: (Any?) -> Pair<*, *>) -> Unit
) {
    if (isLoading) {
        CircularProgressIndicator()
    } else {
        content(onDeviceClicked, onDeviceSearching) { device ->
            if (device is FoundDevice) device.name to device.uniqueId else (device?.toString() ?: "") to ""
        }
    }
}

/** One found device: its [label] (name and identifier) above [content]; click and long click hand [item] on. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> DeviceItem(
    label: Pair<*, *>,
    onClick: (T) -> Unit,
    onLongClick: (T) -> Unit,
    item: T,
    content: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().combinedClickable(onLongClick = { onLongClick(item) }) { onClick(item) }.padding(8.dp)) {
        Text(text = label.first.toString(), style = MaterialTheme.typography.labelLarge)
        Text(text = label.second.toString(), style = MaterialTheme.typography.bodySmall)
        content()
    }
}

/** What is known of a found device: brand and model when known, and the link when it is listed inline. */
@Composable
fun DeviceDetails(tvSetupStarted: Boolean, device: FoundDevice, hasAlwaysInlineDevice: Boolean) {
    val model = listOf(device.realMachineBrand, device.realMachineModel).filter { it.isNotBlank() }.joinToString(" ")
    if (model.isNotEmpty()) Text(text = model, style = MaterialTheme.typography.bodySmall)
    if (hasAlwaysInlineDevice || tvSetupStarted) {
        Text(text = device.networkType.name, style = MaterialTheme.typography.bodySmall)
    }
}

/** The help offered under the device list: its button opens the FAQ (DeviceActionLauncher); [onLog] is the caller's log. */
@Composable
fun SupportSection(onLog: (String) -> Unit) {
    GettingHelpAction(DeviceActionLauncher(LocalContext.current, LocalApplicationMonitoring.current))
}

/**
 * The help shown when no device was found (the "NoDeviceFoundBox"): the first commit's location help, its help
 * button opening the FAQ (DeviceActionLauncher), location settings through [onStartActivity], a new discovery
 * through [onRestart] (logged by RelaunchRequestHandler); [onLog] is the caller's log.
 */
@Composable
fun HelpSection(packageManager: PackageManager, onLog: (String) -> Unit, onStartActivity: (Intent) -> Unit, onRestart: () -> Unit) =
    LocationSettingsPrompt(packageManager, DeviceActionLauncher(LocalContext.current, LocalApplicationMonitoring.current),
        onStartActivity, RelaunchRequestHandler(onRestart))
