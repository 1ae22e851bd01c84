/*
 * Pauses playback on the owner, passing false, whenever the view is tapped.
 */
package app.equipment.details

import android.view.View

class StopClickListener(private val owner: RemoteControllerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.pausePlayback(false)
    }
}
