/*
 * When the entry list is empty, builds one DiscoveryEntry per protocol of the onboarding-selected
 * equipment type and picks its discoverer class from the ordinal of the protocol's techno type.
 * Each discoverer gets the type id and is registered as an observer of the activity lifecycle.
 * Then every entry in the list gets its allowed values as levels and has start and cancelScan
 * called. Because entries stay in the shared snapshot list, a later call skips the build and only
 * restarts the existing discoverers. Mapping failures are logged and sent to Crashlytics instead
 * of being thrown.
 */
package app.equipment3

import androidx.activity.ComponentActivity
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.zalreto.search.ZalreToEquipmentSearch
import app.bluetooth2.BleDiscovery
import talterix.TalterixEquipment
import app.equipment.discovery.BleEquipmentDiscovery
import app.config.BleEquipmentScanner
import app.equipment.bluetooth.BluetoothEquipment
import app.bluetooth4.BluetoothDiscoveryEquipment
import app.equipment.discovery3.BluetoothLeDiscoveryHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.EquipmentException
import discovery.DiscoveryEntry
import app.privitix.PrivitixEquipmentScanner
import http.HttpEquipment
import network.NetworkEquipment
import osc.OscEquipmentDiscovery
import app.equipment.discovery2.QzEquipmentDiscovery
import screen.OnboardingSettings
import serial.SerialEquipment
import app.play.listeners.AppConfig
import app.treadmill2.ValdavioScanner
import timber.log.Timber
import app.equipment.usb.UsbDeviceScanner
import java.util.Arrays

/**
 * Suspends only so it can be called from a coroutine. The list is both input and output: it is
 * filled here once, and the same entries are reused on later calls.
 */
suspend fun startDiscovery(
    discoveryEntries: SnapshotStateList<DiscoveryEntry>,
    profileState: State<OnboardingSettings>,
    lifecycleOwner: ComponentActivity,
    viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
) {
    // The build runs only while the list is empty, so repeated calls never add duplicate entries
    // for the same protocols.
    if (discoveryEntries.isEmpty()) {
        Timber.tag("OnboardingConnexionStepDiscovery")
        Timber.i("ProfileConfigurator is empty")
        // A null selected equipment type or a null protocol list adds no entries, so the loop
        // below has nothing to start.
        profileState.value.onboardingSelectedEquipmentType?.protocols?.forEach { protocolZ ->
            var entry = DiscoveryEntry()
            // Each entry gets the current recent values from the app config as its allowed set,
            // and this set later becomes the discoverer's levels.
            val config = AppConfig.getInstance()
            entry.setContext(lifecycleOwner)
            entry.allowed = config.recentValues
            // Sorts the array in place before it is passed on as levels.
            Arrays.sort(entry.allowed)
            // Takes the first EquipmentType3 whose technicalName matches the protocol. If none
            // matches, the block below is skipped and the entry is still added, with no discoverer
            // set.
            val equipmentTypeProtocol = Equipment2.EquipmentType3.values().find {
                protocolZ.technicalName == it.technicalName
            }
            // For example, a techno type with ordinal 3 gets a ZalreToEquipmentSearch, and ordinal
            // 21 gets a PrivitixEquipmentScanner. Ordinals with no branch (0, 9, 23, 24 and
            // others) only log and record an exception.
            equipmentTypeProtocol?.also {
                // Branches are keyed by the ordinal of the technological type.
                when (equipmentTypeProtocol.technoType.ordinal) {
                    1, 2, 3, 4, 5, 6, 7 -> entry.discoverer =
                        ZalreToEquipmentSearch(
                            lifecycleOwner,
                            viewModel, equipmentTypeProtocol.technoType
                        )

                    8 -> entry.discoverer =
                        UsbDeviceScanner(
                            lifecycleOwner,
                            viewModel
                        )

                    10 -> entry.discoverer =
                        SerialEquipment(
                            lifecycleOwner,
                            viewModel
                        )

                    11 -> entry.discoverer =
                        HttpEquipment(
                            lifecycleOwner,
                            viewModel
                        )

                    12 -> entry.discoverer =
                        NetworkEquipment(
                            lifecycleOwner,
                            viewModel
                        )

                    13, 14, 17, 21 -> entry.discoverer =
                        PrivitixEquipmentScanner(
                            lifecycleOwner,
                            viewModel
                        )

                    // Unlike most branches, this one also passes the type id to the discoverer's
                    // constructor.
                    15, 22 -> entry.discoverer =
                        BluetoothLeDiscoveryHelper(
                            lifecycleOwner,
                            viewModel,
                            equipmentTypeProtocol.typeId
                        )

                    16 -> entry.discoverer =
                        BleDiscovery(
                            lifecycleOwner,
                            viewModel
                        )

                    18 -> entry.discoverer =
                        BluetoothEquipment(
                            lifecycleOwner,
                            viewModel
                        )

                    // This branch passes the protocol label instead of an id.
                    19 -> entry.discoverer =
                        BluetoothDiscoveryEquipment(
                            lifecycleOwner,
                            viewModel,
                            equipmentTypeProtocol.label,
                        )

                    20 -> entry.discoverer =
                        ValdavioScanner(
                            lifecycleOwner,
                            viewModel
                        )

                    25 -> entry.discoverer =
                        TalterixEquipment(
                            lifecycleOwner,
                            viewModel
                        )

                    26 -> entry.discoverer =
                        BleEquipmentDiscovery(
                            lifecycleOwner,
                            viewModel
                        )

                    // This branch passes the protocol's equipmentType2 value.
                    27 -> entry.discoverer =
                        BleEquipmentScanner(
                            lifecycleOwner,
                            viewModel,
                            equipmentTypeProtocol.equipmentType2
                        )

                    30 -> entry.discoverer =
                        QzEquipmentDiscovery(
                            lifecycleOwner,
                            viewModel
                        )

                    32 -> entry.discoverer =
                        OscEquipmentDiscovery(
                            lifecycleOwner,
                            viewModel
                        )

                    else -> EquipmentException("No case found for" + equipmentTypeProtocol.technoType).also {
                        Timber.e(it)
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                }

                // If no branch set a discoverer, the !! below throws, and the catch turns that
                // into a logged and recorded EquipmentException instead of a crash.
                try {
                    entry.discoverer!!.equipmentId = equipmentTypeProtocol.typeId
                    // Registering the discoverer as a lifecycle observer ties it to the activity's
                    // lifecycle events. This must happen after equipmentId is set, so a failure
                    // there skips the registration.
                    lifecycleOwner.lifecycle.addObserver(entry.discoverer!!)
                } catch (e: Exception) {
                    EquipmentException("No case found, check if your equipment ${equipmentTypeProtocol.typeId} as a good protocol in admin$e").also {
                        Timber.e(it)
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                }
            }
            // The entry is added even when no discoverer was assigned, so later loops must handle
            // a null discoverer.
            discoveryEntries.add(entry)
        }
    }

    // Runs for every entry, whether it was just built or kept from an earlier call. Entries
    // without a discoverer are skipped.
    discoveryEntries.forEach { entry ->
        entry.discoverer?.apply {
            // Levels are assigned before start(), so the discoverer starts with the sorted allowed
            // values.
            levels = entry.allowed
            start()
            cancelScan()
        }
        Timber.tag("OnboardingConnexionStepDiscovery")
        Timber.i("Discovery started")
    }
}
