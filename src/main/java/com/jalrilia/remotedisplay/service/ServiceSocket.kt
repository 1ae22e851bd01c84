/*
 * Runs a socket.io connection to the remote display server as an Android service, driven by
 * intents whose action names a SocketEvent and whose "json_data" extra holds the request object.
 * onStartCommand emits the request at once when the shared socketClient is connected. Otherwise
 * connect builds a TLS 1.2 OkHttp client, creates the socket, registers the inbound listeners and
 * leaves AckCallback to send the request once the socket reports "connect". Replies and server
 * events reach the app through handler and listener objects that all receive the
 * LocalBroadcastManager kept in remoteHelper. onCreate must run first, since it fixes serverUri
 * and remoteHelper, which connect and every emit branch rely on.
 */
package com.jalrilia.remotedisplay.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.jalrilia.remotedisplay.model.json.BroadcasterData
import com.jalrilia.remotedisplay.model.json.CheckPair
import com.jalrilia.remotedisplay.model.json.Command
import com.jalrilia.remotedisplay.model.json.Disconnect
import com.jalrilia.remotedisplay.model.json.Dissociate
import com.jalrilia.remotedisplay.model.json.Handshake
import com.jalrilia.remotedisplay.model.json.VideoLoad
import com.jalrilia.remotedisplay.model.json.VideoPause
import com.jalrilia.remotedisplay.model.json.VideoPlay
import com.jalrilia.remotedisplay.model.json.VideoSpeed
import com.jalrilia.remotedisplay.model.json.VideoStop

import java.io.Serializable
import java.net.URI
import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlin.math.roundToLong

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import androidx.localbroadcastmanager.content.LocalBroadcastManager as RemoteHelper
import app.remote.events.DisconnectListener
import app.remote.events.ErrorListener as ConnectErrorListener
import app.remote.events.VideoEndListener
import app.remote.events.VideoLoadedListener
import app.remote.events.VideoResumeListener
import app.remote.events.VideoTimeListener
import app.remote.events.WebDisconnectListener
import com.google.gson.Gson as JsonMapper
import io.socket.client.IO as SocketIO
import io.socket.client.Socket as SocketClient
import io.socket.emitter.Emitter
import okhttp3.OkHttpClient as HttpClient
import remote.ack.AckCheckPairHandler as CheckPairAck
import remote.ack.AckCommandHandler as CommandAck
import remote.ack.AckDisconnectHandler as DisconnectAck
import remote.ack.AckDissociateHandler as DissociateAck
import remote.ack.AckVideoLoadHandler as VideoLoadAck
import remote.ack.AckVideoPauseHandler as PauseAck
import remote.ack.AckVideoPlayHandler as VideoPlayAck
import remote.ack.AckVideoSpeedHandler as VideoStopAck
import remote.ack.HandshakeHandler as HandshakeAck
import unnamed.DateFormatter
import unnamed.SocketEvent

class ServiceSocket : Service() {
    /**
     * Null until the first connect and again after onDestroy. AckCallback reads it through the
     * service reference, so it emits on whatever socket is stored here when it fires.
     */
    var socketClient: SocketClient? = null
    /**
     * Set in onCreate and dereferenced with !! in connect, so connect must not run before
     * onCreate.
     */
    var serverUri: URI? = null
    /**
     * Set in onCreate, which the platform runs before any onStartCommand, so the !! uses in the
     * emit branches hold. connect also uses whether it is null to decide whether a pending socket
     * is reused.
     */
    var remoteHelper: RemoteHelper? = null

    /**
     * Returned to every binding client; LocalBinder declares no members, so binding exposes
     * nothing beyond the bound connection itself.
     */
    val binder = LocalBinder()
    /**
     * Holds exactly one entry and also initialises the SSLContext. connect casts entry 0 to
     * X509TrustManager for OkHttp, so the first element must stay an X509TrustManager.
     */
    val trustManagers: Array<TrustManager> = arrayOf(LoggingTrustManager())

    inner class LocalBinder : Binder()

    override fun onBind(intent: Intent?): IBinder? = binder

    override fun onCreate() {
        super.onCreate()
        // A "socket.remote.url" system property wins over the build check. Without it, the preprod
        // or production URI is chosen, and HostVerifier accepts only the host names of these two.
        serverUri = URI.create(System.getProperty("socket.remote.url") ?:
            if (DateFormatter.isPreprod(this))
                "https://preprod-remote.example:5000/"
            else
                "https://remote-middleware.example:443"
        )
        serverUri.toString()

        // This single shared instance is handed to every ack handler and listener, so replies are
        // broadcast only within this process.
        remoteHelper = RemoteHelper.getInstance(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the socket means a later start builds a fresh one through connect.
        socketClient?.disconnect();
        socketClient = null;
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only JSONException, from reparsing the Gson output, is caught here. Each branch casts
        // the "json_data" extra to the class for its event, so a mismatched extra ends in a
        // ClassCastException that this catch does not handle.
        try {
            // A null intent, as on a sticky restart, or an action with no matching SocketEvent
            // does nothing and falls through to the return.
            if (intent != null) {
                val action = intent.action

                if (action != null) {
                    val event = SocketEvent.fromAction(action)
                    if (event != null) {
                        val client = socketClient
                        // When connected, each event is serialised with Gson, reparsed into a
                        // JSONObject for socket.io and emitted with an ack handler that reports
                        // the reply through remoteHelper. Otherwise the request goes to connect.
                        if (client != null && client.connected())
                            when (event) {
                                SocketEvent.HANDSHAKE -> {
                                    val payload =
                                        intent.getSerializableExtra("json_data") as Handshake

                                    JsonMapper().toJson(payload)

                                    client.emit(SocketEvent.HANDSHAKE.eventName, JSONObject(JsonMapper().toJson(payload)), HandshakeAck(remoteHelper!!))
                                }
                                SocketEvent.VIDEO_LOAD -> {
                                    val videoLoad =
                                        intent.getSerializableExtra("json_data") as VideoLoad
                                    // Built by hand with buildVideoLoadJson rather than Gson, so
                                    // the wire keys and slope rounding defined there apply.
                                    client.emit(
                                        SocketEvent.VIDEO_LOAD.eventName,
                                        buildVideoLoadJson(videoLoad),
                                        VideoLoadAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.DISSOCIATE -> {
                                    var dissociate = intent.getSerializableExtra("json_data") as Dissociate

                                    client.emit(
                                        SocketEvent.DISSOCIATE.eventName,
                                        JSONObject(JsonMapper().toJson(dissociate)),
                                        DissociateAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.CHECK_PAIR -> {
                                    var payload = intent.getSerializableExtra("json_data") as CheckPair

                                    client.emit(
                                        SocketEvent.CHECK_PAIR.eventName,
                                        JSONObject(JsonMapper().toJson(payload)),
                                        CheckPairAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.VIDEO_PLAY -> {
                                    val videoPlay =
                                        intent.getSerializableExtra("json_data") as VideoPlay

                                    client.emit(
                                        SocketEvent.VIDEO_PLAY.eventName,
                                        JSONObject(JsonMapper().toJson(videoPlay)),
                                        VideoPlayAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.VIDEO_PAUSE -> {
                                    val videoPause =
                                        intent.getSerializableExtra("json_data") as VideoPause

                                    client.emit(
                                        SocketEvent.VIDEO_PAUSE.eventName,
                                        JSONObject(JsonMapper().toJson(videoPause)),
                                        PauseAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.VIDEO_STOP -> {
                                    val videoPause =
                                        intent.getSerializableExtra("json_data") as VideoStop

                                    // Acknowledged by VideoStopAck, the alias for
                                    // AckVideoSpeedHandler, which is the same handler VIDEO_SPEED
                                    // uses below.
                                    client.emit(
                                        SocketEvent.VIDEO_STOP.eventName,
                                        JSONObject(JsonMapper().toJson(videoPause)),
                                        VideoStopAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.VIDEO_SPEED -> {
                                    val videoSpeed =
                                        intent.getSerializableExtra("json_data") as VideoSpeed

                                    client.emit(
                                        SocketEvent.VIDEO_SPEED.eventName,
                                        JSONObject(JsonMapper().toJson(videoSpeed)),
                                        VideoStopAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.BROADCASTER_DATA -> {
                                    val broadcasterData =
                                        intent.getSerializableExtra("json_data") as BroadcasterData

                                    // Acknowledged with PauseAck, the same handler VIDEO_PAUSE
                                    // uses.
                                    client.emit(
                                        SocketEvent.BROADCASTER_DATA.eventName,
                                        JSONObject(JsonMapper().toJson(broadcasterData)),
                                        PauseAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.MOBILE_DISCONNECT -> {
                                    // Sent with no payload and no ack.
                                    client.emit(SocketEvent.MOBILE_DISCONNECT.eventName)
                                    // stopSelf lets the system destroy the service once no client
                                    // is bound, and onDestroy then disconnects the socket.
                                    stopSelf()
                                }
                                SocketEvent.DISCONNECT -> {
                                    val disconnect =
                                        intent.getSerializableExtra("json_data") as Disconnect

                                    client.emit(SocketEvent.DISCONNECT.eventName,
                                        JSONObject(JsonMapper().toJson(disconnect)),
                                        DisconnectAck(remoteHelper!!)
                                    )
                                }
                                SocketEvent.SEND_COMMAND -> {
                                    val disconnect =
                                        intent.getSerializableExtra("json_data") as Command

                                    client.emit(SocketEvent.SEND_COMMAND.eventName,
                                        JSONObject(JsonMapper().toJson(disconnect)),
                                        CommandAck(remoteHelper!!)
                                    )
                                }
                                else -> {}
                            }
                        else {
                            // Not connected, so the raw extra is handed to connect. After
                            // connecting, only HANDSHAKE, DISSOCIATE and CHECK_PAIR are sent; any
                            // other event is only logged as an error.
                            val payload =
                                intent.getSerializableExtra("json_data")

                            connect(payload, event);
                        }
                    }
                }

            }

        } catch (e: JSONException) {
            // The request is dropped and the method returns normally.
            Log.e("REMOTE_ERROR", e.message)
        }

        // The default Service result is START_STICKY, so the system may restart the service with a
        // null intent, which is why intent is checked above.
        return super.onStartCommand(intent, flags, startId)
    }

    // Once connected, sends the request that triggered the connection.
    class AckCallback(
        private val helper: RemoteHelper,
        client: SocketClient,
        private val socket: ServiceSocket,
        private val event: SocketEvent,
        private val emittedJson: Serializable
    ) : Emitter.Listener {
        /**
         * Runs when the socket connects. It ignores the listener args and emits on
         * socket.socketClient, not on the client passed to the constructor. A payload whose class
         * does not match the event is dropped with no log, while any event other than these three
         * is logged as an error and not sent. Because connect registers it with on, it fires on
         * every connect, reconnects included, and resends the same request each time.
         */
        override fun call(vararg args: Any?) {
            try {
                when (event) {
                    SocketEvent.HANDSHAKE -> if (emittedJson is Handshake) {
                            socket.socketClient?.let {
                                it.emit(
                                    SocketEvent.HANDSHAKE.eventName,
                                    JSONObject(JsonMapper().toJson(emittedJson)),
                                    HandshakeAck(helper)
                                )
                            }
                        }
                    SocketEvent.DISSOCIATE -> if (emittedJson is Dissociate) {
                        socket.socketClient?.let {
                            it.emit(
                                SocketEvent.DISSOCIATE.eventName,
                                JSONObject(JsonMapper().toJson(emittedJson)),
                                DissociateAck(helper)
                            )
                        }
                    }
                    SocketEvent.CHECK_PAIR -> if (emittedJson is CheckPair) {
                        socket.socketClient?.let {
                            it.emit(
                                SocketEvent.CHECK_PAIR.eventName,
                                JSONObject(JsonMapper().toJson(emittedJson)),
                                CheckPairAck(helper)
                            )
                        }
                    }
                    else -> Log.e("REMOTE_ERROR", "Error json cast in service socket.")
                }
            } catch (e: JSONException) {
                Log.e("REMOTE_ERROR", e.message)
            }
        }

    }

    fun connect(payload: Serializable, event: SocketEvent) {

        // If the TLS setup throws, the error is logged and null is what the factory setters and
        // options below receive.
        val httpClient: HttpClient? = try {
            // The context gets no key managers and uses trustManagers, so server chains are
            // checked against the platform trust store through LoggingTrustManager.
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, trustManagers, null)
            val builder = HttpClient.Builder()
            builder.hostnameVerifier(HostVerifier.instance)
            builder.sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
            builder.build()
        } catch (e: Exception) {
            Log.e("SERVICE_SOCKET", e.message.toString())
            null
        }

        // These setters are process-wide defaults for every socket later made through SocketIO,
        // not just this one. The options below set the same client for this socket.
        SocketIO.setDefaultOkHttpWebSocketFactory(httpClient)
        SocketIO.setDefaultOkHttpCallFactory(httpClient)

        val options = SocketIO.Options().apply {
            callFactory = httpClient
            webSocketFactory = httpClient
        }

        // A socket still connecting is kept and sends this request too once it connects; only one
        // never started (no remoteHelper) is disconnected and replaced by a new one.
        val pending = socketClient
        val pendingHelper = remoteHelper
        if (pending != null && pendingHelper != null) {
            val ack = AckCallback(pendingHelper, pending, this, event, payload)
            // A connected pending socket sends right away. Otherwise once() adds a one-shot
            // listener, so on connect this request goes out alongside the one registered with on
            // when the socket was created.
            if (pending.connected()) ack.call() else pending.once("connect", ack)
            return
        }
        // Reached when there is no socket, or when remoteHelper is null. A socket left without a
        // helper is disconnected before being replaced.
        pending?.disconnect()
        val socket = SocketIO.socket(serverUri!!, options)
        socketClient = socket
        // Listeners are registered and connect() is called only when there is a helper. Without
        // one, the new socket stays idle in socketClient.
        remoteHelper?.let { helper ->
            socket.on("connect", AckCallback(helper, socket, this, event, payload))
            socket.on(SocketEvent.VIDEO_TIME.eventName, VideoTimeListener(helper))
            socket.on(SocketEvent.WEB_DISCONNECT.eventName, WebDisconnectListener(this, helper))
            socket.on(SocketEvent.VIDEO_END.eventName, VideoEndListener(helper))
            socket.on(SocketEvent.VIDEO_LOADED.eventName, VideoLoadedListener(helper))
            socket.on(SocketEvent.VIDEO_RESUME.eventName, VideoResumeListener(helper))
            // "disconnect" and "connect_error" are socket.io's built-in connection events; unlike
            // the listeners above, both of these listeners also receive the service itself.
            socket.on("disconnect", DisconnectListener(this, helper))
            socket.on("connect_error", ConnectErrorListener(this, helper))
            socket.connect()
        }
    }

    class HostVerifier : HostnameVerifier {
        /**
         * Accepts only these two exact host names, and only when the session's certificate matches
         * the host by the platform's default check. Any other host fails the TLS handshake even
         * with a valid certificate. The names must stay in step with the URIs chosen in onCreate.
         */
        override fun verify(s: String, sslSession: SSLSession): Boolean {
            return (s == "preprod-remote.example" || s == "remote-middleware.example") &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
        }

        /**
         * Single shared verifier, used by every client that connect builds.
         */
        companion object {
            @JvmStatic
            val instance: HostVerifier = HostVerifier()
        }
    }

    // Logs each check and delegates validation to the platform trust store.
    class LoggingTrustManager : X509TrustManager {
        /**
         * Built on the first check. Initialising the factory with a null KeyStore loads the system
         * default trust store, and first() throws NoSuchElementException if that yields no
         * X509TrustManager.
         */
        private val platformTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        /**
         * Reports the platform's accepted issuers, so OkHttp sees the same roots that validation
         * uses.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String?)
        {
            Log.e(Tag, "checkClientTrusted");
            platformTrustManager.checkClientTrusted(chain, authType)
        }

        /**
         * Logs the auth type and chain length. The platform check throws CertificateException for
         * an untrusted chain, and that exception passes straight out and fails the handshake.
         */
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String?) {
            Log.e(Tag, "checkServerTrusted : ${authType} | X509Certificate length : ${chain.size}");
            platformTrustManager.checkServerTrusted(chain, authType)
        }
    }

    companion object {
        /**
         * Same value as the literal tag used in connect.
         */
        private const val Tag = "SERVICE_SOCKET";
    }

    /**
     * Builds the VIDEO_LOAD payload by hand and renames fields, for example videoId to "id" and
     * isSoundAvailable to "soundAvailable". JSONObject.put with a null value removes the key, so
     * null scalar fields are simply absent. "sections" and "coaching_intervals" are always
     * present, as empty arrays when the lists are null or empty. The declared JSONException
     * reaches the catch in onStartCommand.
     */
    @Throws(JSONException::class)
    fun buildVideoLoadJson(videoLoad: VideoLoad): JSONObject {
        val json = JSONObject()
        json.put("id", videoLoad.videoId)
        json.put("url", videoLoad.url)
        json.put("video_duration", videoLoad.duration)
        json.put("video_length", videoLoad.length)
        json.put("polyline", videoLoad.polyline)
        val array = JSONArray()
        videoLoad.sections?.forEach {
            val section = JSONObject()
            section.put("distance", it.distance)
            section.put("elevation", it.elevation)
            section.put("position", it.position)
            // Rounds slope to two decimals: 0.12345 gives 12.345, which rounds to 12 and becomes
            // 0.12; 2.5678 gives 256.78, which rounds to 257 and becomes 2.57. Ties round upward,
            // so -0.125 gives -12.5, which rounds to -12 and becomes -0.12.
            section.put("slope", (100f * it.slope).roundToLong() / 100f)
            array.put(section)
        }
        json.put("sections", array)
        json.put("primary_color", videoLoad.primaryColor)
        json.put("secondary_color", videoLoad.secondaryColor)
        json.put("training_mode", videoLoad.trainingMode)
        json.put("is_equipment_interactive", videoLoad.isEquipmentInteractive)
        json.put("video_resume_time", videoLoad.videoResumeTime)
        val ci = JSONArray()
        videoLoad.coachingIntervals?.forEach{ c ->
            val interval = JSONObject()
            // The interval's time field goes out under the "position" key, the same key that
            // sections use.
            interval.put("position", c.time)
            interval.put("value", c.value)
            interval.put("percentage", c.percent)
            // Sends the enum constant's name, so renaming a constant changes the value on the
            // wire.
            interval.put("coaching_type", c.type.name)
            ci.put(interval)
        }
        json.put("coaching_intervals", ci)
        json.put("equipment_type", videoLoad.equipmentType)
        json.put("soundAvailable", videoLoad.isSoundAvailable)
        return json
    }
}
