/*
 * Configures a cadence recorder as a bike that reports the cadence feature.
 */
package equipment.feed

import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class BikeEquipment : CadenceRecorder() {

    init {
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        type = EquipmentType2.TYPE_BIKE
    }
}
