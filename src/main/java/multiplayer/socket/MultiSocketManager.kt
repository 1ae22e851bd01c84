/*
 * Drives one multiplayer race room over a Socket.IO socket inherited from SocketClient. connect
 * registers the listeners and opens the socket, the connect event triggers emitHandshake, and a
 * successful HandshakeCallback enables the emits guarded by handshakeDone. The listeners and
 * callbacks read and write the public fields directly, so the calls must run in this order:
 * connect, then handshake, then player updates and training completion.
 */
package multiplayer.socket

import timber.log.Timber
import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.socket.SocketClient
import app.state.UserContext
import com.google.gson.Gson
import equipment.EquipmentManager
import Ce.MultiplayerSocketListener
import prefkeys.UrlConstants
import race.data.BroadcasterDataMulti
import race.data.HandShake
import race.data.PlayerData
import race.data.TrainingCompletedData
import race.data.UpdateDataPlayer
import org.json.JSONObject
import java.util.TimerTask

class MultiSocketManager(
    val roomId: Int,
    val user: UserContext,
    isPreprod: Boolean,
    val multiInterface: MultiplayerSocketListener,
    val tokenManager: AuthSessionStore
) : SocketClient(multiInterface) {

    val tag = MultiSocketManager::class.java.simpleName

    init {
        val baseUrl = UrlConstants.sharingUrl
        // The system property socket.race.url points the race socket at another host (e.g. the local stand-in).
        urlSocket = System.getProperty("socket.race.url")
            ?: if (isPreprod) "https://preprod.trainingapp.example:7000" else "https://multiplayer-middleware.trainingapp.example:443"
    }

    /**
     * Holds the latest elapsedTime from a broadcast, and is_started polling begins once it is at
     * least -10.
     */
    var countdown = 0
    /**
     * Epoch millis of the last broadcast accepted by the 800 ms throttle; the starting value of 0
     * lets the first one through.
     */
    var lastBroadcastTime: Long = 0
    /**
     * Set by broadcasts and by the handshake reply, cleared on disconnect, and checked by
     * emitTrainingCompleted and emitPlayerData.
     */
    var handshakeDone = false
    /**
     * Holds the last is_started answer, and while it is false each accepted broadcast asks again.
     */
    var started = false
    /**
     * Replaced on each accepted broadcast, and because status and statusCopy are parsed separately
     * they are distinct objects.
     */
    var status: BroadcasterDataMulti = BroadcasterDataMulti()
    var statusCopy: BroadcasterDataMulti = BroadcasterDataMulti()
    /**
     * True after a successful handshake and false after a disconnect, and emitHandshake returns at
     * once while it is true.
     */
    var connected2 = false
    var socketClosed = false

    val connectListener = ConnectListener(this)
    val errorListener = ErrorListener(this)
    val disconnectListener = DisconnectListener(this)
    val broadcastListener = BroadcasterDataListener(this)

    /**
     * If socket is still null after super.connect, nothing is registered or opened, since each
     * call goes through the safe-call operator.
     */
    override fun connect() {
        super.connect()
        socket?.on("connect", connectListener)
        socket?.on("broadcaster_data", broadcastListener)
        socket?.on("disconnect", disconnectListener)
        socket?.on("connect_error", errorListener)
        // Opens the connection on the socket's event thread
        socket?.connect()
    }

    override fun disconnect() {
        super.disconnect()
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Socket disconnect - Room id:$roomId"
        )
        socketClosed = true
    }

    fun emitHandshake() {
        // This stops a second handshake once a successful one has set connected2.
        if (connected2) return
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Emit handshake - Room id:$roomId"
        )
        val equipmentManager = EquipmentManager.getInstance()
        val currentSocket = socket ?: return
        val jsonParser = Gson()
        val avatarUrl = user.apiLoadedUser?.avatarUrl
        val equipmentName = equipmentManager.getEquipmentName()
        val manufacturerId = equipmentManager.getProfile().manufacturerId
        val modelId = equipmentManager.getProfile().modelId
        val modelName = equipmentManager.getProfile().modelName
        val profileName = equipmentManager.getProfileName()
        // The access token and the equipment and profile names are asserted non-null, so a null
        // one throws before anything is sent. A missing user sends an empty name and id 0.
        val accessToken = tokenManager.getAccessToken()!!
        val username = user.apiLoadedUser?.username ?: ""
        val userId: Int = user.apiLoadedUser?.id ?: 0
        currentSocket.emit(
            "handshake",
            JSONObject(
                jsonParser.toJson(
                    HandShake(
                        roomId = roomId, avatarUrl = avatarUrl, equipmentProtocol = equipmentName!!,
                        equipmentManufacturerId = manufacturerId, equipmentModelId = modelId,
                        equipmentManufacturerName = modelName!!, equipmentModelName = profileName!!,
                        userAccessToken = accessToken, userName = username, userId = userId
                    )
                )
            ),
            HandshakeCallback(this)
        )
    }

    /**
     * This timer task only re-sends the handshake, and HandshakeCallback runs it directly after
     * its 10 s delay.
     */
    class ReconnectTask(private val manager: MultiSocketManager) : TimerTask() {
        override fun run() {
            manager.emitHandshake()
        }
    }

    fun emitTrainingCompleted(elapsedTime: Int) {
        // Nothing is sent before the handshake completes or after a disconnect.
        if (!handshakeDone) return
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Emit training completed - Room id:$roomId"
        )
        Timber.tag(tag)
        Timber.d("emit training completed in time : $elapsedTime")
        val currentSocket = socket ?: return
        val userId: Int = user.apiLoadedUser?.id ?: 0
        currentSocket.emit(
            "training_completed",
            JSONObject(Gson().toJson(TrainingCompletedData(roomId, userId, elapsedTime))),
            TrainingCompletedCallback(this)
        )
    }

    /**
     * Sends one live sample with no acknowledgement, and speed must be non-null or the call
     * throws.
     */
    fun emitPlayerData(
        feeling: Int, speed: Float?, heartRate: Int, distance: Float, power: Int,
        calories: Int, resistance: Int, slope: Float, lat: Double, lon: Double,
        radius: Long, start: Boolean
    ) {
        if (!handshakeDone) return
        val currentSocket = socket ?: return
        val jsonParser = Gson()
        val userId: Int = user.apiLoadedUser?.id ?: 0
        currentSocket.emit(
            "update_player_data",
            JSONObject(
                jsonParser.toJson(
                    UpdateDataPlayer(
                        userId, roomId,
                        PlayerData(feeling, speed!!, heartRate, distance, power, calories, resistance, slope, lat, lon, radius, start)
                    )
                )
            )
        )
    }
}
