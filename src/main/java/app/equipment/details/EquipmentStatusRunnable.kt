/*
 * Sets the status label of the equipment details screen from a connection status, showing battery
 * wording once connected and connecting wording otherwise.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails
import presenter.DataPresenter

class EquipmentStatusRunnable(private val fragment: MyEquipmentDetails, private val status: DataPresenter.ConnectionStatus?) : Runnable {
    override fun run() {
        // The fragment's resources need an attached context, so a runnable that runs after the
        // fragment is removed does nothing.
        if (fragment.isAdded) {
            // Only a connected equipment gets battery text; any other status, null included, shows
            // connecting.
            fragment.binding.labelPref13.text = when (status) {
                DataPresenter.ConnectionStatus.CONNECTED -> {
                    fragment.resources.getString(R.string.battery_level)
                }
                else -> {
                    fragment.resources.getString(R.string.connecting)
                }
            }
        }
    }
}
