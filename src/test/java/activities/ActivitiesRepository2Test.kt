package activities

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Changing a training's status: the activity and status reach the backend; an error reply fails the flow. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesRepository2Test {
    private val monitoring = TestApp.monitoring
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val config = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
        emptySet(), "FR", false, false, false, DeviceType2.STANDARD)

    private fun repository(code: Int, sent: MutableList<String>): ActivitiesRepository2 {
        val backend = Interceptor { chain ->
            sent += chain.request().method + " " + chain.request().url.encodedPath + "?" + chain.request().url.query
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("reply")
                .body("""{"message":"reply","errors":null}""".toResponseBody("application/json".toMediaType())).build()
        }
        val api = Retrofit.Builder().baseUrl("https://api.test/v4/")
            .client(OkHttpClient.Builder().addInterceptor(backend).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build().create(TrainingApi::class.java)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        return ActivitiesRepository2(monitoring, config, store, api)
    }

    @Test
    fun sendsStatusAndFailsOnErrorReply() = runBlocking {
        val sent = mutableListOf<String>()
        assertEquals(listOf(Unit), repository(200, sent).modifyTraining(12, "private").toList())
        assertEquals("POST /v4/activities/12/status?status=private", sent.single())

        val failed = try {
            repository(404, mutableListOf()).modifyTraining(13, "public").toList()
            null
        } catch (e: RemoteRepositoryException) {
            e
        }
        assertEquals(404, failed?.statusCode)
    }
}
