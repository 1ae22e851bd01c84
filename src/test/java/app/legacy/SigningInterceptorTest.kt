/*
 * Checks how SigningInterceptor rewrites an outgoing request's query. The original parameters
 * stay, the version, token and locale are added, and a signature is computed from the key,
 * timestamp and nonce. A second interceptor captures the signed request and answers it, so no
 * network is used.
 */
package app.legacy

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class SigningInterceptorTest {

    @Test
    fun requestCarriesCredentialsAndHmacOfKeyTimestampAndNonce() {
        // Holds the request as the answering interceptor saw it, after signing.
        var sent: Request? = null
        // The last interceptor answers in place of the server, so nothing leaves the machine.
        val answer = Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body("{}".toResponseBody()).build()
        }
        // Interceptors run in the order they are added, so the signer rewrites the request before
        // the answerer captures it.
        val client = OkHttpClient.Builder()
            .addInterceptor(SigningInterceptor("3.2.1", "token", "key", "fr_FR", "secret"))
            .addInterceptor(answer)
            .build()

        client.newCall(Request.Builder().url("https://api.test/v3/me?page=2").build()).execute().close()

        val url = sent!!.url
        assertEquals("2", url.queryParameter("page"))
        assertEquals("3.2.1", url.queryParameter("application_version"))
        assertEquals("token", url.queryParameter("appToken"))
        assertEquals("fr_FR", url.queryParameter("_locale"))
        // Recomputes the signature independently: HMAC-SHA1 keyed with the interceptor's last
        // argument, over "key" followed by the sent timestamp and the sent nonce, written as two
        // lowercase hex digits per byte.
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA1")) }
        val expected = mac.doFinal(("key" + url.queryParameter("timestamp") + url.queryParameter("nonce")).toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, url.queryParameter("signature"))
    }
}
