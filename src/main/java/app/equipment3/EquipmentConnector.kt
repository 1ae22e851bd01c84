/*
 * Registers a found device, either as equipment tied to a profile or as a sensor, through the
 * discovery view model's equipment repository. Each call launches a coroutine in the view model's
 * scope, so the work goes on after the call returns and is cancelled along with that scope. The
 * registration runs inside a flow. Failures are wrapped in EquipmentException, logged, recorded
 * and then swallowed. Each result the flow yields is logged, and for equipment it also updates the
 * playlist.
 */
package app.equipment3

import androidx.lifecycle.viewModelScope
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import logging.AppLogger
import app.sensor.registerEquipmentCoroutine
import app.sensor.registerSensorCoroutine
import text.MessageFormatter
import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.EquipmentException
import com.jalrilia.equipment.FoundDevice
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class EquipmentConnector(
    private val viewModel: EquipmentDiscoveryHelperViewModel,
    private val onDone: () -> Unit,
) {

    fun registerEquipment(
        profile: JalriliaProfile,
        installed: EquipmentEntity,
        foundDevice: FoundDevice
    ) {

        // The profile is made active before registration starts, and its id is widened to Long for
        // the profile manager.
        viewModel.profileManager.switchProfile(
            viewModel.sharedPreferences,
            profile.id.toLong()
        )

        viewModel.viewModelScope.launch {
            flow {
                registerEquipmentCoroutine(
                    repository = viewModel.equipmentRepository,
                    profile = profile,
                    equipment = installed,
                    device = foundDevice
                )
            }.catch {
                // catch does not rethrow, so after a failure collect receives nothing and the
                // coroutine ends quietly, without telling the caller.
                EquipmentException(
                    "[EquipmentException] Error when sending equipment",
                    it
                ).also {
                    AppLogger.logger.error(it)
                    viewModel.applicationMonitoring.recordException(it)
                }
            }.collect {
                AppLogger.logger.i(
                    MessageFormatter.concat(
                        "[Equipment] Equipment registered :",
                        profile.name
                    )
                )
                // Takes the playlist of the first unlocked entry. A null or empty list, or a null
                // data field, passes null instead.
                viewModel.applicationStateHandler.updatePlaylist(
                    it.unlockedPlaylist?.firstOrNull()?.data?.playlist
                )

                viewModel.applicationMonitoring.log(
                    MessageFormatter.concat(
                        "[Equipment] Equipment registered :",
                        profile.name
                    )
                )
            }
        }
        // Runs as soon as the coroutine is launched, before registration has finished or failed.
        onDone()
    }

    /**
     * Unlike registerEquipment, this switches no profile and never calls onDone.
     */
    fun registerSensor(installed: EquipmentEntity, foundDevice: FoundDevice) {
        viewModel.viewModelScope.launch {
            flow {
                registerSensorCoroutine(
                    repository = viewModel.equipmentRepository,
                    equipment = installed,
                    device = foundDevice
                )
            }.catch {
                    EquipmentException(
                        "[EquipmentException] Error when sending sensor",
                        it
                    ).also {
                        AppLogger.logger.error(it)
                        viewModel.applicationMonitoring.recordException(it)
                    }
                }.collect {
                    AppLogger.logger.i(
                        MessageFormatter.concat(
                            "[Equipment] Sensor registered :",
                            installed.name
                        )
                    )
                    viewModel.applicationMonitoring.log("[Equipment] Sensor registered :" + installed.name)
                }
        }
    }
}
