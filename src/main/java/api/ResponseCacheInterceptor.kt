package api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor that lets the HTTP cache keep every successful reply: the server's cache
 * headers are replaced by one that stores the reply but revalidates it on each online request,
 * so that ConnectivityInterceptor can serve it while offline.
 */
object ResponseCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            return response
        }
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=0")
            .build()
    }
}
