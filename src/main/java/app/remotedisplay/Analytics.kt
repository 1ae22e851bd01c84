package app.remotedisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog.RemoteDeviceEvent
import app.remotedisplay2.RemoteDisplayPlayerObject
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.remotedisplay.model.json.BroadcasterData
import com.jalrilia.remotedisplay.model.json.CheckPairResponse
import com.jalrilia.remotedisplay.model.json.Dissociate
import com.jalrilia.remotedisplay.model.json.DissociateResponse
import com.jalrilia.remotedisplay.model.json.Handshake
import com.jalrilia.remotedisplay.model.json.HandshakeResponse
import com.jalrilia.remotedisplay.model.json.VideoLoad
import com.jalrilia.remotedisplay.model.json.VideoPause
import com.jalrilia.remotedisplay.model.json.VideoPlay
import com.jalrilia.remotedisplay.model.json.VideoStop
import com.jalrilia.remotedisplay.model.json.VideoTime
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.Locale
import unnamed.remember

/**
 * Remote display manager and tracking state.
 *
 * Requests go as intents to the remote socket service (action = event name, payload in the
 * "json_data" extra); its local broadcasts update the connection state here and are re-emitted on
 * [events]. Tracking calls (track, identify, logEvent...) are written to the log: no analytics
 * service is rebuilt here.
 */
object Analytics {
    private const val TAG = "Analytics"
    private const val SERVICE_CLASS = "remote.socket.RemoteSocketService"

    /** State of a display panel (map, rank, chart); [value] is what is stored and sent. */
    enum class ModeState(val value: String) { DISABLE("DISABLE"), GLOBAL("GLOBAL"), ZOOM("ZOOM") }

    /** A command value; [text] is its name, so Value.valueOf(text) reads a stored value back. */
    enum class Value {
        DISABLE, GLOBAL, ZOOM, MUTE, UNMUTE, SPEED, POWER;

        val text: String get() = name
    }

    /** A display command: preference [key], [defaultValue], and the [format] of the sent text. */
    enum class Command(val key: String, val defaultValue: Value, val format: String) {
        CHART("remote_chart_state", Value.GLOBAL, "CHART:%1s"),
        RANK("remote_rank_state", Value.GLOBAL, "RANK:%1s"),
        MAP("remote_map_state", Value.GLOBAL, "MAP:%1s"),
        MAIN_VALUE("remote_main_value", Value.POWER, "MAIN_VALUE:%1s"),
        SOUND("remote_sound", Value.UNMUTE, "SOUND:%1s")
    }

    /** Remote device events, for the device selection and add screens. */
    val events = MutableSharedFlow<RemoteDeviceEvent>(extraBufferCapacity = 16)

    /** Tracking switch. */
    @JvmStatic var enabled = true
    val isEnabled: Boolean get() = enabled

    /** Whether the socket service reached the backend (its handshake succeeded). */
    @JvmStatic var isConnectedToBackend = false
    /** Whether a display is paired. */
    @JvmStatic var isConnected = false
    @JvmStatic var connectedDevice: JalriliaRemoteDevice? = null
    @JvmStatic var currentRemoteAssociate: JalriliaRemoteDevice? = null
    @JvmStatic var lastDevice: JalriliaRemoteDevice? = null
    /** Intent that starts the socket service (set by whoever prepares the connection). */
    @JvmStatic var loadIntent: Intent? = null
    /** Video position reported by the display, in ms. */
    @JvmStatic var positionMs = 0L
    /** Identifier of the tracked user or device. */
    var identity: String? = null
        private set

    val available: Boolean get() = isConnectedToBackend
    val connected: Boolean get() = isConnected

    private var receiver: BroadcastReceiver? = null

    /** The code of the display last asked to pair. */
    private var pairing: String? = null

    /** The app's context, for the stored displays: the first one that starts the socket service. */
    private var appContext: Context? = null

    fun getRemoteDisplay(): JalriliaRemoteDevice? = if (isConnected) connectedDevice else null

    // Remote display

    /** Starts the socket service with [intent] (nothing when null) and listens to its replies. */
    fun startRemoteService(context: Context, intent: Intent?) {
        intent ?: return
        listen(context)
        context.startService(intent)
    }

    /** Sends one request to the socket service. */
    fun sendIntent(context: Context, intent: Intent) = startRemoteService(context, intent)

    private fun request(context: Context, action: String, data: java.io.Serializable? = null) =
        sendIntent(context, Intent().setClassName(context, SERVICE_CLASS).setAction(action)
            .apply { data?.let { putExtra("json_data", it) } })

    /** Pairs with the display whose code is [name]; [uid] is this device's identifier. */
    fun connect(context: Context, name: String, uid: String, user: UserObject) {
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
        events.tryEmit(RemoteDeviceEvent.Connecting())
        pairing = name
        request(context, "handshake", Handshake(uid, name, Build.MODEL, "mobile", user.username, user.avatarUrl,
            versionName, context.applicationInfo.loadLabel(context.packageManager).toString(),
            Locale.getDefault().language, false))
    }

    /** Sends a formatted command ("MAP:ZOOM") to the display. */
    fun sendToDisplay(context: Context, command: String) {
        val browserId = connectedDevice?.browserId ?: return
        request(context, "sendCommand", com.jalrilia.remotedisplay.model.json.Command(browserId, command))
    }

    /** Unpairs the connected display from this device ([deviceId]); the socket service sends "dissociate". */
    fun dissociateDevice(context: Context, deviceId: String) {
        request(context, "dissociate", Dissociate(deviceId, connectedDevice?.browserId ?: "No Browser ID"))
    }

    /** Loads [videoLoad] on the display; the socket service sends "video_load". */
    fun loadVideo(context: Context, videoLoad: VideoLoad) = request(context, "video_load", videoLoad)

    /** Plays the loaded video [hash] on the display at [speed]; the socket service sends "video_play". */
    fun playVideo(context: Context, hash: String?, speed: Double) = request(context, "video_play", VideoPlay(hash, speed))

    /** Pauses the loaded video [hash] on the display; the socket service sends "video_pause". */
    fun pauseVideo(context: Context, hash: String?) = request(context, "video_pause", VideoPause(hash))

    fun releaseVideo(context: Context, hash: String?) {
        request(context, "video_stop", VideoStop(hash))
    }

    fun sendRemoteDisplayClick(context: Context, deviceId: String) = logEvent(context, "REMOTE_DISPLAY:$deviceId")

    /** A connected display's close (the device selection), or a new scan: this device ([deviceIdentifier]) leaves its paired display. */
    fun onDeviceRefresh(context: Context, deviceIdentifier: String?) {
        listen(context)
        if (isConnected && deviceIdentifier != null) dissociateDevice(context, deviceIdentifier)
    }

    fun trackSelection(context: Context, name: String?) = logEvent(context, "REMOTE_SELECTION:$name")

    fun trackAssociation(context: Context, name: String?) {
        connectedDevice = currentRemoteAssociate
        isConnected = currentRemoteAssociate != null
        logEvent(context, "REMOTE_ASSOCIATION:$name")
    }

    /** Sends the live values of a multiplayer ride to the display. */
    fun trackMultiplayer(context: Context, power: Number, heartRate: Number, speed: Number, cadence: Number,
                         distance: Number, totalTime: Number, calories: Number, gradePercent: Number,
                         intensity: Number, watts: Number, beltSpeed: Number, teleported: Boolean,
                         players: List<*>, finishedPlayers: List<*>, player: RemoteDisplayPlayerObject,
                         percentage: Number) {
        val all = ArrayList<RemoteDisplayPlayerObject>()
        (players + finishedPlayers).filterIsInstanceTo(all)
        all.add(player)
        broadcast(context, power, heartRate, speed, cadence, distance, totalTime, calories, gradePercent,
            intensity, watts, beltSpeed, teleported, all, percentage)
    }

    /** Sends the live values of a solo ride to the display. */
    fun trackSolo(context: Context, power: Number, heartRate: Number, speed: Number, cadence: Number,
                  distance: Number, totalTime: Number, calories: Number, gradePercent: Number,
                  intensity: Number, counter: Number, beltSpeed: Number, teleported: Boolean,
                  contributors: Collection<*>, player: RemoteDisplayPlayerObject, second: Int,
                  percentage: Number) {
        Log.d(TAG, "solo second $second, ${contributors.size} contributors")
        broadcast(context, power, heartRate, speed, cadence, distance, totalTime, calories, gradePercent,
            intensity, counter, beltSpeed, teleported, arrayListOf(player), percentage)
    }

    private fun broadcast(context: Context, power: Number, heartRate: Number, speed: Number, cadence: Number,
                          distance: Number, totalTime: Number, calories: Number, gradePercent: Number,
                          intensity: Number, level: Number, incline: Number, slipstream: Boolean,
                          players: ArrayList<RemoteDisplayPlayerObject>, percentage: Number) {
        if (!isConnected) return
        request(context, "broadcaster_data", BroadcasterData(power.toShort(), cadence.toInt(), speed.toFloat(),
            heartRate.toInt(), distance.toInt(), totalTime.toLong(), calories.toInt(), gradePercent.toFloat(),
            intensity.toInt(), level.toInt(), incline.toFloat(), slipstream, players, percentage.toFloat()))
    }

    /** Applies a reply of the socket service to the state and re-emits it as an event. */
    internal fun onReply(intent: Intent) {
        val data = intent.getSerializableExtra("json_data")
        when (intent.action) {
            "handshake" -> {
                val reply = data as? HandshakeResponse
                isConnectedToBackend = reply?.success == true
                val device = reply?.toRemoteDevice()
                if (isConnectedToBackend && device != null) {
                    // A paired display is stored, so the device selection lists it.
                    appContext?.let { JalriliaDatabase.getInstance(it).remoteDeviceDao.remember(device) }
                    lastDevice = device
                    connectedDevice = device
                    isConnected = true
                    events.tryEmit(RemoteDeviceEvent.DeviceConnected(device))
                } else {
                    // A refused code names no display: the failed one is the display of the code asked for.
                    events.tryEmit(RemoteDeviceEvent.DeviceFailed(device ?: JalriliaRemoteDevice(browserId = pairing), reply?.error ?: ""))
                }
            }
            "check_pair" -> if ((data as? CheckPairResponse)?.success != true) {
                events.tryEmit(RemoteDeviceEvent.DeviceFailed(lastDevice, lastDevice?.browserId ?: ""))
            }
            "dissociate" -> if ((data as? DissociateResponse)?.success == true) disconnected()
            "internal_disconnect", "web_disconnect" -> {
                if (intent.action == "internal_disconnect") isConnectedToBackend = false
                disconnected()
            }
            "video_time" -> (data as? VideoTime)?.time?.let { positionMs = it }
        }
    }

    private fun disconnected() {
        val device = connectedDevice ?: lastDevice
        isConnected = false
        connectedDevice = null
        device?.let { events.tryEmit(RemoteDeviceEvent.DeviceDisconnected(it)) }
    }

    private fun listen(context: Context) {
        if (receiver != null) return
        appContext = context.applicationContext
        val filter = IntentFilter()
        listOf("handshake", "check_pair", "dissociate", "internal_disconnect", "web_disconnect", "video_time")
            .forEach(filter::addAction)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onReply(intent)
        }.also { LocalBroadcastManager.getInstance(context.applicationContext).registerReceiver(it, filter) }
    }

    // Tracking

    fun track(context: Context, id: String?) {
        identity = id
        Log.d(TAG, "track $id")
    }

    fun track(id: Any?, deviceId: String?) = Log.d(TAG, "track $id on $deviceId")

    fun identify(context: Context, id: String?) {
        identity = id
        Log.d(TAG, "identify $id")
    }

    fun logout(context: Context, id: String?) {
        Log.d(TAG, "logout $id")
        identity = null
    }

    fun logEvent(context: Context, event: Any) {
        if (enabled) Log.d(TAG, "event $event ($identity)")
    }

    fun logException(exception: Exception) = Log.e(TAG, "exception", exception)
}
