/*
 * Removes the profile's third equipment entry, the one tied to the additional power fields. It
 * deletes the stored row, clears the tertiary active statistic, disconnects and releases the
 * device, and resets the power fields in view model state. Nothing happens when no third entry is
 * set.
 */
package app.equipment.management

import timber.log.Timber
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel
import equipment.ProfileStatistic

class RemoveAdditionalSensorCoroutine(private val viewModel: EquipmentDetailsViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            profileManager.thirdEntry?.let { sensor ->
                Timber.tag("EquipmentDetailsViewModel")
                Timber.d("OnRemovePowerAdditionalSensor - sensor " + sensor.name + " id " + sensor.equipmentId + " with profileId " + sensor.profileId)
                profileManager.let { manager ->
                    manager.entryDao.deleteByProfileAndId(manager.profileId, manager.thirdEntry.equipmentId)
                    ProfileStatistic.getInstance().tertiaryActive = false
                    // The device is disconnected before the field is nulled, because that
                    // reference is the only way to reach it.
                    manager.tertiaryEquipment.disconnect()
                    manager.tertiaryEquipment = null
                    manager.thirdEntry = null
                    // Clearing additionalPowerGotOnce means a power sensor added later starts as
                    // if it had never reported.
                    updateState(
                        state.value.copy(
                            additionalPower = null,
                            additionalPowerGotOnce = false,
                            additionalPowerSensorName = null
                        )
                    )

                }
            }
        }
    }
}
