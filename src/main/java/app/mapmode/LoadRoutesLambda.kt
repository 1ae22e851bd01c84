/*
 * Suspend wrapper that forwards to viewModel.loadRoutes; the CoroutineScope receiver is not used.
 */
package app.mapmode

import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

class LoadRoutesLambda(private val viewModel: MapModeViewModel) {

    suspend operator fun CoroutineScope.invoke() {
        viewModel.loadRoutes()
    }
}
