package app.core2

import android.content.Context
import app.auth2.AuthInterceptor
import app.core.AuthSessionStore
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.apache.http.NameValuePair
import org.json.JSONArray
import org.json.JSONObject

/**
 * Session of the legacy v3 API layer (the "sdkManager" of the splash and the main activity):
 * initialize takes the token store and the listener of the start, configure the authentication
 * and the application's credentials, and startSession reports to the listener once both ran.
 */
class AdsManager private constructor() {

    enum class HttpMethod { GET, POST, DELETE }

    var context: Context? = null
    var tokenManager: AuthSessionStore? = null
    var authInterceptor: AuthInterceptor? = null
    var application: String? = null
    var applicationKey: String? = null
    var applicationSecret: String? = null
    var language: String? = null
    var configured = false

    /** The listener of the screen that waits for the session; dropped once that screen is left. */
    var pendingListener: LogListener? = null

    /** The same listener, under the name that the splash's dialog and video listeners use. */
    var current: LogListener?
        get() = pendingListener
        set(value) {
            pendingListener = value
        }

    /**
     * Base URL of the v3 API; the dev mode points it at the development backend. The setting
     * backend.url (the backend on this machine) wins: its v3 layer is under `v3/`.
     */
    var baseUrl: String? = "https://api.backend.example/v3/"
        get() = System.getProperty("backend.url")?.let { it + "v3/" } ?: field

    var apiBaseUrl: String?
        get() = baseUrl
        set(value) {
            baseUrl = value
        }

    fun initialize(context: Context, tokenManager: AuthSessionStore, listener: LogListener?, language: String) {
        this.context = context.applicationContext
        this.tokenManager = tokenManager
        this.pendingListener = listener
        this.language = language
    }

    fun init(context: Context, tokenManager: AuthSessionStore, listener: LogListener?, language: String) =
        initialize(context, tokenManager, listener, language)

    fun configure(
        context: Context,
        tokenManager: AuthSessionStore,
        authInterceptor: AuthInterceptor,
        application: String?,
        applicationKey: String?,
        applicationSecret: String?,
        language: String
    ) {
        this.context = context.applicationContext
        this.tokenManager = tokenManager
        this.authInterceptor = authInterceptor
        this.application = application
        this.applicationKey = applicationKey
        this.applicationSecret = applicationSecret
        this.language = language
        configured = true
    }

    fun start(
        context: Context,
        tokenManager: AuthSessionStore,
        authInterceptor: AuthInterceptor,
        application: String?,
        applicationKey: String?,
        applicationSecret: String?,
        language: String
    ) = configure(context, tokenManager, authInterceptor, application, applicationKey, applicationSecret, language)

    /**
     * Starts the session of this application version. Without initialize and configure the
     * listener hears level 5 (unable to initialize); else the session starts and the listener is
     * closed, which lets the waiting screen go on.
     */
    fun startSession(versionName: String, crashReportingEnabled: Boolean) {
        val appContext = context
        if (appContext != null && FirebaseApp.getApps(appContext).isNotEmpty()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashReportingEnabled)
        }
        val listener = pendingListener
        if (appContext == null || tokenManager == null || !configured) {
            listener?.log(5, "session started before initialize and configure")
            return
        }
        listener?.close()
    }

    /**
     * Runs one request of the v3 API ([url] relative to [baseUrl]) with the session's bearer token
     * and gives its JSON answer: the list of a list answer, else the JSONObject, or null when no answer came.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> execute(url: String, params: List<NameValuePair>?, headers: HashMap<String, String>?, method: HttpMethod): T? {
        val pairs = ArrayList(params.orEmpty())
        val allHeaders = HashMap(headers.orEmpty())
        tokenManager?.getAccessToken()?.let { allHeaders["Authorization"] = "Bearer $it" }
        val fullUrl = baseUrl.orEmpty() + url
        val stream = when (method) {
            HttpMethod.GET -> AppUtils.httpGet(fullUrl, pairs, allHeaders)
            HttpMethod.POST -> AppUtils.httpPost(fullUrl, pairs, allHeaders, null)
            HttpMethod.DELETE -> AppUtils.httpDelete(fullUrl, pairs, allHeaders)
        } ?: return null
        val text = AppUtils.readStream(stream).trim()
        if (text.startsWith("[")) return JSONArray(text) as T
        // A list comes as {"data": [...]}: the legacy handlers read the list itself.
        val answer = JSONObject(text)
        return (answer.optJSONArray("data") ?: answer) as T
    }

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager = instance

        /** True when the object holds the key with a value other than JSON null. */
        @JvmStatic
        fun hasValue(json: JSONObject, key: String): Boolean = json.has(key) && !json.isNull(key)
    }
}
