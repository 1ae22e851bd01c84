package testing

import android.content.Context
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.legacy.SigningInterceptor
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.training.analytics.ScreenTag
import app.core.LogLevel
import app.core.DeviceType2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes

/** What the tests through the app's repositories share: a monitoring that records nothing, the app's config, its signed API client. */
object TestApp {
    val monitoring = object : ApplicationMonitoring {
        override fun recordException(throwable: Throwable) {}
        override fun log(log: String, level: LogLevel) {}
        override fun logScreenView(context: Context, screen: ScreenTag) {}
    }

    fun config() = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
        emptySet(), "FR", false, false, false, DeviceType2.STANDARD)

    /** The app's v4 API on [backendUrl], its calls signed as the app signs them. */
    fun retrofit(backendUrl: String): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor(SigningInterceptor("1.0.0", "app-token", "app-key", "fr_FR", "test-signing-key")).build()
        return Retrofit.Builder().baseUrl("${backendUrl}v4/").client(client).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build()
    }
}
