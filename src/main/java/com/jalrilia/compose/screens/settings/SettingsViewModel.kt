package com.jalrilia.compose.screens.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.BaseMainActivity
import app.authentication.AuthenticationController
import com.jalrilia.Resource
import app.core.AppConfig
import app.data.db.SessionDao
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.remotedisplay.Analytics
import app.settings3.RequestAuthCodeAction
import app.settings3.ShowMessageDialogLambda
import app.state.UserRole
import app.core2.AppUtils
import com.jalrilia.login.findActivity
import kotlinx.coroutines.launch
import prefkeys.UrlConstants
import user.UserService

class SettingsViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
    val deviceIdentifierProvider: DeviceIdentifierProvider,
    val sessionStore: AuthSessionStore,
    val authenticationRepository: AuthenticationController,
    val profileRepository: ProfileRepository,
    private val userService: UserService,
    /** The training sessions stored on the device and not yet sent. */
    val unsyncedActivities: SessionDao
): ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Exposed read-only through statusState; outside code changes it only through this
     * class.
     */
    val mutableStatusState: MutableStateFlow<Resource<Unit>> = MutableStateFlow(Resource.Idle)
    val statusState: StateFlow<Resource<Unit>> = mutableStatusState.asStateFlow()

    /** The state of the feedback (issue report) being sent. */
    val mutableSettingsState: MutableStateFlow<Resource<Unit>> = MutableStateFlow(Resource.Idle)
    val feedbackState: StateFlow<Resource<Unit>> = mutableSettingsState.asStateFlow()


    /**
     * Replaces the flow's value outright; the previous value is not used.
     */
    fun updateFlow(stateFlow: MutableStateFlow<Resource<Unit>>, state: Resource<Unit>) {
        stateFlow.update { state }
    }

    // True when the current user holds at least one of the given roles
    fun hasAnyPermission(roles: List<UserRole>): Boolean {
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

    /**
     * Signs out: the analytics identity is dropped, then the main activity ends the session (its
     * stored session cleared, the start runs again and the login follows).
     */
    fun logout(context: Context) {
        Analytics.logout(context, sessionStore.userId?.toString())
        (context.findActivity() as BaseMainActivity).resetUserSession()
    }

    /** Sends the feedback form as an issue report; [onSent] runs once it has been sent. */
    fun sendFeedback(subject: String, body: String, onSent: () -> Unit) =
        ShowMessageDialogLambda(this, onSent).invoke(subject, body)

    /** Account entries open the web dashboard, signed in with a one-time code. */
    fun onLegalScreenSelected(context: Context, titleRes: Int) {
        viewModelScope.launch { RequestAuthCodeAction(this@SettingsViewModel, context).invoke() }
    }

    /** Opens the help desk. */
    fun openSupportMessaging(context: Context) = AppUtils.openUri(context, UrlConstants.zendeskUrl)
}
