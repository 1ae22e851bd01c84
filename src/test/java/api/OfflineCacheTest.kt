package api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.InetSocketAddress

/** The API client's HTTP cache: replies fetched online are read back offline. */
@RunWith(RobolectricTestRunner::class)
class OfflineCacheTest {
    @Test
    fun replyFetchedOnlineIsServedOfflineAndAnUncachedOneFails() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)

        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = "catalogue".toByteArray()
            exchange.responseHeaders.add("Cache-Control", "no-store")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(context))
            .addNetworkInterceptor(ResponseCacheInterceptor)
            .cache(Cache(File(context.cacheDir, "http"), 1024 * 1024))
            .build()

        val online = client.newCall(Request.Builder().url("$base/browse").build()).execute()
        assertEquals("catalogue", online.body!!.string())
        server.stop(0)

        shadowOf(manager).setNetworkCapabilities(network, null)
        val offline = client.newCall(Request.Builder().url("$base/browse").build()).execute()
        assertEquals("catalogue", offline.body!!.string())
        assertNotNull(offline.cacheResponse)

        val missing = client.newCall(Request.Builder().url("$base/profile").build()).execute()
        assertEquals(504, missing.code)
    }
}
