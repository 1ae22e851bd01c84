/*
 * Completion for getEquipmentID that accepts only an optionally signed decimal integer string,
 * stores it as equipmentId and then turns on info reads.
 */
package app.equipment.bike

import app.core2.AppUtils
import com.cynovia.privitix.DCEquipment

class EquipmentIdCallback(
    private val owner: BikeController,
    private val equipment: DCEquipment,
) : DCEquipment.DCGetEquipmentIDCompletionBlock {
    override fun completed(device: DCEquipment?, id: String?) {
        // Returns when id is null, and also when AppUtils.ONE_DECIMAL_FORMAT is null.
        when (id?.let { AppUtils.ONE_DECIMAL_FORMAT }) {
            null -> return
            else -> {}
        }
        id?.let { id ->
            id.length.takeIf { it != 0 }?.let {
                    // A leading '-' is skipped, but "-" alone is rejected; an empty id never gets
                    // here because of takeIf.
                    length -> var i = if (id[0] != '-')
                        0
                    else if (1 == length)
                        return@completed
                    else
                        1
                while (i < length)
                    id[i++].apply {
                        // Any non-digit rejects the id: "-12" passes and gives -12, while "12a"
                        // and "1.5" return unchanged.
                        if (this !in '0'..'9') return@completed
                    }
                // Integer.valueOf throws NumberFormatException for digits outside the Int range,
                // and then neither assignment happens.
                owner.equipmentId = Integer.valueOf(id)
                equipment.setEnableGetInfoValue(true)
            }
        }
    }
}
