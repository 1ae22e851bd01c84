/*
 * Starts account sign-up and guest sign-in, and offers to store a user name and password with the
 * system credential manager. Each sign-in path returns a cold Flow, so the request only starts
 * when it is collected. Every user it emits is first made the current user in the
 * ApplicationStateHandler, and then its access token and id are saved as the session. The sign-in
 * helper classes read this controller's service, device identifier, state handler and token
 * manager to do the same work.
 */
package app.authentication

import activityresult.UserData
import android.content.Context
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialException
import app.auth2.AuthApi
import com.jalrilia.authentication.AuthenticationException
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import app.device2.DeviceIdentifierProvider
import logging.AppLogger
import app.network.RemoteRepository
import screen.ApplicationSettings
import app.settings.ApplicationStateHandler
import androidx.datastore.core.DataStore
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import java.util.Locale

/**
 * Its public vals are read by PasswordSignInFlow, ThirdPartySignInFlow and UserLoader, so renaming
 * or hiding them breaks those classes.
 */
class AuthenticationController(
    val applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val applicationStateHandler: ApplicationStateHandler,
    val authenticationService: AuthApi,
    val deviceIdentifierProvider: DeviceIdentifierProvider,
    val applicationSettingsDataStore: DataStore<ApplicationSettings>
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    override fun repositoryName(): String = "authentication"

    /**
     * Signs up a new account (the user name stands as full name too, in the device's language);
     * the new user becomes the signed-in user, as after a password sign-in.
     */
    fun createAccount(userName: String, email: String, md5Pwd: String, countryId: Int?): Flow<UserObject> = flow {
        // The request is built inside the flow builder, so nothing is sent until collection; a
        // device language such as "fr" comes from Locale.getDefault().
        val call = authenticationService.signUp(
            userName, email, md5Pwd, Locale.getDefault().language, countryId, userName,
            deviceIdentifierProvider.getDeviceIdentifier()
        )
        // No onErrorResponse is given here, unlike the sign-in flows, so failures are not mapped
        // to an AuthenticationException.
        emitAll(requestFlow<UserObject, UserObject>(call, "createAccount").onEach { user ->
            applicationStateHandler.updateUser(user)
            // The session is not cleared first, unlike the other sign-in paths; the saved token
            // and id come from the user the server returns.
            tokenManager.saveSession(user.getAccessToken(), user.id)
        })
    }

    /** Signs in as the guest account [guest] ([UserLoader]). */
    fun guestLogin(guest: UserData): Flow<UserObject> = flow { UserLoader(guest, this@AuthenticationController).load(this) }

    /**
     * Failures are logged and never rethrown, so callers cannot tell whether the credential was
     * stored.
     */
    suspend fun saveCredentials(
        profileDetails: CredentialManager,
        context: Context,
        username: String,
        password: String
    ) {
        try {
            val request = CreatePasswordRequest(
                username,
                password
            )
            // Suspends while the credential manager handles the request, so it must be called from
            // a coroutine.
            profileDetails.createCredential(context, request)
        } catch (e: CreateCredentialCancellationException) {
            // user cancelled the save flow
            AppLogger.logger.error("User cancelled the save flow", e)
        } catch (e: CreateCredentialException) {
            AppLogger.logger.error("Credentials cannot be saved", e)
        } catch (e: IllegalArgumentException) {
            // Only an IllegalArgumentException is also reported to monitoring, wrapped as an
            // AuthenticationException.
            applicationMonitoring.recordException(
                com.jalrilia.authentication.AuthenticationException(
                    "Saved credentials error",
                    e
                )
            )
            AppLogger.logger.error("Saved credentials error", e)
        }
    }
}
