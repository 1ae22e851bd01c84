package account.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.feed.SocialApi
import app.feed.UserRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.RecoverPasswordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The recover-password screen's send: a known address gets a recovery request on the backend, an unknown one an error. */
@RunWith(RobolectricTestRunner::class)
class RecoverPasswordTest {
    @get:Rule val backend = BackendStandInRule()

    @Test
    fun aKnownAddressIsSentAndAnUnknownOneFails() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val repository = UserRepository(TestApp.retrofit(backend.url).create(SocialApi::class.java), TestApp.monitoring, TestApp.config(),
            session, handler, DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0)))
        val model = RecoverPasswordViewModel(repository, handler, TestApp.config())
        fun send(email: String): Boolean {
            val sent = mutableStateOf(false)
            model.requestState.value = Resource.Idle
            model.recoverPassword(CreateAccountInput(email = email), "No account for $email", sent)
            val deadline = System.currentTimeMillis() + 10_000
            while ((model.requestState.value is Resource.Idle || model.requestState.value is Resource.Loading) && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper(); Thread.sleep(20)
            }
            return sent.value
        }

        val alice = BackendStandIn.store(backend.url)!!.findLogin("alice")!!
        // The field's address is sent trimmed.
        assertTrue(send(" ${alice.email} "))
        assertTrue(model.requestState.value is Resource.Success<*>)
        assertEquals(1, alice.recoveryRequests.size)

        assertFalse(send("nobody@example.org"))
        assertTrue(model.requestState.value is Resource.Error)
        assertEquals(1, alice.recoveryRequests.size)
    }
}
