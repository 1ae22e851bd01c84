/*
 * When invoked, wraps the given query text with ErrorMessages.fromText and hands it to the view
 * model's showMessage.
 */
package app.mapsearch

import app.devicedata.ErrorMessages
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal class ClearErrorAction(
    private val viewModel: MapSearchViewModel,
    private val query: String,
) {
    suspend operator fun invoke() {
        viewModel.showMessage(ErrorMessages.fromText(query))
    }
}
