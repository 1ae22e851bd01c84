/*
 * Click handler that switches the profile fragment to the family member at a fixed list position.
 */
package app.equipment.details

import android.view.View
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferFragment

class FamilyMemberClickListener(
    private val users: List<UserObject>?,
    private val position: Int,
    private val fragment: ProfileFamilyOfferFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val users = this.users
        // A null list or a position past the end makes the click do nothing.
        if (users != null && users.size > position) {
            val user: UserObject = users[position]
            fragment.switchAccount(user)
        }
    }
}
