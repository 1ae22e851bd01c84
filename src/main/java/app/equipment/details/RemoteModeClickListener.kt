/*
 * Opens either the rank panel or the map panel after disabling the rank, map and chart buttons.
 * Each panel has its DISABLE, GLOBAL and ZOOM buttons set up with the same position and level. Its
 * state is then set to the given button state and its action listeners are attached before it
 * becomes visible.
 */
package app.equipment.details

import android.view.View
import app.remotedisplay.Analytics

class RemoteModeClickListener(private val fragment: RemoteControllerFragment,
                              private val enabled: Boolean,
                              private val position: Int,
                              private val level: Int,
                              private val buttonState: Analytics.ModeState) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing in this listener re-enables these three buttons.
        fragment.binding.rankButton.isEnabled = false
        fragment.binding.mapButton.isEnabled = false
        fragment.binding.chartButton.isEnabled = false
        // A true enabled flag picks the rank panel; false picks the map panel.
        if (enabled)
        {
            fragment.setupStateButton(position, level, fragment.binding.rankPanel.disableText, fragment.binding.rankPanel.disableButton, Analytics.ModeState.DISABLE)
            fragment.setupStateButton(position, level, fragment.binding.rankPanel.globalText, fragment.binding.rankPanel.globalButton, Analytics.ModeState.GLOBAL)
            fragment.setupStateButton(position, level, fragment.binding.rankPanel.zoomText, fragment.binding.rankPanel.zoomButton, Analytics.ModeState.ZOOM)

            fragment.setRankState(buttonState)

            // setOnClickListener replaces any earlier listener, so repeated taps do not stack
            // handlers.
            fragment.binding.rankPanel.nextButton.setOnClickListener(FragmentNextClickListener(fragment, 1))
            fragment.binding.rankPanel.root.visibility = View.VISIBLE
        }
        else
        {
            fragment.setupStateButton(position, level, fragment.binding.mapPanel.disableText, fragment.binding.mapPanel.disableButton, Analytics.ModeState.DISABLE)
            fragment.setupStateButton(position, level, fragment.binding.mapPanel.globalText, fragment.binding.mapPanel.globalButton, Analytics.ModeState.GLOBAL)
            fragment.setupStateButton(position, level, fragment.binding.mapPanel.zoomText, fragment.binding.mapPanel.zoomButton, Analytics.ModeState.ZOOM)

            fragment.setMapState(buttonState)

            // Unlike the rank panel, the map panel gets a close button here, which hides it again
            // through ReconnectClickListener.
            fragment.binding.mapPanel.closeButton.setOnClickListener(ReconnectClickListener(fragment))
            fragment.binding.mapPanel.actionButton.setOnClickListener(FragmentClickListener(fragment, 1))
            fragment.binding.mapPanel.root.visibility = View.VISIBLE
        }
    }
}
