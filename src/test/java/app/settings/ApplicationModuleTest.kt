/*
 * Runs ApplicationModule.checkApplicationVersion for an installed version of 1.2.0-beta against
 * several pairs of forced and recommended versions. Each check builds a fresh Retrofit VersionApi
 * whose OkHttp interceptor answers every request with a 200 JSON body holding the two versions, so
 * no network is reached.
 */
package app.settings

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.version.VersionApi
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
import settings.VersionCheckResult

/** The start's version check: the installed version against the server's forced and recommended ones. */
@RunWith(RobolectricTestRunner::class)
class ApplicationModuleTest {
    private val monitoring = TestApp.monitoring
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val config = AppConfig("app", "App", "token", "key", "secret", "", "", "1.2.0-beta", 1,
        emptySet(), "FR", false, false, false, DeviceType2.STANDARD)

    private fun check(forced: String, recommended: String): VersionCheckResult = runBlocking {
        // The interceptor never calls chain.proceed, so the Response it builds is what Retrofit
        // parses.
        val backend = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                .body("""{"forced":"$forced","recommended":"$recommended"}""".toResponseBody("application/json".toMediaType())).build()
        }
        val api = Retrofit.Builder().baseUrl("https://api.test/v4/")
            .client(OkHttpClient.Builder().addInterceptor(backend).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build().create(VersionApi::class.java)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        ApplicationModule(config, monitoring, store, api).checkApplicationVersion()
    }

    @Test
    fun versionBelowForcedOrRecommendedIsReported() {
        // Forced 1.10 is above the installed 1.2, so the parts are compared as numbers; compared
        // as text, 1.10 would sort below 1.2.
        assertEquals(VersionCheckResult.api_incompatible_version, check("1.10", "2.0"))
        // Forced 1.0 is met, but recommended 1.2.1 is above the installed 1.2.0, which gives the
        // recommended result.
        assertEquals(VersionCheckResult.recommended_version_available, check("1.0", "1.2.1"))
        // Neither 1.2 nor 1.2.0 counts as above 1.2.0-beta, so the beta suffix does not make the
        // installed version older.
        assertEquals(VersionCheckResult.version_available, check("1.2", "1.2.0"))
        // A non-numeric part makes the check end in unable_start_api.
        assertEquals(VersionCheckResult.unable_start_api, check("1.x", "1.0"))
    }
}
