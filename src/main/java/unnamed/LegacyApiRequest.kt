package unnamed

import android.os.Handler
import android.os.Looper
import app.core2.AdsManager
import org.apache.http.NameValuePair

/**
 * A request of the older data layer: [execute] sends [method] (a GET unless set) for [path] (with
 * [params]) to the v3 API off the main thread, through the API session ([AdsManager]), and hands the JSON answer, or the failure
 * when none came, to [handler] on the main thread.
 */
abstract class LegacyApiRequest {
    var path: String = ""
    var params: List<NameValuePair>? = null
    var method: AdsManager.HttpMethod = AdsManager.HttpMethod.GET

    /** Reads the answer of this request. */
    interface ResponseHandler {
        fun onResponse(json: Any)
        fun onFailure(error: Throwable?)
    }

    protected abstract val handler: ResponseHandler?

    fun execute() {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = runCatching {
                AdsManager.getInstance().execute<Any>(path, params, null, method)
            }
            main.post {
                val answer = result.getOrNull()
                if (answer != null) handler?.onResponse(answer) else handler?.onFailure(result.exceptionOrNull())
            }
        }.start()
    }
}
