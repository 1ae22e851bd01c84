package config

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel
import listeners.AdditionalSensorDiscoveryLauncher

/**
 * Ties the additional-sensor searches to the hosting activity: [attach] gives the view model its
 * discovery launcher, which follows the activity's lifecycle; when the activity is destroyed the
 * searches stop.
 */
class ConnectionLifecycleObserver(
    private val activity: ComponentActivity,
    private val viewModel: AdditionalSensorHelperViewModel
) : DefaultLifecycleObserver {

    fun attach(activity: ComponentActivity = this.activity) {
        val launcher = AdditionalSensorDiscoveryLauncher(activity, viewModel)
        viewModel.additionalSensorDiscoveryLauncher = launcher
        activity.lifecycle.addObserver(launcher)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        viewModel.stopDiscovery()
        owner.lifecycle.removeObserver(this)
    }
}
