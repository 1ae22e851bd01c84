/*
 * Click handler that closes the family offer by switching the fragment's account to null.
 */
package app.equipment.details

import android.view.View
import binding.FamilyOfferBinding
import com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferFragment

class FamilyOfferDismissListener(
    private val fragment: ProfileFamilyOfferFragment,
    private val binding: FamilyOfferBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.switchAccount(null)
    }
}
