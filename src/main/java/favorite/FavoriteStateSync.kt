package favorite

import androidx.compose.material3.SnackbarDuration
import app.devicedata.ErrorMessages
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.favorite.FavoriteViewModel

class FavoriteStateSync(
    private val state: FavoriteState,
    private val model: FavoriteViewModel
) {

    /**
     * Pushes the state to the model, then posts a long toast whose message follows
     * state.isFavorite: ADD_TO_FAV when true, DELETE_TO_FAV otherwise. The state is read at call time.
     */
    suspend operator fun invoke() {
        model.updateFavoriteState(state)
        val duration = SnackbarDuration.Long
        if (state.isFavorite) {
            model.post(
                element = ErrorMessages.messageOf(
                    message = FavoriteMessages.of(FavoriteMessageType.ADD_TO_FAV),
                    duration = duration
                )
            )
        } else {
            model.post(
                element = ErrorMessages.messageOf(
                    message = FavoriteMessages.of(FavoriteMessageType.DELETE_TO_FAV),
                    duration = duration
                )
            )
        }
    }
}
