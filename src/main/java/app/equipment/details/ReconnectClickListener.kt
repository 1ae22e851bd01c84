/*
 * Closes the map panel on the owner when the view is tapped.
 */
package app.equipment.details

import android.view.View

class ReconnectClickListener(private val owner: RemoteControllerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.hideMapPanel()
    }
}
