/*
 * Loads a user profile into a state flow and keeps the refresh and follow actions in step with it.
 * loadUser cancels any running load, then collects either the current user or a user by id, moving
 * the state from Loading to Success or Error and caching each user it receives. selectUser and
 * load decide whether a reload is needed. refresh clears its flag when the reload job ends, and
 * toggleFollow flips the follow flag before its request returns.
 */
package com.jalrilia.profile

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import com.jalrilia.R
import kotlinx.coroutines.flow.launchIn
import app.core.AppConfig
import app.feed.UserRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.onSuccess
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val repository: UserRepository,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {


    /**
     * Only one load runs at a time: loadUser cancels this job before starting the next one, and
     * refresh hooks onto its completion.
     */
    private var currentJob: Job? = null

    private val mutableState = MutableStateFlow<UiState<UserObject>>(UiState.Loading)

    val state = mutableState.asStateFlow()

    /**
     * Holds a default UserObject until the first successful load, so loggedUser never returns
     * null.
     */
    private var user = UserObject()
    fun loadUser(id: Int, isClient: Boolean) {
        currentJob?.cancel()
        currentJob = viewModelScope.launch {
            // When isClient is set, id is ignored and the current user is loaded instead.
            if (isClient) {
                repository.getCurrentUser()
                    .onStart { mutableState.value = UiState.Loading }
                    .catch { thr -> mutableState.value = UiState.Error(thr) }
                    .collect { user ->
                        this@ProfileViewModel.user = user
                        mutableState.value = UiState.Success(user)
                    }
            } else {
                repository.getUser(id)
                    .onStart { mutableState.value = UiState.Loading }
                    .catch { thr -> mutableState.value = UiState.Error(thr) }
                    .collect { user ->
                        this@ProfileViewModel.user = user
                        mutableState.value = UiState.Success(user)
                    }
            }
        }
    }

    /** The profile's user state, as the profile screen reads it. */
    val userState get() = state
    val mutableUserState get() = mutableState
    val appState get() = applicationState
    /** The user the profile was last loaded for. */
    val loggedUser get() = user

    private val mutableRefreshing = MutableStateFlow(false)
    /** True while a pull-to-refresh reload runs. */
    val refreshing = mutableRefreshing.asStateFlow()

    /** Reloads the profile for pull-to-refresh; [refreshing] is set until the load ends. */
    fun refresh(id: Int, isClient: Boolean) {
        mutableRefreshing.value = true
        loadUser(id, isClient)
        // This hooks the job that loadUser just started, so the flag clears when that job
        // completes, fails, or is cancelled by a later load.
        currentJob?.invokeOnCompletion { mutableRefreshing.value = false }
    }

    fun load(id: Int, isClient: Boolean, force: Boolean) = selectUser(id, isClient, force)

    /** Follows the user [userId], or unfollows them when [followed] is set; [followed] flips at once. */
    fun toggleFollow(userId: Int, followed: MutableState<Boolean>) {
        // The UI flag flips before the request is sent; the catch below restores it and shows an
        // error if the follow call fails.
        val target = !followed.value
        followed.value = target
        repository.followUser(target, userId)
            .catch {
                followed.value = !target
                showMessage(ErrorMessages.fromResource(R.string.Add_new_Friend_error))
            }
            .launchIn(viewModelScope)
    }

    fun selectUser(id: Int, isClient: Boolean, force: Boolean) {
        // Success for another id reloads, and Success for the same id without force does nothing.
        // Loading, Error or force reach loadUser below.
        state.value.onSuccess {
            if (id != it.id) loadUser(id, isClient)
        }
        if (state.value is UiState.Success && !force) {
            return
        } else loadUser(id, isClient)
    }
}
