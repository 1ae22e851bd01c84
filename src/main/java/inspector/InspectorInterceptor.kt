package inspector

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Network inspector of development builds: logs each call's method, URL, status and time, and
 * hands the response on unchanged.
 */
class InspectorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        Timber.d("[Inspector] %s %s -> %d (%d ms)", request.method, request.url, response.code, tookMs)
        return response
    }
}
