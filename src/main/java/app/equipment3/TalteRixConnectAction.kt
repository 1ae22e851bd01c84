/*
 * Packages a Talterix connect request as a no-argument function that launches
 * connectTalterixDeviceJob for the found device.
 */
package app.equipment3

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepTalteRixViewModel
import com.jalrilia.compose.screens.onboarding.connexionSteps.connectTalterixDeviceJob
import com.jalrilia.equipment.protocol.talterix.TalterixFoundDevice
import kotlinx.coroutines.launch

class TalteRixConnectAction(
    val viewModel: OnboardingConnexionStepTalteRixViewModel,
    val foundDevice: TalterixFoundDevice
) : () -> Unit {
    override fun invoke() {
        // Runs in viewModelScope, so clearing the view model cancels the job.
        viewModel.viewModelScope.launch { connectTalterixDeviceJob(viewModel, foundDevice) }
    }
}
