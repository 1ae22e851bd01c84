package app.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that forwards the request unchanged to the rest of the chain.
 */
class ProceedInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is passed on as is and the response is returned untouched.
        return chain.proceed(chain.request())
    }
}
