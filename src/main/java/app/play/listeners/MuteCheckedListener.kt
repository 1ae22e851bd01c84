/*
 * While the fragment is attached, passes the checked state to toggleAudioForSession and mirrors it
 * onto the mute-me switch.
 */
package app.play.listeners

import android.widget.CompoundButton

class MuteCheckedListener(private val owner: PlaySettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (owner.context != null) {
            owner.playState.toggleAudioForSession(isChecked)
            owner.binding.toggleMuteMeSwitch.setChecked(isChecked)
        }
    }
}
