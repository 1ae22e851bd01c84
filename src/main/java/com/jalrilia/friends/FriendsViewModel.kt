/*
 * Holds state for the friends and requests lists and loads their pages. Each load sets the shared
 * loading flag and asks the repository for a page, with arguments that paginate builds from the
 * list's current UI state. The result is wrapped in a flow whose collector publishes each page to
 * the matching UI state, and errors become a failure state instead. Both lists share one loading
 * flag.
 */
package com.jalrilia.friends

import androidx.lifecycle.viewModelScope
import com.jalrilia.Resource
import com.jalrilia.UiState
import app.ResourcePaginated
import com.jalrilia.training.user.UserObject
import app.core.AppConfig
import app.feed.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

class FriendsViewModel(
    private val friendsRepository: UserRepository,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /** The configuration that the lists' error state is shown with. */
    val errorOwner: AppConfig get() = appConfig

    val friendsListState = MutableStateFlow<Resource<*>>(Resource.SuccessState(emptyList<Any>()))
    val friendsList = friendsListState.asStateFlow()

    val requestsListState = MutableStateFlow<Resource<*>>(Resource.SuccessState(emptyList<Any>()))
    val requestsList = requestsListState.asStateFlow()

    /**
     * Starts idle and then holds the last page or failure from loadFriends. This value is fed back
     * into paginate for the next request.
     */
    val _friendsUiState = MutableStateFlow<UiState<ResourcePaginated<UserObject>>>(Resource.IdleState)
    val friendsUi = _friendsUiState.asStateFlow()

    val _requestsUiState = MutableStateFlow<UiState<ResourcePaginated<UserObject>>>(Resource.IdleState)
    val requestsUi = _requestsUiState.asStateFlow()



    val _loadingState = MutableStateFlow(false)
    override val loading = _loadingState.asStateFlow()


    /**
     * When isMe is true, the Me variant is called and userId is not passed.
     */
    fun loadFriends(userId:Int,isMe:Boolean,isRefresh : Boolean) {
        // Set before launching. Only a collected page or the catch block clears it, and launchIn
        // returns at once while the work runs on IO in viewModelScope.
        _loadingState.value=true
        FriendsListFlow(
            (if(isMe) friendsRepository.fetchMeFollowers(
                paginate(emptyMap(), _friendsUiState.value,isRefresh)
            ) else
                friendsRepository.fetchFollowers(
                    userId,
                    paginate(emptyMap(), _friendsUiState.value,isRefresh)
                ))
            ,this).catch {
                // catch sits after the list flow, so it handles errors from both the repository
                // flow and the collector's writes.
                _loadingState.value=false
            _friendsUiState.value=Resource.FailureState(it)
        }.flowOn(Dispatchers.IO).launchIn(viewModelScope)

    }

    /**
     * Fills the requests state from the followings calls and otherwise follows the same steps as
     * loadFriends.
     */
    fun loadRequests(userId:Int,isMe:Boolean,isRefresh: Boolean) {
        _loadingState.value=true
        FriendsRequestsFlow(
            (if(isMe) friendsRepository.fetchMeFollowings(
                paginate(emptyMap(), _requestsUiState.value,isRefresh)
            ) else
                friendsRepository.fetchFollowings(
                    userId,
                    paginate(emptyMap(), _requestsUiState.value,isRefresh)
                )),this
            ).catch {
                _loadingState.value=false
            _requestsUiState.value=Resource.FailureState(it)
        }.flowOn(Dispatchers.IO).launchIn(viewModelScope)
    }



}
