/*
 * The login helper builds a new AuthenticationController and LoginViewModel for each call and
 * submits the form. It waits until the state leaves Idle and Loading, then returns that state with
 * the session store. Preferences and settings files are named after the credentials, so two logins
 * in one test keep separate state. An extra interceptor records every URL sent, which the second
 * test checks for the password hash.
 */
package com.jalrilia.login

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthApi
import app.authentication.AuthProvider
import app.authentication.AuthenticationController
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.settings.ApplicationStateHandler
import com.google.gson.GsonBuilder
import com.jalrilia.UiState
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The login form's sign-in through the app's LoginViewModel and AuthenticationController against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    @get:Rule val backend = BackendStandInRule()
    @get:Rule val folder = TemporaryFolder()
    /**
     * The interceptor adds to this list from OkHttp's threads while the test thread reads it. It
     * is shared by every login in one test.
     */
    private val sentUrls = CopyOnWriteArrayList<String>()

    private fun login(username: String, password: String): Pair<UiState<AuthProvider>, AuthSessionStore> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        // The file name includes the password, so the refused login's store starts empty.
        // Otherwise assertNull would find the token saved by the earlier successful login.
        val store = AuthSessionStore(context.getSharedPreferences("session-$username-$password", 0), handler)
        // Each password gets its own settings file in the temporary folder, so the two logins'
        // DataStores never point at the same file.
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings-$password.json") }
        // The controller's Retrofit is TestApp's Retrofit, rebuilt with the URL-recording
        // interceptor added to its client. The cast throws if the call factory is not an
        // OkHttpClient.
        val controller = AuthenticationController(TestApp.monitoring, TestApp.config(), store, handler,
            TestApp.retrofit(backend.url).let { r ->
                r.newBuilder().client((r.callFactory() as OkHttpClient).newBuilder()
                    .addInterceptor { chain -> sentUrls += chain.request().url.toString(); chain.proceed(chain.request()) }.build()).build()
            }.create(AuthApi::class.java),
            DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0)), settings)
        val model = LoginViewModel(TestApp.config(), TestApp.monitoring, handler, controller)
        model.login(AuthProvider.JALRILIA, LoginInput.InputForm(username, password))
        // If the 60-second deadline passes, the returned state may still be Loading or Idle, and
        // the tests' assertions then fail.
        val deadline = System.currentTimeMillis() + 60_000
        while ((model.uiState.value is UiState.Loading || model.uiState.value is UiState.Idle) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return model.uiState.value to store
    }

    @Test
    fun rightPasswordSignsInAndAWrongOneIsRefused() {
        val (signedIn, store) = login("alice", "alice-pass")
        assertEquals(UiState.Success(AuthProvider.JALRILIA), signedIn)
        // A successful login must leave a non-empty access token in this call's own store.
        assertTrue(!store.getAccessToken().isNullOrEmpty())

        val (refused, refusedStore) = login("alice", "wrong-pass")
        assertTrue(refused is UiState.Error)
        assertNull(refusedStore.getAccessToken())
    }

    @Test
    fun passwordHashIsNotSentInTheUrl() {
        val (signedIn, _) = login("alice", "alice-pass")
        assertEquals(UiState.Success(AuthProvider.JALRILIA), signedIn)
        assertTrue(sentUrls.any { "auth/signIn" in it })
        // At least one sign-in request must have been recorded, and no recorded URL may contain
        // the md5Pwd parameter.
        assertFalse(sentUrls.any { "md5Pwd" in it })
    }
}
