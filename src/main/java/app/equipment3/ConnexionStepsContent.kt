/*
 * Holds the discovery step's scan flag, found devices, name and profile callbacks, profile
 * validator and validity flag, and when invoked as a composable renders them through
 * DiscoveryStep.DeviceList.
 */
package app.equipment3

import androidx.compose.runtime.Composable
import com.jalrilia.compose.screens.onboarding.connexionSteps.DiscoveryStep
import com.jalrilia.equipment.FoundDevice

class ConnexionStepsContent(
    private val isScanning: Boolean,
    private val devices: List<FoundDevice>,
    private val onNameChanged: (String) -> Unit,
    private val onProfileChanged: (Pair<String, Boolean>) -> Unit,
    private val validateProfile: (String) -> Pair<String, Boolean>,
    private val isValid: Boolean
) {
    @Composable
    operator fun invoke() {
        // All six values are passed unchanged and in constructor order.
        DiscoveryStep.DeviceList(
            isScanning,
            devices,
            onNameChanged,
            onProfileChanged,
            validateProfile,
            isValid
        )
    }
}
