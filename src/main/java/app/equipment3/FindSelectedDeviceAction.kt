/*
 * Finds the selected profile among name/selected pairs, then looks for a found device whose name
 * matches it. A match goes to the callback; otherwise a localized not-found message goes to the
 * helper view model.
 */
package app.equipment3

import android.content.Context
import app.devicedata.ErrorMessages
import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.FoundDevice
import util.collections.CollectionUtils2
import logging.AppLogger

class FindSelectedDeviceAction(
    private val model: PrivacySettingsHolder,
    private val profiles: List<Pair<String, Boolean>>,
    private val onDeviceFound: (FoundDevice) -> Unit,
    private val errorHandler: EquipmentDiscoveryHelperViewModel,
    private val context: Context
) {
    fun run() {
        val selectedProfile = CollectionUtils2.findSelectedProfile(profiles)
        // With duplicate device names, the first one in list order is used.
        val foundDevice = model.foundDevices.firstOrNull {
            it.deviceName == selectedProfile.first
        }
        if (foundDevice != null) {
            AppLogger.tag("OnboardingConnexionStepDiscovery")
            AppLogger.log("FoundDevice is not null")
            onDeviceFound(foundDevice)
        } else {
            // This also covers an empty device list.
            val message = ErrorMessages.fromText(context.getString(R.string.device_not_found))
            errorHandler.onAppStateChanged(message)
        }
    }
}
