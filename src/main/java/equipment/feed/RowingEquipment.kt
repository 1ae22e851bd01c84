/*
 * Configures a cadence recorder as a rowing machine whose sender advertises the cadence feature.
 */
package equipment.feed

import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class RowingEquipment : CadenceRecorder() {

    init {
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        type = EquipmentType2.TYPE_ROWING_MACHINE
    }
}
