/*
 * Click handler that steps resistance down and disables the button for a short time.
 */
package app.equipment.details

import android.os.Handler
import android.view.View
import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager

class ResistanceStepClickListener(private val playScreen: RemoteControllerFragment) : View.OnClickListener {
	override fun onClick(view: View) {
		// The button stays unclickable until the runnable posted below runs 250 ms later.
		view.setClickable(false)
		val primaryEquipment: Equipment2? = EquipmentManager.getInstance().primaryEquipment
		// A treadmill steps down by 1.0, and other equipment or no primary equipment steps down by
		// 0.5.
		playScreen.adjustResistance(-(if ((primaryEquipment != null) && (primaryEquipment.type == Equipment2.EquipmentType2.TYPE_TREADMILL)) 1.0f else 0.5f))
		Handler().postDelayed(AppConfig(view), 250)
	}
}
