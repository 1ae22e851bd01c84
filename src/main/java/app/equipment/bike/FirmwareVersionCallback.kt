/*
 * Records on the PlanHolder whether the reported firmware version is exactly 2.0; any other value,
 * 2.1 included, stores false.
 */
package app.equipment.bike

import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCEquipmentInfo
import com.cynovia.privitix.DCRower

class FirmwareVersionCallback(
    private val owner: PlanHolder,
) : DCRower.DCRowerGetEquipmentInfoCompletionBlock {
    override fun completed(
        device: DCEquipment?,
        info: DCEquipmentInfo
    ) {
        owner.isFirmwareV2 = (info.firmwareVersion == 2.0)
    }
}
