/*
 * Removes the profile's second entry, the one tied to cadence. It deletes the stored row by
 * profile id and equipment id, clears the cadence statistic, disconnects and releases the cadence
 * device, drops the entry, and resets the cadence fields in view model state. When secondEntry is
 * null, nothing is changed.
 */
package app.equipment.management

import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel
import equipment.ProfileStatistic

class RemoveFirstSensorCoroutine(private val viewModel: EquipmentDetailsViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            profileManager.secondEntry?.let { sensor ->
                profileManager.let { manager ->
                    manager.entryDao.deleteByProfileAndId(manager.profileId,
                        sensor.equipmentId
                    )

                    ProfileStatistic.getInstance().cadenceActive = false
                    manager.cadenceEquipment.disconnect()
                    // The field is cleared only after disconnect, so later readers see no cadence
                    // device.
                    manager.cadenceEquipment = null

                    manager.secondEntry = null
                    // Also resets additionalCadenceGotOnce, so a sensor added later starts as if it had
                    // never reported.
                    updateState(
                        state.value.copy(
                            additionalCadence = null,
                            additionalCadenceGotOnce = false,
                            additionalCadenceSensorName = null
                        )
                    )
                }
            }
        }
    }
}
