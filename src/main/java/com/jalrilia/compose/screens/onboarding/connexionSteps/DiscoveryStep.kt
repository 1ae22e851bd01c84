/*
 * Renders the onboarding discovery step: it reads the view model's discovery state, shows an
 * animation or a refresh button while searching, lists found devices and lets the user pick one
 * for the primary action. Bluetooth permission results, adapter state changes and one-shot events
 * from the view model's event flow drive the side effects: starting discovery, reporting an unmet
 * condition, opening the Bluetooth or location dialogs, or pushing an error back into the view
 * model. The picked device is held in rememberSaveable state, separate from the found list in the
 * view model. Discovery is stopped through onStopDiscovery whenever the lifecycle reaches stop.
 * DeviceList draws one item per found device, with the label and click handlers supplied by the
 * selection list wrapper.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.util.Log
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.BaseApplication
import app.core.DeviceType2
import bluetooth.BluetoothStateListener
import com.jalrilia.equipment.FoundDevice
import components.DeviceDetails
import components.DeviceItem
import components.DeviceListHeader
import components.DeviceSelectionList
import app.onboarding3.BluetoothEnableRequest as EnableBluetoothDialog
import components.HelpSection
import components.StepDescription
import components.StepStandardLayout
import components.SupportSection
import app.onboarding.rememberBluetoothState
import dialogs.LocationSettingsDialog
import app.ui.theme.scaledSize as adaptiveDp
import discovery.DiscoveryState
import effects.LifecycleEffects
import helpers.rememberContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.devicedata.ErrorMessages
import app.analytics.LocalApplicationMonitoring
import permissions.BluetoothPermissionRequest
import permissions.PermissionResult
import timber.log.Timber
import app.ui.animatedProgress as LottieRawAnimation

// Valeur locale de composition fournie par défaut à l'étape de découverte
val LocalDiscoveryState = staticCompositionLocalOf { DiscoveryState(0) }

/**
 * La fonction DiscoveryScreen est responsable de l'affichage de l'écran de découverte.
 * Elle affiche la liste des appareils trouvés et permet à l'utilisateur de les sélectionner.
 *
 * - coroutineScope : Le `CoroutineScope` utilisé pour lancer des coroutines.
 * - viewModel : Le `EquipmentDiscoveryHelperViewModel` contenant la logique de l'écran de découverte.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DiscoveryScreen(
    @StringRes labelRes: Int = 2132018678,
    @StringRes titleRes: Int = 2132018849,
    showTitle: Boolean = false,
    showHint: Boolean = false,
    onPrimaryActionClicked: (FoundDevice) -> Unit,
    onSecondaryActionClicked: () -> Unit,
    onStartDiscovery: () -> Unit,
    onStopDiscovery: () -> Unit,
    onNeedRestart: () -> Unit,
    onConditionNotMet: () -> Unit,
    coroutineScope: CoroutineScope,
    viewModel: EquipmentDiscoveryHelperViewModel,
    tvSetupStarted: Boolean = false
) {

    val context = LocalContext.current

    val appMonitoring = LocalApplicationMonitoring.current

    // Reading state.value below subscribes this composable to the view model's state, so each new
    // emission recomposes the screen.
    val state = viewModel.state.collectAsState()

    val bluetoothState = rememberBluetoothState()

    val contextWrapper = rememberContextHolder()

    // The top gap is tall while nothing is found and the no-device help is hidden, and short
    // otherwise; for example it animates from 90 down to 16 scaled dp as soon as the first device
    // appears or showNoDeviceFound turns true.
    val animatedHeight by animateDpAsState(
        targetValue = if (state.value.foundDevices.isEmpty() && !state.value.showNoDeviceFound) adaptiveDp(90) else adaptiveDp(16),
        label = "AnimatedHeight"
    )

    // The discovery animation shrinks from 200 to 80 scaled dp once the found list holds at least
    // one device, and grows back if it empties.
    val animatedLottie by animateDpAsState(
        targetValue = if (state.value.foundDevices.isEmpty()) adaptiveDp(200) else adaptiveDp(80),
        label = "AnimatedLottie"
    )

    val showBluetoothDialog = rememberSaveable { mutableStateOf(false) }

    val showDialog = rememberSaveable { mutableStateOf(false) }

    // Holds the user's selection as a list of at most one device; the saver stores the list itself
    // and restore wraps it back into state, so the selection outlives activity recreation.
    val devices = rememberSaveable(
        saver = listSaver(
            save = { it.value },
            restore = { mutableStateOf(it) }
        )
    ) {
        mutableStateOf(emptyList<FoundDevice>())
    }

    val focusRequester = FocusRequester()

    // While true, taps on devices leave the current selection unchanged.
    val selectionLocked = rememberSaveable { mutableStateOf(false) }

    // Keyed on the view model, so the collector starts once per instance rather than on every
    // recomposition and is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is EquipmentDiscoveryHelperViewModel.UiAction.ContinueAction -> {
                    // Sur TV, le service ANT USB doit être installé
                    if ((context.applicationContext as? BaseApplication)?.getBuildConfig()?.flavorType == DeviceType2.JALRILIA_TV) {
                        // Reached only when the application's build config flavor is the TV type;
                        // on other flavors ContinueAction does nothing in this collector.
                        val pm = contextWrapper.context.packageManager
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed, so the error message below is only reached when the
                            // lookup fails.
                            pm.getPackageInfo("com.dsi.ant.usbservice", PackageManager.GET_ACTIVITIES)
                            // Leaves only the handling of this one event, not the collection, so a
                            // found package skips the error below and later events are still
                            // received.
                            return@collect
                        } catch (e: PackageManager.NameNotFoundException) {
                            Log.e("Error", e.message)
                        }
                        // Runs only after the lookup threw; the error goes to the view model
                        // through onAppStateChanged rather than being shown directly here.
                        val error = ErrorMessages.create(context.getString(2132017799))
                        viewModel.onAppStateChanged(error)
                    }
                }
                is EquipmentDiscoveryHelperViewModel.UiAction.GoAheadAction -> {
                    // When the GPS provider is off, the failure is logged to Timber and to
                    // monitoring and the location dialog is opened; when it is on, GoAheadAction
                    // has no effect here.
                    val mgr = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val isOn = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    if (!isOn) {
                        Timber.e("[Equipment] GPS Provider not enabled")
                        appMonitoring.log("[Equipment] GPS Provider not enabled")
                        showDialog.value = true
                    }
                }
                else -> Unit // tous les autres events qu on ne traite pas ici
            }
        }
    }

    //region Permissions
    BluetoothPermissionRequest(onResult = { result ->
        if (result == PermissionResult.GRANTED) {
            Timber.tag("OnboardingConnexionStepDiscovery")
            Timber.d("Adapter enabled")
            // Discovery starts at once only when the adapter reports STATE_ON; any other state,
            // including one still turning on, opens the enable dialog instead.
            if (bluetoothState.value == BluetoothAdapter.STATE_ON) {
                onStartDiscovery()
            } else {
                showBluetoothDialog.value = true
            }
        } else if (result == PermissionResult.NOT_GRANTED) {
            // A denied permission ends the step through onConditionNotMet; result values other
            // than GRANTED and NOT_GRANTED are ignored.
            onConditionNotMet()
        }
    })
    //endregion


    //region Manage dialog

    // Gestion de la boîte de dialogue de localisation
    if (showDialog.value) {
        val packageManager = context.packageManager
        // Redirige l'utilisateur vers les paramètres de localisation
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Every exit path resets showDialog, otherwise the dialog would be drawn again on the next
        // recomposition; onLaunch starts whatever intent the dialog hands back.
        LocationSettingsDialog(
            config = viewModel.buildConfig,
            packageManager = packageManager,
            intent = intent,
            onLaunch = {
                context.startActivity(it)
                showDialog.value = false
            },
            onDismiss = { showDialog.value = false },
        )
    }

    // Gestion de la boîte de dialogue Bluetooth
    if (showBluetoothDialog.value) {
        // The callbacks are positional: the first reports the Bluetooth error only while the
        // adapter is still off, the second closes the dialog and ends the step, and the third
        // starts discovery and then closes the dialog.
        EnableBluetoothDialog(
            true,
            {
                if (bluetoothState.value == BluetoothAdapter.STATE_OFF) {
                    viewModel.onAppStateChanged(ErrorMessages.create(context.getString(2132018756)))
                }
            },
            {
                showBluetoothDialog.value = false
                onConditionNotMet()
            },
            {
                onStartDiscovery()
                showBluetoothDialog.value = false
            }
        )
    }
    //endregion

    BluetoothStateListener(
        { onStartDiscovery() },
        { onConditionNotMet() },
        {
            // Pushes the same error as the enable dialog, and again only while the adapter state
            // is STATE_OFF.
            if (bluetoothState.value == BluetoothAdapter.STATE_OFF) {
                viewModel.onAppStateChanged(ErrorMessages.create(context.getString(2132018756)))
            }
        }
    )

    // Affichage du contenu de l'écran de découverte
    StepStandardLayout(
        titleRes,
        labelRes,
        isPrimaryEnabled = devices.value.isNotEmpty(),
        showTitle = showTitle,
        showSecondaryAction = true,
        onPrimaryActionClicked = {
            coroutineScope.launch {
                // Since each tap replaces the list with one device, the first element is the last
                // device tapped; the button is disabled while the list is empty, and firstOrNull
                // keeps an empty list from throwing.
                devices.value.firstOrNull()?.let { onPrimaryActionClicked(it) }
            }
        },
        onSecondaryActionClicked = onSecondaryActionClicked,
    ) {
        StepDescription(stringResource(2132018752))
        Spacer(Modifier.height(animatedHeight))

        // While discovery is animating, tapping the animation calls onNeedRestart; once it stops,
        // the refresh button below takes its place, except on the TV flavor, where neither is
        // shown.
        if (state.value.animateDiscovery) {
            LottieRawAnimation(
                2131951616,
                Modifier
                    .size(animatedLottie)
                    .align(Alignment.CenterHorizontally)
                    .clip(CircleShape)
                    .clickable { onNeedRestart() }
            )
        }

        AnimatedVisibility(
            visible = !state.value.animateDiscovery && viewModel.buildConfig.flavorType != DeviceType2.JALRILIA_TV,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            IconButton(onClick = onNeedRestart) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
        }

        Spacer(Modifier.height(20.dp))

        // The searching message shows only while discovery is animating and nothing has been found
        // yet.
        if (state.value.foundDevices.isEmpty() && state.value.animateDiscovery) {
            Text(
                text = stringResource(2132019167),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(adaptiveDp(212)),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
        }

        // LaunchedEffect(Unit) runs each time this block enters composition, so focus is requested
        // again whenever the found list goes from empty to non-empty.
        if (state.value.foundDevices.isNotEmpty()) {
            DeviceListHeader {}

            // Donne le focus à la liste dès qu'elle apparaît
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            FlowRow(modifier = Modifier.focusRequester(focusRequester)) {
                DeviceSelectionList(
                    isLoading = false,
                    onDeviceClicked = { device: FoundDevice ->
                        if (!selectionLocked.value) {
                            // Assigning a new one-element list replaces any earlier pick, so only
                            // one device is ever selected.
                            devices.value = listOf(device)
                        }
                    },
                ) { onDeviceClicked, onDeviceSearching, describeDevice ->
                    DeviceList(
                        tvSetupStarted,
                        state.value.foundDevices,
                        onDeviceClicked,
                        onDeviceSearching,
                        describeDevice,
                        showHint
                    )
                }
            }

            Spacer(Modifier.height(adaptiveDp(32)))
            SupportSection { message: String -> appMonitoring.log(message) }
        }

        // Checked separately from the found list, so the help section can appear below the list
        // when both conditions hold; its restart action reuses onNeedRestart.
        if (state.value.showNoDeviceFound) {
            Spacer(Modifier.height(adaptiveDp(40)))
            val packageManager = context.packageManager
            HelpSection(
                packageManager,
                { message: String -> appMonitoring.log(message) },
                { intent: Intent -> context.startActivity(intent) },
                { onNeedRestart() }
            )
        }
    }

    // Arrête la découverte lorsque l'écran est stoppé
    LifecycleEffects(onStop = { onStopDiscovery() })

}

/**
 * La fonction DeviceList est responsable de l'affichage de la liste des appareils trouvés.
 * Elle permet à l'utilisateur de sélectionner un appareil dans la liste.
 * Elle utilise la fonction DeviceItem pour afficher chaque appareil dans la liste.
 * - list : La liste des appareils trouvés.
 */
@Composable
fun DeviceList(
    tvSetupStarted: Boolean,
    list: List<FoundDevice>,
    onPrimaryActionClicked: (FoundDevice) -> Unit,
    onPrimaryActionSearching: (FoundDevice) -> Unit,
    describeDevice: (Any?) -> Pair<*, *>,
    hasAlwaysInlineDevice: Boolean,
) {
    // Each entry gets an 8 dp spacer above it, an empty list draws nothing, and every item shares
    // the same click and long-click callbacks; hasAlwaysInlineDevice receives showHint from
    // DiscoveryScreen.
    for (entry in list) {
        Spacer(Modifier.height(8.dp))
        DeviceItem(
            label = describeDevice(entry),
            onClick = onPrimaryActionClicked,
            onLongClick = onPrimaryActionSearching,
            item = entry,
        ) {
            // The details slot gets the same TV-setup flag and inline flag for every entry; only
            // the entry itself changes between items.
            DeviceDetails(tvSetupStarted, entry, hasAlwaysInlineDevice)
        }
    }
}
