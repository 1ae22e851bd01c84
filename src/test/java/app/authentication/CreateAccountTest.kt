package app.authentication

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthApi
import app.core.AuthSessionStore
import app.core2.AppUtils
import app.device2.DeviceIdentifierProvider
import app.settings.ApplicationStateHandler
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** Signing up through the app's AuthenticationController against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    @get:Rule val backend = BackendStandInRule()
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun newAccountIsSignedInAndATakenEmailIsRefused(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", 0), handler)
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val controller = AuthenticationController(TestApp.monitoring, TestApp.config(), store, handler,
            TestApp.retrofit(backend.url).create(AuthApi::class.java),
            DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0)), settings)

        val user = controller.createAccount("bob", "bob@example.org", AppUtils.md5("bob-pass"), null).single()
        assertEquals("bob", user.username)
        assertEquals("bob", handler.state.value.userContext.apiLoadedUser?.username)
        assertNotNull(store.getAccessToken())
        assertEquals(user.getAccessToken(), store.getAccessToken())

        val refused = runCatching { controller.createAccount("bob2", "bob@example.org", AppUtils.md5("x"), null).single() }
        assertTrue(refused.isFailure)
    }
}
