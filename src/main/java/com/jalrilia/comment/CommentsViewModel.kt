package com.jalrilia.comment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import app.core.AppConfig
import app.feed.UserRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.ContentType
import com.jalrilia.Resource
import com.jalrilia.training.user.UserObject
import comments.CommentsRepository
import comments.CommentsState
import comments.errorStateLambda
import comments.retrieveCommentVideo
import comments.MappedCommentsFlow
import comments.lambda_node
import comments.postComment
import app.devicedata.ErrorMessages
import messages.loadingEvent
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class CommentsViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val repository: CommentsRepository,
    userRepository: UserRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    val stateFlow = MutableStateFlow(CommentsState())
    val readOnlyStateFlow: StateFlow<CommentsState> = stateFlow

    /** The comments screen's reads: its comments, the account and the app's config for features. */
    val state get() = readOnlyStateFlow
    val accountState get() = applicationState
    val permissions get() = jalriliaContext

    /**
     * neverEqualPolicy makes every assignment notify readers, even when the new list equals the
     * old one or is the same instance.
     */
    var commentsState: MutableState<List<CommentsObject>> = mutableStateOf(listOf(), neverEqualPolicy())

    val currentUserId: Int

    init {
        // -1 when no user is signed in. This id is passed to every retrieval.
        currentUserId = applicationStateHandler.stateFlow.value.userContext.apiLoadedUser?.id ?: -1
        val isLogin = MutableLiveData<Boolean>()
        isLogin.value = true
        val event = MutableLiveData<Any>()
    }

    fun loadComments(contentType: ContentType, videoId: Int, refresh: Boolean, fromRelated: Int, timeToSeekMs: Int?, callback: (List<CommentsObject>) -> Unit) {
        // With refresh, or when the root has no entry yet, the entry is reset to idle so the load
        // starts at the first page; otherwise it continues after the last loaded page. The map is
        // changed in place without publishing a new state.
        if (refresh || stateFlow.value.mapListReplies[fromRelated] == null) {
            stateFlow.value.mapListReplies[fromRelated] = Resource.IdleState
        }
        stateFlow.value.mapListReplies[fromRelated]?.let {
            val paginatedState = paginate<CommentsObject>(emptyMap(), it, refresh)
            // A failed reply load is recorded on the root's entry in a copy of the map. flowOn
            // moves everything above it, including the callback, onto Dispatchers.IO.
            PageFlow(flow { repository.retrieveCommentVideo(contentType, videoId, paginatedState, fromRelated, currentUserId, timeToSeekMs, this) }, callback, this@CommentsViewModel, fromRelated)
                .catch { exception ->
                    val replies = HashMap(stateFlow.value.mapListReplies)
                    replies[fromRelated] = Resource.FailureState(exception)
                    stateFlow.value = stateFlow.value.copy(mapListReplies = replies)
                }
                .flowOn(Dispatchers.IO)
                .launchIn(viewModelScope)
        }
    }

    fun fetchComments(contentType: ContentType, videoId: Int, refresh: Boolean = false, timeToSeekMs: Int?, currentUser: UserObject?) {
        // Pagination continues from the current top-level list unless refresh is set.
        val paginatedState = ContentViewModel.paginate<CommentsObject>(emptyMap(), stateFlow.value.commentsList, refresh)
        MappedCommentsFlow(flow { repository.retrieveCommentVideo(contentType, videoId, paginatedState, null, currentUserId, timeToSeekMs, this) }, this, currentUser)
            .catch { errorStateLambda(it, this@CommentsViewModel) }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    /**
     * Posts [body], as a reply to [rootCommentId] when set, then reloads the replies or the list;
     * [lastMin] is the session of an activity's comments and the replies' time to seek.
     */
    fun submitComment(body: String, rootCommentId: Int?, contentType: ContentType, page: Int, successMessage: String,
                      errorMessage: String, loadingMessage: String, lastMin: Int?, userData: UserObject?) {
        showMessage(loadingEvent(loadingMessage))
        lambda_node(flow { emitAll(repository.postComment(contentType, page, body, rootCommentId, lastMin, currentUserId)) },
            this, successMessage, rootCommentId, contentType, page, lastMin, userData)
            .catch { showMessage(ErrorMessages.error(errorMessage)) }
            .launchIn(viewModelScope)
    }

    // Hands each loaded page of replies to the callback, stores it for its root comment and emits Unit.
    class PageFlow(
        private val upstream: Flow<ResourcePaginated<CommentsObject>>,
        private val callback: (List<CommentsObject>) -> Unit,
        private val viewModel: CommentsViewModel,
        private val parentId: Int
    ) : Flow<Unit> {

        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect(PageCollector(collector, callback, viewModel, parentId))
        }

        class PageCollector<T>(
            private val collector: FlowCollector<Unit>,
            private val callback: (List<CommentsObject>) -> Unit,
            private val viewModel: CommentsViewModel,
            private val parentId: Int
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                // Unchecked cast. The upstream here yields ResourcePaginated pages.
                val paginatedState = value as ResourcePaginated<CommentsObject>
                val comments = paginatedState.data
                // The callback sees the page before the stored state is updated.
                callback(comments)
                // A copy of the map is updated, so the new state differs from the old and is published.
                val replies = HashMap(viewModel.stateFlow.value.mapListReplies)
                replies[parentId] = Resource.SuccessState(paginatedState)
                val updatedState = viewModel.stateFlow.value.copy(mapListReplies = replies)
                viewModel.stateFlow.value = updatedState
                collector.emit(Unit)
            }
        }
    }
}
