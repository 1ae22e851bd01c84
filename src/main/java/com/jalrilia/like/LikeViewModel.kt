package com.jalrilia.like

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.devicedata.ErrorMessages
import app.feed.UserRepository
import app.likes.LikeRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import com.jalrilia.R
import com.jalrilia.Resource
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import logging.AppLogger
import app.errors.ErrorReporter

class LikeViewModel internal constructor(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    internal val likeRepository: LikeRepository,
    private val followUseCase: UserRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    private val stateHolder = MutableStateFlow<Resource<*>>(Resource.IdleState)
    val stateFlow = stateHolder.asStateFlow()
    val errorMessageId = R.string.Add_new_Friend_error

    /** The like last set through a button of this screen (see UpdateLikeAction), which its details read over the loaded one. */
    val likeState = MutableStateFlow<LikeState?>(null)
    /**
     * Read once at construction. It is -1 if no user is signed in at that moment.
     */
    val currentUserId: Int =
        (applicationStateHandler.stateFlow.value as ApplicationState).userContext.apiLoadedUser?.id ?: -1

    fun toggleFollow(followUserId: Int, isFollowed: MutableState<Boolean>) {

        // Flips the shown state before the request, so the toggle reacts at once. The flipped
        // value is what gets sent, and a failure flips it back.
        val target = !isFollowed.value
        isFollowed.value = target
        followUseCase.followUser(
            target,
            followUserId
        )
            .catch { e ->
                isFollowed.value = !target
                AppLogger.logger.log("Catch follow user ${e.message} userId:$followUserId")
                showMessage(ErrorMessages.fromResource(errorMessageId))
            }.launchIn(viewModelScope)
    }

    fun toggleLike(userId: Int,
                   jalriliaContentKey: String,
                   contentId: Int?,
                   isLastComp : Boolean
                   ) {

        // The request is built from whatever the holder currently contains: Idle, the last success
        // or an error. A follow-up page (isLastComp) continues after the loaded one.
        likeRepository.toggleLike(
            jalriliaContentKey,
            userId,
            contentId,
            paginate<UserObject>(emptyMap(), stateHolder.value, !isLastComp),
            currentUserId
        ).map {
            // Each emitted result replaces the state. Failures go to ErrorReporter with the same
            // holder.
            stateHolder.value = Resource.SuccessState(it)
        }
            .catch { ErrorReporter.report(it, stateHolder) }
            .launchIn(viewModelScope)
    }
}
