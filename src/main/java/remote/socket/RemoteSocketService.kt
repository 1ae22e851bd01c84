/*
 * Runs as an Android service that relays app events to a remote server over a Socket.IO connection
 * secured with TLS. Callers send intents whose action names an EventType and whose "json_data"
 * extra holds a Serializable model. onStartCommand converts that model to a JSONObject and emits
 * it under the matching event name, with an ack handler that reports back through
 * LocalBroadcastManager. With no connected socket, the request goes to connectSocket, which builds
 * the socket on an OkHttp client using the platform trust store and RemoteHostnameVerifier and
 * registers listeners for server events. It also defers the request to a SocketEventCallback that
 * runs on "connect". The socket and broadcast manager are shared state created in onCreate and
 * connectSocket and released in onDestroy.
 */
package remote.socket

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core2.AppUtils
import app.remote.events.DisconnectListener
import app.remote.events.ErrorListener
import app.remote.events.VideoEndListener
import app.remote.events.VideoLoadedListener
import app.remote.events.VideoResumeListener
import app.remote.events.VideoTimeListener
import app.remote.events.WebDisconnectListener
import com.google.gson.Gson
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
import event.EventType
import io.socket.client.IO
import io.socket.client.Socket
import java.io.Serializable
import java.net.URI
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.roundToInt
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import remote.ack.AckCheckPairHandler
import remote.ack.AckCommandHandler
import remote.ack.AckDisconnectHandler
import remote.ack.AckDissociateHandler
import remote.ack.AckVideoLoadHandler
import remote.ack.AckVideoPauseHandler
import remote.ack.AckVideoPlayHandler
import remote.ack.AckVideoSpeedHandler
import remote.ack.HandshakeHandler

class RemoteSocketService : Service() {

    /**
     * Returned by every onBind; LocalBinder exposes no members, so binding only ties the service's
     * lifetime to the client.
     */
    val binder = LocalBinder()

    /**
     * The one connection shared by onStartCommand, connectSocket and SocketEventCallback; null
     * until the first request arrives while unconnected, and reset in onDestroy.
     */
    var socket: Socket? = null

    var broadcastManager: LocalBroadcastManager? = null

    /**
     * Resolved once in onCreate; connectSocket asserts it is non-null.
     */
    var serverUri: URI? = null

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // These hosts must match the names RemoteHostnameVerifier accepts, or every handshake is
        // rejected.
        // The setting socket.remote.url points it at another host (this machine's stand-in).
        serverUri = URI.create(System.getProperty("socket.remote.url") ?: if (AppUtils.isDevBuild(this)) "https://preprod-remote.app.example:5000/" else "https://remote-middleware.app.example:443")

        broadcastManager = LocalBroadcastManager.getInstance(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a system restart of the service, sends nothing.
        if (intent != null) {
            try {
                val action = intent.action
                action?.let {
                    // Actions that map to no EventType are ignored.
                    val eventType = EventType.getByEvent(it)

                    eventType?.let { type ->
                        val current = socket
                        if (current != null && current.connected()) {
                            when (type) {
                                EventType.HANDSHAKE -> {
                                    // The json_data extra must hold the model class for the
                                    // action; the cast throws ClassCastException otherwise, and
                                    // only JSONException is caught below.
                                    val handshake = intent.getSerializableExtra("json_data") as Handshake
                                    // Gson gives the field-name keys and JSONObject re-parses the
                                    // string, because the socket client emits org.json values.
                                    val json = Gson().toJson(handshake)
                                    val jsonObj = JSONObject(json)
                                    current.emit("handshake", jsonObj, HandshakeHandler(broadcastManager!!))
                                }
                                EventType.CHECK_PAIR -> {
                                    val checkPair = intent.getSerializableExtra("json_data") as CheckPair
                                    val json = Gson().toJson(checkPair)
                                    val jsonObj = JSONObject(json)
                                    current.emit("check_pair", jsonObj,  AckCheckPairHandler(broadcastManager!!))
                                }
                                EventType.DISSOCIATE -> {
                                    val dissociate = intent.getSerializableExtra("json_data") as Dissociate
                                    val json = Gson().toJson(dissociate)
                                    val jsonObj = JSONObject(json)
                                    current.emit("dissociate", jsonObj, AckDissociateHandler(broadcastManager!!))
                                }

                                EventType.MOBILE_DISCONNECT -> {
                                    // Tells the server first, then stops the service; onDestroy
                                    // then closes the socket.
                                    current.emit("mobile_disconnect")
                                    stopSelf()
                                }

                                EventType.VIDEO_SPEED -> {
                                    val videoSpeed = intent.getSerializableExtra("json_data") as VideoSpeed
                                    val json = Gson().toJson(videoSpeed)
                                    val jsonObj = JSONObject(json)
                                    current.emit("video_speed", jsonObj, AckVideoSpeedHandler(broadcastManager!!))
                                }

                                EventType.VIDEO_PLAY -> {
                                    val videoPlay = intent.getSerializableExtra("json_data") as VideoPlay
                                    val json = Gson().toJson(videoPlay)
                                    val jsonObj = JSONObject(json)
                                    current.emit("video_play", jsonObj, AckVideoPlayHandler(broadcastManager!!))
                                }

                                EventType.VIDEO_STOP -> {
                                    val videoStop = intent.getSerializableExtra("json_data") as VideoStop
                                    val json = Gson().toJson(videoStop)
                                    val jsonObj = JSONObject(json)
                                    current.emit("video_stop", jsonObj, AckVideoSpeedHandler(broadcastManager!!))
                                }

                                EventType.VIDEO_PAUSE -> {
                                    val videoPause = intent.getSerializableExtra("json_data") as VideoPause
                                    val json = Gson().toJson(videoPause)
                                    val jsonObj = JSONObject(json)
                                    current.emit("video_pause", jsonObj,  AckVideoPauseHandler(broadcastManager!!))
                                }

                                EventType.VIDEO_LOAD -> {
                                    val videoLoad = intent.getSerializableExtra("json_data") as VideoLoad
                                    // Built by hand with videoLoadToJson instead of Gson, so the
                                    // keys are the snake_case names the server receives and slopes
                                    // are rounded.
                                    val jsonObj = videoLoadToJson(videoLoad)
                                    current.emit("video_load", jsonObj, AckVideoLoadHandler(broadcastManager!!))
                                }

                                EventType.BROADCASTER_DATA -> {
                                    val broadcasterData = intent.getSerializableExtra("json_data") as BroadcasterData
                                    val json = Gson().toJson(broadcasterData)
                                    val jsonObj = JSONObject(json)
                                    current.emit("broadcaster_data", jsonObj, AckVideoPauseHandler(broadcastManager!!))
                                }

                                EventType.DISCONNECT_ME -> {
                                    val disconnect = intent.getSerializableExtra("json_data") as Disconnect
                                    val json = Gson().toJson(disconnect)
                                    val jsonObj = JSONObject(json)
                                    current.emit("disconnectMe", jsonObj, AckDisconnectHandler(broadcastManager!!))
                                }

                                EventType.SEND_COMMAND -> {
                                    val command = intent.getSerializableExtra("json_data") as Command
                                    val json = Gson().toJson(command)
                                    val jsonObj = JSONObject(json)
                                    current.emit("sendCommand", jsonObj, AckCommandHandler(broadcastManager!!))
                                }

                                // Accepted, but nothing is emitted for these types.
                                EventType.COMMAND_RECEIVED,
                                EventType.APPLY_MOBILE_SETTINGS,
                                EventType.CHECK_SERVICE,
                                EventType.LEADERBOARD,
                                EventType.ROTATE_SCREEN,
                                EventType.CALCULATE_TIMEOUT -> {}
                            }

                        } else {
                            // Not connected yet: the event is sent once the socket reports "connect".
                            val jsonObj = intent.getSerializableExtra("json_data")
                            // Any event type can start a connection, but SocketEventCallback sends
                            // only DISSOCIATE, HANDSHAKE and CHECK_PAIR; a null extra starts
                            // nothing.
                            jsonObj?.let { form -> connectSocket(form, type) }
                        }
                    }
                }
            } catch (e: JSONException) {
                Log.e("REMOTE_ERROR", "Can't parse action", e)
            }
        }

        // Returns Service's default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Closing here ends the connection whenever the service is destroyed, including after
        // MOBILE_DISCONNECT calls stopSelf.
        socket?.let {
            it.disconnect()
            socket = null
        }

        stopSelf()
    }

    fun connectSocket(serializable: Serializable, type: EventType) {
        // A socket still connecting is kept and sends this request too once it connects.
        val pending = socket
        val broadcaster = broadcastManager
        // A socket is reused whenever the broadcast manager exists: if it is connected the request
        // is sent now, otherwise it is queued with once so each queued request goes out a single
        // time.
        if (pending != null && broadcaster != null) {
            val callback = SocketEventCallback(type, serializable, this, broadcaster)
            if (pending.connected()) callback.call() else pending.once("connect", callback)
            return
        }
        // Reached with a non-null socket only when broadcastManager is null; that socket is closed
        // before it is replaced.
        pending?.disconnect()
        val client = createOkHttpClient()
        // The client becomes the default transport for IO and is also set on this socket's
        // options.
        IO.setDefaultOkHttpWebSocketFactory(client)
        IO.setDefaultOkHttpCallFactory(client)
        val opts = IO.Options()

        opts.callFactory = client
        opts.webSocketFactory = client

        socket = IO.socket(serverUri!!, opts)

        broadcastManager?.let { broadcaster ->
            socket?.on("connect", SocketEventCallback(type, serializable, this, broadcaster))

            socket?.on("video_time", VideoTimeListener(broadcaster))
            socket?.on("web_disconnect", WebDisconnectListener(this, broadcaster))
            socket?.on("video_end", VideoEndListener(broadcaster))
            socket?.on("video_loaded", VideoLoadedListener(broadcaster))
            socket?.on("video_resume", VideoResumeListener(broadcaster))
            socket?.on("disconnect", DisconnectListener(this, broadcaster))
            socket?.on("connect_error", ErrorListener(this, broadcaster))

            // All listeners are attached before connecting so no early server event is missed;
            // without a broadcast manager the socket is created but never connected.
            socket?.connect()
        }
    }

    /**
     * Returns null if building the TLS context or client throws; the failure is only logged.
     */
    private fun createOkHttpClient() : OkHttpClient? {

        var client: OkHttpClient? = null

        try {
            // TLS 1.2 context whose server checks go through trustManagers, while
            // RemoteHostnameVerifier checks the host name separately.
            val sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, trustManagers, null);

            val builder = OkHttpClient.Builder()
                .hostnameVerifier(RemoteHostnameVerifier())
            client = builder.sslSocketFactory(sc.socketFactory, trustManagers[0] as X509TrustManager)
                .build()
        } catch (e: Exception) {
            Log.e("SERVICE_SOCKET", "Can't get socket", e)
        }

        return client
    }

    /**
     * One LoggingTrustManager shared by the SSLContext and the OkHttp builder, which needs entry 0
     * as an X509TrustManager.
     */
    val trustManagers = arrayOf<TrustManager>(LoggingTrustManager())

    /**
     * Logs each check and leaves the decision on server chains to the platform's default trust
     * manager.
     */
    class LoggingTrustManager: X509TrustManager {
        // Platform trust store that decides whether a server chain is accepted.
        private val defaultTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            // A null KeyStore makes the factory use the system's default CA store; the first
            // X509TrustManager it returns is used.
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            Log.e("SERVICE_SOCKET", "checkClientTrusted")
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            Log.e("SERVICE_SOCKET", "checkServerTrusted : $authType | X509Certificate length : ${chain.size}")
            // Throws CertificateException for an untrusted chain, which aborts the TLS handshake.
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate?> {
            return arrayOfNulls(0)
        }
    }


    inner class LocalBinder : Binder()

    companion object {
        @JvmStatic
        fun videoLoadToJson(videoLoad: VideoLoad): JSONObject {
            val json = JSONObject()

            json.put("id", videoLoad.videoId)
            json.put("url", videoLoad.url)
            json.put("video_duration", videoLoad.duration)
            json.put("video_length", videoLoad.length)
            json.put("polyline", videoLoad.polyline)

            val array = JSONArray()
            videoLoad.sections?.let {
                for (value in it) {
                    val section = JSONObject()

                    section.put("distance", value.distance)
                    section.put("elevation", value.elevation)
                    section.put("position", value.position)
                    // Rounds the slope to two decimals, e.g. 0.12345 gives 12.345, then 12, then
                    // 0.12, and 0.125 gives 12.5, then 13, then 0.13.
                    section.put("slope", (100f * value.slope).roundToInt() / 100f)

                    array.put(section)
                }
            }
            json.put("sections", array)

            json.put("primary_color", videoLoad.primaryColor)
            json.put("secondary_color", videoLoad.secondaryColor)
            json.put("training_mode", videoLoad.trainingMode)
            json.put("is_equipment_interactive", videoLoad.isEquipmentInteractive)
            json.put("video_resume_time", videoLoad.videoResumeTime)

            val intervals = JSONArray()
            videoLoad.coachingIntervals?.let {
                for (interval in it) {
                    val position = interval.time
                    val `val` = interval.value
                    val percentage = interval.percent
                    val coaching_type = interval.type

                    val json_array = JSONObject()
                    json_array.put("position", position)
                    json_array.put("value", `val`)
                    json_array.put("percentage", percentage)
                    // The coaching type is sent as its enum constant name.
                    json_array.put("coaching_type", coaching_type.name)
                    intervals.put(json_array)
                }
            }
            json.put("coaching_intervals", intervals)

            json.put("equipment_type", videoLoad.equipmentType)
            json.put("soundAvailable", videoLoad.isSoundAvailable)

            return json
        }
    }
}
