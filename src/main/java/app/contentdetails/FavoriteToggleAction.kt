/*
 * Chooses which favourite message to show from FavoriteState.isFavorite and sends it through the
 * view model's showMessage.
 */
package app.contentdetails

import app.devicedata.ErrorMessages
import com.jalrilia.contentdetails.ContentDetailsViewModel
import com.jalrilia.favorite.FavoriteState
import androidx.compose.material3.SnackbarDuration

internal class FavoriteToggleAction(
    private val favoriteState: FavoriteState,
    private val viewModel: ContentDetailsViewModel
) {
    /**
     * Shows a message only and never changes the favourite state. Both branches use the same
     * SnackbarDuration.Long duration.
     */
    suspend fun toggle() {
        val duration = SnackbarDuration.Long
        // A true flag selects ADD_TO_FAV and a false flag selects DELETE_TO_FAV; the flag is read
        // at the moment of the call, so the message reflects whatever state it holds then.
        if (favoriteState.isFavorite) {
            viewModel.showMessage(
                ErrorMessages.messageOf(
                    favorite.FavoriteMessages.of(favorite.FavoriteMessageType.ADD_TO_FAV),
                    duration
                )
            )

        } else {
            viewModel.showMessage(
                ErrorMessages.messageOf(
                    favorite.FavoriteMessages.of(favorite.FavoriteMessageType.DELETE_TO_FAV),
                    duration
                )
            )
        }
    }
}
