/*
 * Posts one fixed error message to the view model for every throwable passed in, ignoring both the
 * throwable and the collector.
 */
package favorite

import app.devicedata.ErrorMessages
import com.jalrilia.favorite.FavoriteViewModel
import kotlinx.coroutines.flow.FlowCollector

class FavoriteErrorHandler(
    private val model: FavoriteViewModel
) {
    suspend fun handle(
        flowCollector: FlowCollector<*>,
        throwable: Throwable
    ) {
        model.post(
            element = ErrorMessages.error(FavoriteMessages.of(FavoriteMessageType.ERROR_TO_FAV))
        )
    }
}
