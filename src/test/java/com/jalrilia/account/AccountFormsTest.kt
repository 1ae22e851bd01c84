/*
 * Drives the sign-up and password-recovery view models against the server that BackendStandInRule
 * runs, taking each model from the generated Hilt view-model map. Each test marks the device
 * online in @Before, calls a model method, and polls the model's state with await. await pumps the
 * main looper until the state leaves Idle and Loading or a minute passes. The sign-up model starts
 * loading countries without being asked, so the test awaits resultState before it calls
 * createAccount. The offline test overrides the connectivity from @Before before it takes the
 * model, so the model's first load already sees it.
 */
package com.jalrilia.account

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.common.Country
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule

/** The sign-up and password-recovery forms' view models, as the app's view-model component builds them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFormsTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val app = ApplicationProvider.getApplicationContext<Tunturi>()
    private val models by lazy { ViewModelComponentImpl(app.generatedComponent as AppComponent, null, SavedStateHandle()).hiltViewModelMap }

    @Before
    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The capability set holds only NET_CAPABILITY_INTERNET and is attached to the active
        // network; the offline test later replaces it with an empty set.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Each round idles the main looper so that posted work runs. When the 60-second deadline
     * passes, the loop returns whatever the state is, so a stuck load fails at the caller's
     * assertion, which prints the state's toString, instead of hanging.
     */
    private fun await(state: () -> Resource<*>): Resource<*> {
        val deadline = System.currentTimeMillis() + 60_000
        while ((state() is UiState.Idle || state() is UiState.Loading) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return state()
    }

    @Test
    fun signUpFormLoadsTheCountriesAndCreatesTheAccount() {
        val model = models["com.jalrilia.account.CreateAccountViewModel"]!!.get() as CreateAccountViewModel
        val countries = await { model.resultState.value }
        assertTrue(countries.toString(), (countries as Resource.Success<*>).data.let { it as List<*> }.any { (it as Country).name == "France" })

        // The name is padded with spaces, country id 1 is given, and the password and confirmation
        // match; requestState must end in Success.
        model.createAccount(CreateAccountInput(" zoe ", "zoe@example.com", 1, "zoe-pass-1", "zoe-pass-1", true))
        assertTrue(await { model.requestState.value }.toString(), model.requestState.value is Resource.Success<*>)
    }

    @Test
    fun signUpFormOpenedOfflineEndsInAnErrorRatherThanLoading() {
        // The device's network no longer reaches the internet, and nothing is cached yet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // This runs before the model is taken from the map, so its first countries load already
        // finds no internet capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

        val model = models["com.jalrilia.account.CreateAccountViewModel"]!!.get() as CreateAccountViewModel
        val countries = await { model.resultState.value }
        assertTrue(countries.toString(), countries is Resource.Error)
    }

    @Test
    fun recoveryIsSentForAKnownLoginAndAnUnknownOneFails() {
        val model = models["com.jalrilia.account.RecoverPasswordViewModel"]!!.get() as RecoverPasswordViewModel
        val sent = mutableStateOf(false)
        // The email has spaces around it. The test expects the request to succeed and the passed
        // mutable state to turn true, while for the unknown login below it stays false.
        model.recoverPassword(CreateAccountInput(email = " alice@example.com "), "error", sent)
        assertTrue(await { model.requestState.value }.toString(), model.requestState.value is Resource.Success<*>)
        assertEquals(true, sent.value)

        val unknown = models["com.jalrilia.account.RecoverPasswordViewModel"]!!.get() as RecoverPasswordViewModel
        val notSent = mutableStateOf(false)
        unknown.recoverPassword(CreateAccountInput(email = "nobody@example.com"), "error", notSent)
        assertTrue(await { unknown.requestState.value }.toString(), unknown.requestState.value is Resource.Error)
        assertEquals(false, notSent.value)
    }
}
