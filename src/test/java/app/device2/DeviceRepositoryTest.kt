/*
 * Builds a DeviceRepository on a Retrofit DeviceRegistrationApi whose OkHttp interceptor stands in
 * for the server. The interceptor records each request body as UTF-8 text and answers with a
 * chosen status code and a fixed JSON body. The session preferences are seeded with a messaging
 * token and a device identifier before the repository is built. A 200 reply must yield one Unit
 * and a body holding both stored values. A 500 reply must make the flow throw
 * RemoteRepositoryException with that status code.
 */
package app.device2

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.network.DeviceRegistrationApi
import app.settings.ApplicationStateHandler
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Registering this device with the backend: the stored messaging token and identifier are sent. */
@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    private val monitoring = TestApp.monitoring
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val config = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
        emptySet(), "FR", false, false, false, DeviceType2.STANDARD)

    private fun repository(code: Int, sent: MutableList<String>): DeviceRepository {
        // The interceptor never calls chain.proceed, so no request leaves the process. The body!!
        // means a request without a body would throw here.
        val backend = Interceptor { chain ->
            sent += Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("reply")
                .body("""{"message":"reply","errors":null}""".toResponseBody("application/json".toMediaType())).build()
        }
        // This host is never contacted, but Retrofit needs a base URL ending in "/".
        val api = Retrofit.Builder().baseUrl("https://api.test/v4/")
            .client(OkHttpClient.Builder().addInterceptor(backend).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build().create(DeviceRegistrationApi::class.java)
        // apply updates the in-memory preferences at once, so the store and the identifier
        // provider built next already see both values.
        preferences.edit().putString("FCMToken", "fcm-1")
            .putString("com.jalrilia.feature.PREFERENCES_DEVICE_IDENTIFIER", "device-1").apply()
        val store = AuthSessionStore(preferences, ApplicationStateHandler(monitoring))
        // The store and the DeviceIdentifierProvider share one preferences object, the one just
        // seeded.
        return DeviceRepository(monitoring, config, store, context, api, DeviceIdentifierProvider(context, preferences))
    }

    @Test
    fun registersWithStoredTokenAndIdentifierAndFailsOnErrorReply() = runBlocking {
        val sent = mutableListOf<String>()
        // The token argument is null, yet the body must contain fcm-1, so the stored token is used
        // when none is passed.
        assertEquals(listOf(Unit), repository(200, sent).registerDevice(null, 4).toList())
        // sent.single() fails unless exactly one request went out; the identifier must appear in
        // the form key=value.
        assertTrue(sent.single(), sent.single().contains("fcm-1") && sent.single().contains("device_identifier=device-1"))

        // Evaluates to null when no exception is thrown, so failed?.statusCode is then null and
        // the equality check fails.
        val failed = try {
            // A fresh list, because the bodies of the failing call are not checked.
            repository(500, mutableListOf()).registerDevice("fcm-2", null).toList()
            null
        } catch (e: RemoteRepositoryException) {
            e
        }
        assertEquals(500, failed?.statusCode)
    }
}
