/*
 * Delegates to viewModel.loadTracks from a CoroutineScope extension; the scope receiver itself
 * goes unused.
 */
package app.mapmode

import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

class LoadTracksLambda(private val viewModel: MapModeViewModel) {

	suspend operator fun CoroutineScope.invoke() {
		viewModel.loadTracks()
	}
}
