/*
 * Opens the profile setup destination from the equipment details screen, with arguments that mark
 * it as a secondary profile and identify the current profile.
 */
package app.equipment.details

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class ProfileNavigationClickListener(private val fragment: MyEquipmentDetails) : View.OnClickListener {
    override fun onClick(v: View) {
        val navController: NavController = fragment.findNavController()
        val args = Bundle().also {
            it.putBoolean("ProfileSecondary", true)
            it.putLong("ProfileId", fragment.profileManagerInstance.profileId)
        }

        // Navigating returns Unit, so this return only ends the method.
        return navController.navigate(R.id.setupProfileFragmentDest, args,
            null)
    }

}
