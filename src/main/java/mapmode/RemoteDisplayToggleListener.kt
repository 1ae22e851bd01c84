/*
 * Starts or stops the remote display through the fragment's host activity as the switch is checked
 * or unchecked; the host must implement RemoteDisplayDelegate or the cast throws.
 */
package mapmode

import android.widget.CompoundButton
import remotedisplay.RemoteDisplayDelegate

class RemoteDisplayToggleListener(private val fragment: MapModeTrainingFragment3) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val delegate = fragment.activity as RemoteDisplayDelegate
        if (isChecked) delegate.startRemoteDisplay()
        else delegate.stopRemoteDisplay()
    }
}
