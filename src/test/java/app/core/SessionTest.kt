/*
 * Saves a session, then reads it back through a second store on the same preferences, as after a
 * restart. It runs the records-fetch job against an interceptor that answers every request with
 * 401. It checks that the job throws with that status and that the token is gone from memory and
 * from storage.
 */
package app.core

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.network.ActivitiesApi
import app.settings.ApplicationStateHandler
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The signed-in session: kept across restarts, and ended by the backend's 401 reply. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val monitoring = TestApp.monitoring
    private val preferences = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("session", Context.MODE_PRIVATE)
    /**
     * Positional config values ending with the STANDARD device type.
     */
    private val config = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
        emptySet(), "FR", false, false, false, DeviceType2.STANDARD)

    @Test
    fun sessionSurvivesARestartAndEndsOnUnauthorizedReply() = runBlocking {
        AuthSessionStore(preferences, ApplicationStateHandler(monitoring)).saveSession("user-token", 7)
        // A separate store instance on the same preferences, so the token must come from storage.
        val store = AuthSessionStore(preferences, ApplicationStateHandler(monitoring))
        assertEquals("user-token", store.getAccessToken())

        // Every request gets a 401 with a JSON error body and never reaches the network, so the
        // base URL is never contacted.
        val backend = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                .body("""{"message":"Token expired","errors":null}""".toResponseBody("application/json".toMediaType())).build()
        }
        val api = Retrofit.Builder().baseUrl("https://api.test/v4/")
            .client(OkHttpClient.Builder().addInterceptor(backend).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build().create(ActivitiesApi::class.java)

        val error = try {
            // The job runs with a collector that discards any emission; only its exception
            // matters.
            FetchMyRecordsJob(TrainingTab(monitoring, config, store, api))(FlowCollector { })
            // Reached only if nothing was thrown, making the status assertion below fail.
            null
        } catch (e: RemoteRepositoryException) {
            e
        }
        assertEquals(401, error?.statusCode)
        assertNull(store.getAccessToken())
        // The stored key is checked directly, so the sign-out must clear storage, not only the
        // store's memory.
        assertNull(preferences.getString("com.jalrilia.training.authentication.user_access_token", null))
    }
}
