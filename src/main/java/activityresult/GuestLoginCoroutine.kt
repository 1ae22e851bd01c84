/*
 * Signs in as a guest and mirrors the repository flow into uiState: idle at start, guest success
 * on each emission, a reported error on failure, with ads turned off on success and back on after
 * an error.
 */
package activityresult

import ads.AdSettings
import app.authentication.AuthProvider
import com.jalrilia.Resource
import com.jalrilia.login.LoginViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

suspend fun loginAsGuest(viewModel: LoginViewModel, guestType: UserData) {
    // Debug builds ignore guestType.
    val userData = if (viewModel.jalriliaContext.isDebug) {
        UserData.DEBUG
    } else {
        guestType
    }
    val userLoader = viewModel.authenticationRepository.guestLogin(guest = userData)
    userLoader
        .onStart { viewModel.uiState.value = Resource.IdleState }
        .catch {
            ErrorReporter.report(it, viewModel.uiState)
            AdSettings.setAdsEnabled(true)
        }
        .collect {
            viewModel.uiState.value = Resource.SuccessState(AuthProvider.GUEST)
            AdSettings.setAdsEnabled(false)
        }
}
