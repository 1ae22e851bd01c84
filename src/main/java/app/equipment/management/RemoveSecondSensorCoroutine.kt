/*
 * Removes the profile's first entry, the one tied to the additional heart rate fields. It deletes
 * the stored row, disconnects and releases the secondary device, clears the secondary statistic
 * flag, and resets the heart-rate state. It does nothing when firstEntry is null.
 */
package app.equipment.management

import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel
import equipment.ProfileStatistic

class RemoveSecondSensorCoroutine (private val viewModel: EquipmentDetailsViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            profileManager.firstEntry?.let { sensor ->
                profileManager.entryDao.deleteByProfileAndId(profileManager.profileId, sensor.equipmentId)
                profileManager.secondaryEquipment.disconnect()
                profileManager.secondaryEquipment = null
                profileManager.firstEntry = null
                // Here the statistic flag is cleared after the device and entry references are
                // released.
                ProfileStatistic.getInstance().secondaryActive = false
                updateState(
                    state.value.copy(
                        additionalHeartRate = null,
                        additionalHeartRateGotOnce = false,
                        additionalHeartRateSensorName = null
                    )
                )
            }
        }
    }
}
