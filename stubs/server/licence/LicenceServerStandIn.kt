/*
 * Stand-in for the trainer SDK's licence server (stubs/README.md), which can't be had here: an HTTP
 * server on this machine that refuses every authorization request with 401, as a licence server
 * stand-in must. The setting sdk.authorize.url points the SDK's Authorizer at it.
 */
package stubs.licence

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class LicenceServerStandIn : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/v1/sdk/authorize") { exchange ->
            exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(401, -1)
            exchange.close()
        }
        start()
    }

    /** The authorize URL to give the setting sdk.authorize.url. */
    val authorizeUrl: String get() = "http://127.0.0.1:${server.address.port}/api/v1/sdk/authorize"

    override fun close() = server.stop(0)
}
