/*
 * Configures the GATT bike connection as an interactive bike reporting cadence, speed and power.
 * Frame parsing and commands come entirely from GattBikeEquipment.
 */
package equipment.bike

import android.content.Context
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class StandardBikeEquipment(
	context: Context,
	deviceAdress: String
) : GattBikeEquipment(context, deviceAdress){

	init {

		type = EquipmentType2.TYPE_BIKE

		features[EquipmentFeature.FEATURE_CADENCE] = true
		features[EquipmentFeature.FEATURE_SPEED] = true
		features[EquipmentFeature.FEATURE_POWER] = true

		mode = Equipment2.EquipmentMode.INTERACTIVE
	}
}
