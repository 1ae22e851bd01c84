/*
 * Builds Socket.IO sockets that carry their traffic through an OkHttp client using TLS 1.2 and the
 * platform's default certificate checks. A subclass sets urlSocket in its init block before
 * connect() creates the socket. connect() neither opens the socket nor sets connected; the connect
 * listeners set that flag, and disconnect() clears it. The optional callback is told about client
 * build failures and about disconnects.
 */
package app.socket

import logging.AppLogger
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Base class for Socket.IO connections.
 *
 */
open class SocketClient(private val callback: SocketCallbacks?) {

    val trustManagers = arrayOf<TrustManager>(PlatformTrustManager())
    var connected = false
    lateinit var urlSocket: String

    var socket: Socket? = null


    /**
     * Create an OkHttpClient and pass it to Socket.IO.
     */
    open fun connect() {
        // Once a connect listener has set the flag, the existing socket is kept until disconnect
        // resets it.
        if (connected) return

        AppLogger.logger.setTag("MainServiceSocket").debug("connect")
        val uri = URI.create(urlSocket)
        val okHttpClient : OkHttpClient? = buildOkhttpClient()

        // Use the custom OkHttpClient
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient)
        // The same client is set both as the process-wide default and in these options, for plain
        // HTTP calls and for WebSockets.
        IO.setDefaultOkHttpCallFactory(okHttpClient)
        val options : IO.Options = IO.Options()
        options.webSocketFactory = okHttpClient
        options.callFactory = okHttpClient
        socket = IO.socket(
            uri,
            options
        )
    }

    /**
     * Build an OkHttp client checking certificates against the platform trust store.
     *
     * @return the client, or null when it could not be built
     */
    private fun buildOkhttpClient(): OkHttpClient? =
         try {
            val sslContext : SSLContext = SSLContext.getInstance("TLSv1.2")
             // The null key managers and null random source fall back to the defaults. The only
             // trust manager is the platform-delegating one.
             sslContext.init(null, trustManagers, null)
            val builder : OkHttpClient.Builder = OkHttpClient.Builder()
            builder.sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
            builder.build()
        }
        catch (error: Exception) {
            AppLogger.logger.setTag("MainServiceSocket").error(error, "MSS : error build httpClient")
            // On failure the callback is notified and the caller gets null instead of an
            // exception.
            callback?.onBuildError()
            null
        }

    /**
     * Close the socket.
     */
    open fun disconnect() {
        socket?.let {
            it.disconnect()
        }
        callback?.onDisconnect()
        connected = false
    }


    /**
     * Hands every client check, server check and accepted-issuer query to the platform's default
     * X509 trust manager. That manager is created on first use.
     */
    private class PlatformTrustManager : X509TrustManager {
        // Delegates all checks to the platform's default trust store.
        private val delegate: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the system's default trust store.
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }


}
