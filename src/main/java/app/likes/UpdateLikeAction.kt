package app.likes

import androidx.compose.runtime.MutableState
import com.jalrilia.like.LikeState
import com.jalrilia.like.LikeViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

class UpdateLikeAction(
    private val viewModel: LikeViewModel,
    private val state: LikeState,
    private val addToLike: MutableState<Boolean>,
    private val likeCount: MutableState<Int>
) {
    suspend operator fun invoke() {
        val id = state.contentId
        val type = state.contentType
        val secondParam = state.secondaryContentId
        val userId = viewModel.currentUserId
        val addToLikeVal = addToLike.value

        // Inputs are read once, before the flow starts, so changes to addToLike during the request
        // don't alter which call is sent. Any failure goes to LikeErrorRecoveryCoroutine, and
        // collect() starts the request.
        flow(DispatchLikeAction(type, viewModel.likeRepository, id, addToLikeVal, userId, secondParam)::invoke)
            // Once the backend has taken it, the new like is kept in the model.
            .onCompletion { if (it == null) viewModel.likeState.value = state.copy(stateValue = addToLikeVal) }
            .catch(LikeErrorRecoveryCoroutine(addToLike, likeCount, viewModel)::invoke)
            .collect()
    }
}
