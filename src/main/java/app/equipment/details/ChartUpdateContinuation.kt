/*
 * Posts a chart refresh for the fragment onto its activity's UI thread.
 */
package app.equipment.details

import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class ChartUpdateContinuation(private val fragment: PlayFragment) {
	fun run() {
		// requireActivity throws if the fragment is not attached to an activity.
		fragment.requireActivity().runOnUiThread(PlayChartUpdater(fragment))
	}
}
