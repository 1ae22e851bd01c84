package com.jalrilia.compose.screens.settings

import app.authentication.AuthenticationController
import com.jalrilia.Resource
import app.core.AppConfig
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.state.UserRole
import user.UserService

class SettingsViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
    private val deviceIdentifierProvider: DeviceIdentifierProvider,
    private val tokenManager: AuthSessionStore,
    private val authenticationRepository: AuthenticationController,
    private val profileRepository: ProfileRepository,
    private val userService: UserService
): ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Exposed read-only through accountActionState; outside code changes it only through this
     * class.
     */
    private val mutableAccountActionState: MutableStateFlow<Resource<Unit>> = MutableStateFlow(Resource.Idle)
    val accountActionState: StateFlow<Resource<Unit>> = mutableAccountActionState.asStateFlow()

    private val mutableProfileActionState: MutableStateFlow<Resource<Unit>> = MutableStateFlow(Resource.Idle)
    val profileActionState: StateFlow<Resource<Unit>> = mutableProfileActionState.asStateFlow()

    /**
     * Replaces the flow's value outright; the previous value is not used.
     */
    fun updateState(stateFlow: MutableStateFlow<Resource<Unit>>, state: Resource<Unit>) {
        stateFlow.update { state }
    }

    // True when the current user holds at least one of the given roles
    fun hasAnyRole(roles: List<UserRole>): Boolean {
        // Returns on the first match. An empty roles list, no logged-in user or null user roles
        // all give false.
        for (role in roles) {
            // The session is reread for each role, so every check sees the current user.
            val user = applicationStateHandler.stateFlow.value.userContext.apiLoadedUser
            if (user != null) {
                val userRoles = user.roles
                if (userRoles != null && userRoles.contains(role)) {
                    return true
                }
            }
        }
        return false
    }
}
