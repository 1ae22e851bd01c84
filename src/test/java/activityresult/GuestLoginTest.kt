package activityresult

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import ads.AdSettings
import app.authentication.AuthProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.UiState
import com.jalrilia.login.LoginViewModel
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule

/** The login screen's guest button: the login view model the app's component builds signs a guest in on the backend stand-in, and ads go off. */
@RunWith(RobolectricTestRunner::class)
class GuestLoginTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun theGuestButtonSignsAGuestIn() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val login = ViewModelComponentImpl(app.generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.login.LoginViewModel"]!!.get() as LoginViewModel

        login.guestLogin(UserData.TECHNOGYM)
        val deadline = System.currentTimeMillis() + 10_000
        while ((login.uiState.value is UiState.Idle || login.uiState.value is UiState.Loading) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(UiState.Success(AuthProvider.GUEST), login.uiState.value)
        assertFalse(AdSettings.adsEnabled)
    }
}
