/*
 * Starts a throwaway HTTP server on the loopback address that echoes each request body back. It
 * then posts a JSON body through AppUtils.httpPost, reads the reply with AppUtils.readStream and
 * expects the same text.
 */
package app.core2

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The legacy form poster: a body given by the caller is what the server receives. */
@RunWith(RobolectricTestRunner::class)
class HttpPostBodyTest {
    @Test
    fun aGivenBodyIsSent() {
        // Port 0 lets the system pick a free port; the real port is read back from server.address
        // when the URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val received = exchange.requestBody.readBytes()
            // The declared length is exactly the number of bytes received, so the reply holds the
            // echoed body and nothing more.
            exchange.sendResponseHeaders(200, received.size.toLong())
            exchange.responseBody.use { it.write(received) }
        }
        server.start()
        try {
            val reply = AppUtils.httpPost("http://127.0.0.1:${server.address.port}/echo", emptyList(),
                hashMapOf("Content-Type" to "application/json"), """{"distance":6000}""")
            // trim lets a trailing newline in the text that was read still match.
            assertEquals("""{"distance":6000}""", AppUtils.readStream(reply).trim())
        } finally {
            // Runs in finally so the server and its port are released even when the assertion
            // fails.
            server.stop(0)
        }
    }
}
