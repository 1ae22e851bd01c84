/*
 * Shows the ERROR_TO_FAV favourite message, wrapped by ErrorMessages.error, through the view
 * model's showMessage; no error value is passed in or inspected.
 */
package app.contentdetails

import app.devicedata.ErrorMessages
import com.jalrilia.contentdetails.ContentDetailsViewModel

internal class FavoriteErrorHandler(
    private val viewModel: ContentDetailsViewModel
) {
    suspend fun handle() {
        viewModel.showMessage(
            ErrorMessages.error(
                favorite.FavoriteMessages.of(
                    favorite.FavoriteMessageType.ERROR_TO_FAV
                )
            )
        )
    }
}
