/*
 * Handles a tap on one of three option items by storing the chosen mode state, moving the current
 * map, chart or rank state into its pending field, and sending a matching text command. Afterwards
 * the owner refreshes its controls and closes both option panels.
 */
package app.equipment.details

import android.view.View
import app.remotedisplay.Analytics
import prefkeys.PreferenceKeys

class ChartTypeClickListener(private val owner: RemoteControllerFragment,
                             private val itemId: Int,
                             private val state: Analytics.ModeState) : View.OnClickListener {

    override fun onClick(v: View) {
        val prefs = PreferencesHelper.getPreferences(owner.requireContext())

        val st = state.value

        // An itemId that matches no branch stores and sends nothing, yet the refresh and panel
        // hiding below still run.
        when (itemId) {
            R.id.labelPref11526 -> {
                prefs.edit().putString(PreferenceKeys.mapStateKey, st).apply()
                // The previous state must be copied out before the assignment on the next line
                // replaces it.
                owner.pendingMapState = owner.mapState
                owner.mapState = state
                owner.sendCommand(owner.requireContext(), String.format("MAP:%1s", st))

            }
            R.id.labelPref13162 -> {
                prefs.edit().putString(PreferenceKeys.slopeStateKey, st).apply()
                owner.pendingChartState = owner.chartState
                owner.chartState = state
                owner.sendCommand(owner.requireContext(), String.format("CHART:%1s", st))
            }
            R.id.labelPref1210 -> {
                prefs.edit().putString(PreferenceKeys.rankStateKey, st).apply()
                owner.pendingRankState = owner.rankState
                owner.rankState = state
                owner.sendCommand(owner.requireContext(), String.format("RANK:%1s", st))
            }
        }
        owner.updateControlStates()
        owner.hideMapPanel()
        owner.hideRankPanel()
    }
}
