package app.core2

import android.content.Context
import app.core.AuthSessionStore
import app.discovery.AppVersionChecker
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import app.legacy.SigningInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Session of the application with the v3 backend API, started by the splash screen and the main
 * activity: it keeps the application's credentials, builds the signed client that the legacy
 * calls use ([LegacyHolder.apiV3Client]) and checks the application's version with the backend.
 * The outcome reaches the [LogListener] given to [initialize]: close() lets the start go on,
 * flush() recommends an update, log(code, text) reports an error (0: the API could not be
 * started, 4: the version is no longer accepted).
 */
class AdsManager private constructor() {

    enum class HttpMethod { GET, POST, PUT, DELETE }

    enum class RequestMethod { GET, POST, PUT, DELETE }

    var baseUrl: String = "https://api.backend.example/v3/"

    /**
     * Receives the outcome of the next session start; the splash screen drops it when it leaves.
     */
    var pendingListener: LogListener? = null

    private var context: Context? = null
    private var tokenManager: AuthSessionStore? = null
    private var authInterceptor: Interceptor? = null
    private var application: String = ""
    private var applicationKey: String = ""
    private var applicationSecret: String = ""
    private var language: String = Locale.getDefault().language

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize(context: Context, tokenManager: AuthSessionStore?, logListener: LogListener?, language: String) {
        this.context = context.applicationContext
        this.tokenManager = tokenManager
        this.pendingListener = logListener
        this.language = language
    }

    fun configure(
        context: Context,
        tokenManager: AuthSessionStore?,
        authInterceptor: Interceptor?,
        application: String,
        applicationKey: String,
        applicationSecret: String,
        language: String
    ) {
        this.context = context.applicationContext
        this.tokenManager = tokenManager
        this.authInterceptor = authInterceptor
        this.application = application
        this.applicationKey = applicationKey
        this.applicationSecret = applicationSecret
        this.language = language
    }

    /**
     * Builds the signed v3 client for [baseUrl], then checks [versionName] with the backend; the
     * pending listener hears the outcome. A failed request is reported as code 0.
     */
    fun startSession(versionName: String, crashlyticsEnabled: Boolean) {
        val client = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .apply { authInterceptor?.let { addInterceptor(it) } }
            .addInterceptor(SigningInterceptor(versionName, application, applicationKey, Locale.getDefault().toString(), applicationSecret))
            .build()
        LegacyHolder.apiV3Client = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(JalriliaService::class.java)
        val listener = pendingListener ?: return
        scope.launch {
            try {
                AppVersionChecker(versionName, listener).check()
            } catch (e: Exception) {
                listener.log(0, e.message)
            }
        }
    }

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager = instance

        /**
         * Whether the object holds a non-null value under the key.
         */
        @JvmStatic
        fun hasValue(json: JSONObject, key: String): Boolean = json.has(key) && !json.isNull(key)
    }
}
