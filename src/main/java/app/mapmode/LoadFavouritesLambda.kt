/*
 * Suspend wrapper that forwards to viewModel.loadFavourites; the CoroutineScope receiver itself is
 * not used.
 */
package app.mapmode

import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

class LoadFavouritesLambda(private val viewModel: MapModeViewModel) {

    suspend operator fun CoroutineScope.invoke() {
        viewModel.loadFavourites()
    }
}
