/*
 * Signs a user in against the BackendStandInRule server over OkHttp. It then builds a
 * ProfileViewModel on a Retrofit client that carries the returned token, and polls until its ftp
 * is set. send makes raw calls with an empty body and parses the JSON reply. fetchedFtp must
 * install the client in LegacyHolder.apiV3Client before it creates and triggers the view model.
 */
package app.viewmodel3

import android.os.Looper
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import app.core2.AppUtils
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule

/** The FTP that an FTP workout's targets are a percentage of: the user's own, or 125 W without one. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    private fun client(token: String?) = OkHttpClient.Builder()
        .addInterceptor { chain -> chain.proceed(token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request()) }
        .build()

    private fun send(method: String, path: String, token: String? = null) =
        client(token).newCall(Request.Builder().url(backend.url + path).method(method, ByteArray(0).toRequestBody()).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    private fun fetchedFtp(token: String): Int? {
        // The shared static client is replaced before the view model exists, so both its creation
        // and its fetch see this token.
        LegacyHolder.apiV3Client = Retrofit.Builder().baseUrl(backend.url + "v3/").client(client(token))
            .addConverterFactory(GsonConverterFactory.create()).build().create(JalriliaService::class.java)
        val viewModel = ProfileViewModel()
        viewModel.fetchUserProfile()
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper every 20 ms for up to 10 s and stops once ftp is non-null; on
        // timeout the function returns null.
        while (viewModel.ftp.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.ftp.value
    }

    @Test
    fun theUsersFtpOrTheDefault() {
        val token = send("POST", "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")["data"].asJsonObject["userAccessToken"].asString
        assertEquals(125, fetchedFtp(token))

        send("PUT", "v3/me/profile?ftp=230", token)
        assertEquals(230, fetchedFtp(token))
    }
}
