package app.contentdetails

import app.devicedata.ErrorMessages
import com.jalrilia.contentdetails.ContentDetailsViewModel
import com.jalrilia.favorite.FavoriteState
import W.P4_2

internal class FavoriteToggleAction(
    private val favoriteState: FavoriteState,
    private val viewModel: ContentDetailsViewModel
) {
    /**
     * Shows a message only and never changes the favourite state. Both branches use the same
     * P4_2.Long duration.
     */
    suspend fun toggle() {
        val duration = P4_2.Long
        // True selects the ADD_TO_FAV message and false selects DELETE_TO_FAV.
        if (favoriteState.isFavorite) {
            viewModel.showMessage(
                ErrorMessages.message(
                    favorite.FavoriteMessages.of(favorite.FavoriteMessageType.ADD_TO_FAV),
                    duration
                )
            )

        } else {
            viewModel.showMessage(
                ErrorMessages.message(
                    favorite.FavoriteMessages.of(favorite.FavoriteMessageType.DELETE_TO_FAV),
                    duration
                )
            )
        }
    }
}
