package equipment.bike

import android.content.Context
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class StandardBikeEquipment(
	context: Context,
	deviceAdress: String
) : GattBikeEquipment(context, deviceAdress){

	/**
	 * Sender flags mark the values this bike reports; receiver flags mark those it accepts.
	 */
	init {

		type = EquipmentType2.TYPE_BIKE

		features.add(EquipmentFeature.FEATURE_CADENCE)
		features.add(EquipmentFeature.FEATURE_SPEED)
		features.add(EquipmentFeature.FEATURE_POWER)

		mode = Equipment2.EquipmentMode.INTERACTIVE
	}
}
