package app.legacy

import app.core2.AppUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.security.SecureRandom
import java.util.Locale

/**
 * Adds the app credentials, the locale and an HMAC-SHA1 signature to the query string of every
 * request that passes through.
 */
class SigningInterceptor(
    private val applicationVersion: String,
    private val appToken: String,
    private val appKey: String,
    private val locale: String,
    private val signingKey: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // 1. Get the original Request and URL
        val originalRequest = chain.request()
        // addQueryParameter appends, so any query parameters already on the request are kept.
        val originalUrl = originalRequest.url

        // 2. Generate current dynamic parameters
        val nonce = SecureRandom().nextInt(100_000).toString()
        // Use current system time in milliseconds
        val millis = System.currentTimeMillis().toString()

        // 3. Calculate the signature
        val stringToHash: String = appKey + millis + nonce
        // Only appKey, the timestamp and the nonce are signed, not the path or the other
        // parameters. The same millis and nonce strings must be the ones sent below.
        val signature = AppUtils.hmacSha1(stringToHash, signingKey)

        // 4. Construct the new URL with all required parameters
        val newUrl = originalUrl.newBuilder()
            .addQueryParameter("application_version", applicationVersion)
            .addQueryParameter("appToken", appToken)
            .addQueryParameter("appKey", appKey)
            .addQueryParameter("nonce", nonce)
            .addQueryParameter("_lang", Locale.getDefault().language)
            .addQueryParameter("_locale", locale)
            .addQueryParameter("signature", signature)
            .addQueryParameter("timestamp", millis)
            .build()

        // 5. Update the request to use the new URL
        val newRequest = originalRequest.newBuilder().url(newUrl).build()

        return chain.proceed(newRequest)
    }
}
