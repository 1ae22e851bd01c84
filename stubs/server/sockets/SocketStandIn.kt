/*
 * Stand-in for the app's three Socket.IO hosts, which can't be had here (stubs/README.md): the
 * multiplayer race middleware, the remote display middleware (it plays the web display itself) and
 * the notifications host, each on its own loopback port, served by netty-socketio (which speaks the
 * protocol of the app's io.socket client). Only the app-level events are written here. The race and
 * notification hosts read the backend stand-in's store: its users' tokens, its group rides, and the
 * notifications it raises.
 */
package stubs.server

import com.corundumstudio.socketio.AckRequest
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import org.junit.rules.ExternalResource
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The URLs of one run of the three hosts; the settings `socket.race.url`, `socket.remote.url`, `socket.notifications.url` hold them for the app. */
class SocketHosts(val race: String, val remote: String, val notifications: String)

/** Starts and stops the socket stand-ins. */
object SocketStandIn {
    const val RACE_SETTING = "socket.race.url"
    const val REMOTE_SETTING = "socket.remote.url"
    const val NOTIFICATIONS_SETTING = "socket.notifications.url"

    private val running = ConcurrentHashMap<SocketHosts, List<AutoCloseable>>()

    /** Starts the three hosts on free loopback ports, beside the backend stand-in whose [store] they read (none: any token, no pushes). */
    @JvmStatic
    @JvmOverloads
    fun start(store: Store? = null): SocketHosts {
        val race = RaceHost(store)
        val remote = RemoteDisplayHost()
        val notifications = NotificationHost(store)
        val hosts = SocketHosts(race.url, remote.url, notifications.url)
        running[hosts] = listOf(race, remote, notifications)
        return hosts
    }

    /** The running host of [hosts] of type [T] (a test reads what it holds). */
    fun <T> host(hosts: SocketHosts, type: Class<T>): T = running[hosts].orEmpty().filterIsInstance(type).single()

    @JvmStatic
    fun stop(hosts: SocketHosts) {
        // Netty's graceful shutdown waits seconds for quiet: the hosts close in the background (new ones take new ports).
        running.remove(hosts)?.forEach { host -> Thread(host::close, "socket-stand-in-stop").apply { isDaemon = true }.start() }
    }
}

/** `RuleChain.outerRule(backend).around(SocketStandInRule(backend))`: runs the hosts beside the backend stand-in and sets the three settings. */
class SocketStandInRule(private val backend: BackendStandInRule? = null) : ExternalResource() {
    lateinit var hosts: SocketHosts
        private set

    override fun before() {
        hosts = SocketStandIn.start(backend?.let { BackendStandIn.store(it.url) })
        System.setProperty(SocketStandIn.RACE_SETTING, hosts.race)
        System.setProperty(SocketStandIn.REMOTE_SETTING, hosts.remote)
        System.setProperty(SocketStandIn.NOTIFICATIONS_SETTING, hosts.notifications)
    }

    override fun after() {
        SocketStandIn.stop(hosts)
        listOf(SocketStandIn.RACE_SETTING, SocketStandIn.REMOTE_SETTING, SocketStandIn.NOTIFICATIONS_SETTING).forEach { System.clearProperty(it) }
    }
}

/** Runs the backend stand-in and the socket stand-ins together until the process is ended; prints their URLs. */
fun main() {
    val url = BackendStandIn.start()
    val hosts = SocketStandIn.start(BackendStandIn.store(url))
    println("backend stand-in: $url (v4: ${url}v4/, v3: ${url}v3/)")
    println("sockets: race ${hosts.race}, remote display ${hosts.remote}, notifications ${hosts.notifications}")
    Thread.currentThread().join()
}

/** One Socket.IO server on a free loopback port; events come as JSON objects (maps) and replies go as maps. */
abstract class SocketHost : AutoCloseable {
    protected val server: SocketIOServer
    val url: String

    init {
        val port = ServerSocket(0).use { it.localPort }
        server = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = port })
        url = "http://127.0.0.1:$port"
    }

    /** Registers the handler of a client event; [handler] answers the ack, if the client asked for one, with its result. */
    protected fun on(event: String, handler: (SocketIOClient, Map<String, Any?>) -> Map<String, Any?>?) {
        server.addEventListener(event, Any::class.java) { client, data, ack: AckRequest ->
            @Suppress("UNCHECKED_CAST")
            val reply = handler(client, (data as? Map<String, Any?>).orEmpty())
            if (ack.isAckRequested && reply != null) ack.sendAckData(reply)
        }
    }

    protected fun start() = server.start()

    override fun close() = server.stop()
}

private fun Map<String, Any?>.int(key: String): Int? = (this[key] as? Number)?.toInt() ?: (this[key] as? String)?.toIntOrNull()
private fun Map<String, Any?>.num(key: String): Double? = (this[key] as? Number)?.toDouble() ?: (this[key] as? String)?.toDoubleOrNull()

/**
 * The multiplayer race: players join a room by handshake, their updates are merged into the room's
 * state, which is broadcast to everyone in it (broadcaster_data); finishers are recorded in order.
 */
class RaceHost(private val store: Store?) : SocketHost() {
    private class Racer(val userId: Int, val username: String, val avatarUrl: String, val isBot: Boolean, val isVirtual: Boolean, var client: SocketIOClient) {
        val data = LinkedHashMap<String, Any?>()
        var finishTime: Long? = null
    }

    private class Room(val id: Int, val startAt: Long) {
        val racers = LinkedHashMap<Int, Racer>()
        val finished = ArrayList<Racer>()
    }

    private val rooms = HashMap<Int, Room>()

    /** The values of the race's player data that the room keeps and sends back (DataPlayer's keys). */
    private val dataKeys = listOf("distance_m", "speed_km_h", "cadence_rpm", "power_w", "heart_rate_bpm", "slope", "latitude", "longitude")

    init {
        on("handshake") { client, hs -> synchronized(rooms) { handshake(client, hs) } }
        on("update_player_data") { client, update ->
            synchronized(rooms) {
                val room = rooms[update.int("room_id")]
                val racer = room?.racers?.get(update.int("user_id"))?.takeIf { it.client.sessionId == client.sessionId }
                @Suppress("UNCHECKED_CAST")
                val data = update["data"] as? Map<String, Any?>
                if (racer != null && data != null) {
                    dataKeys.forEach { k -> if (data.containsKey(k)) racer.data[k] = data[k] }
                    broadcast(room)
                }
            }
            null
        }
        on("is_started") { _, request ->
            synchronized(rooms) {
                val room = rooms[request.int("room_id") ?: request.int("roomId")]
                mapOf("is_started" to (room != null && System.currentTimeMillis() >= room.startAt))
            }
        }
        on("training_completed") { client, done ->
            synchronized(rooms) {
                val room = rooms[done.int("room_id") ?: done.int("roomId")]
                val racer = room?.racers?.get(done.int("user_id") ?: done.int("userId"))?.takeIf { it.client.sessionId == client.sessionId }
                if (room == null || racer == null) return@synchronized mapOf("success" to false, "error" to "Not in this room")
                if (racer.finishTime == null) {
                    racer.finishTime = (done.num("elapsed_time") ?: done.num("elapsedTime"))?.toLong() ?: elapsed(room)
                    room.finished += racer
                }
                broadcast(room)
                mapOf("success" to true)
            }
        }
        server.addDisconnectListener { client ->
            synchronized(rooms) { rooms.values.forEach { room -> room.racers.values.removeIf { it.client.sessionId == client.sessionId && it.finishTime == null } } }
        }
        start()
    }

    private fun handshake(client: SocketIOClient, hs: Map<String, Any?>): Map<String, Any?> {
        val roomId = hs.int("room_id") ?: return mapOf("success" to false, "error" to "No room")
        val userId = hs.int("user_id") ?: 0
        // With the backend's store: the token must be the user's, and the room a planned group ride.
        val ride = store?.let { s ->
            synchronized(s) {
                val user = (hs["user_access_token"] as? String)?.let { s.userByToken(it) }
                if (user == null || user.id != userId) return mapOf("success" to false, "error" to "Unauthenticated")
                s.multiplayers.values.firstOrNull { it.get("room_id")?.asInt == roomId } ?: return mapOf("success" to false, "error" to "Room not found")
            }
        }
        val room = rooms.getOrPut(roomId) { Room(roomId, ride?.get("start_time")?.asLong ?: System.currentTimeMillis()) }
        val present = room.racers[userId]
        if (present != null && present.client.sessionId != client.sessionId && present.client.isChannelOpen) {
            return mapOf("success" to false, "error" to "User already exists")
        }
        if (hs["is_spectator"] != true) {
            room.racers[userId] = Racer(userId, hs["username"] as? String ?: "", hs["avatar_url"] as? String ?: "",
                hs["is_bot"] == true, hs["is_virtual_player"] == true, client).also { r -> present?.let { r.data.putAll(it.data); r.finishTime = it.finishTime } }
        }
        client.joinRoom("room-$roomId")
        return mapOf("success" to true)
    }

    /** A room's riders' last values, by user id, and its finishers' ids in order. */
    fun riders(roomId: Int): Map<Int, Map<String, Any?>> = synchronized(rooms) { rooms[roomId]?.racers?.mapValues { HashMap(it.value.data) }.orEmpty() }
    fun finishers(roomId: Int): List<Int> = synchronized(rooms) { rooms[roomId]?.finished?.map { it.userId }.orEmpty() }

    /** The race's time since its start, in milliseconds (the app's onTimeSync takes broadcaster_data.elapsed_time so). */
    private fun elapsed(room: Room) = (System.currentTimeMillis() - room.startAt).coerceAtLeast(0)

    /** The room's state: players ranked by finish order, then by distance ridden. */
    private fun broadcast(room: Room) {
        val distance = { r: Racer -> (r.data["distance_m"] as? Number)?.toDouble() ?: 0.0 }
        val ranked = room.finished + room.racers.values.filter { it.finishTime == null }.sortedByDescending(distance)
        val players = ranked.mapIndexed { i, r ->
            // In the slipstream: another rider less than 10 m ahead.
            val slipstream = r.finishTime == null && ranked.any { o -> o !== r && o.finishTime == null && distance(o) - distance(r) in 0.01..10.0 }
            mapOf("user_id" to r.userId, "rank" to i + 1, "username" to r.username, "avatar_url" to r.avatarUrl, "is_bot" to r.isBot,
                "status" to if (r.finishTime != null) "finished" else if (System.currentTimeMillis() >= room.startAt) "riding" else "waiting",
                "is_virtual_player" to r.isVirtual, "isFinish" to (r.finishTime != null), "time" to (r.finishTime ?: elapsed(room)),
                "data" to r.data + mapOf("time" to elapsed(room), "slipstream" to slipstream))
        }
        val finished = room.finished.mapIndexed { i, r ->
            mapOf("user_id" to r.userId, "username" to r.username, "avatar_url" to r.avatarUrl, "time" to r.finishTime, "rank" to i + 1)
        }
        server.getRoomOperations("room-${room.id}").sendEvent("broadcaster_data",
            mapOf("room_id" to room.id, "elapsed_time" to elapsed(room), "players" to players, "players_finished" to finished))
    }
}

/**
 * The remote display: this host plays the web displays open on it, each showing its pairing code
 * ([codes]; a blank or other code is refused). A phone pairs by handshake, loads a video, and the
 * display plays it on its own clock, sending video_time (in ms) every second and video_end at the video's end.
 */
class RemoteDisplayHost(private val codes: Set<String> = DISPLAY_CODES) : SocketHost() {
    companion object {
        /** The codes of the web displays open here. */
        val DISPLAY_CODES = setOf("4821", "display-7")
    }

    private class Display(val browserId: String, var phone: SocketIOClient, val deviceId: String) {
        var videoId: String? = null
        var duration = 0.0
        var position = 0.0
        var speed = 0.0
        var playing = false
        /** The training's live values last sent to the display (broadcaster_data), which it shows. */
        var live: Map<String, Any?>? = null
    }

    private val displays = HashMap<String, Display>()
    private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "remote-display-clock").apply { isDaemon = true } }

    init {
        on("handshake") { client, hs ->
            synchronized(displays) {
                val browserId = (hs["web_id"] as? String)?.takeIf { it in codes } ?: return@synchronized mapOf("success" to false, "error" to "Unknown display code", "code" to 404)
                val deviceId = hs["device_id"] as? String ?: ""
                val display = displays[browserId]
                if (display != null && display.deviceId != deviceId && display.phone.isChannelOpen) {
                    return@synchronized mapOf("success" to false, "error" to "Display already paired", "code" to 409)
                }
                displays[browserId] = Display(browserId, client, deviceId)
                client.set("browser_id", browserId)
                mapOf("success" to true, "code" to 200, "otherClient" to mapOf("ip" to "127.0.0.1",
                    "browser" to mapOf("browser_id" to browserId, "browser" to "Display", "device" to "Web display")))
            }
        }
        on("check_pair") { client, pair ->
            synchronized(displays) {
                val display = displays[pair["browser_id"] as? String]
                if (display != null && display.deviceId == pair["device_id"]) {
                    display.phone = client
                    client.set("browser_id", display.browserId)
                    mapOf("success" to true, "code" to 200)
                } else mapOf("success" to false, "error" to "Not paired", "code" to 404)
            }
        }
        on("dissociate") { _, d -> synchronized(displays) { unpair(d["browser_id"] as? String) } }
        on("disconnectMe") { client, _ -> synchronized(displays) { unpair(client.get<String>("browser_id")) } }
        on("mobile_disconnect") { client, _ -> synchronized(displays) { unpair(client.get<String>("browser_id")) }; null }
        on("video_load") { client, load ->
            command(client, load) { d ->
                d.videoId = load["id"]?.toString()
                d.duration = load.num("video_duration") ?: 0.0
                d.position = load.num("video_resume_time") ?: 0.0
                d.playing = false
                client.sendEvent("video_loaded", mapOf("id" to d.videoId, "success" to true))
                if (d.position > 0) client.sendEvent("video_resume", mapOf("id" to d.videoId))
            }
        }
        on("video_play") { client, play -> command(client, play) { d -> d.speed = play.num("speed") ?: 1.0; d.playing = true } }
        on("video_speed") { client, s -> command(client, s) { d -> d.speed = s.num("speed") ?: d.speed } }
        on("video_pause") { client, p -> command(client, p) { d -> d.playing = false } }
        on("video_stop") { client, s -> command(client, s) { d -> d.playing = false; d.position = 0.0 } }
        on("broadcaster_data") { client, data ->
            synchronized(displays) { mapOf("video_time" to (displays[client.get<String>("browser_id")]?.also { it.live = data }?.position?.toInt() ?: 0)) }
        }
        on("sendCommand") { _, c ->
            synchronized(displays) {
                if (displays.containsKey(c["browser_id"] as? String)) mapOf("success" to true, "message" to c["command"])
                else mapOf("success" to false, "error" to "Not paired")
            }
        }
        clock.scheduleAtFixedRate({ synchronized(displays) { displays.values.forEach(::tick) } }, 1, 1, TimeUnit.SECONDS)
        start()
    }

    /** What the display of [code] shows: its video, whether it plays, and the live values last sent. */
    fun shown(code: String): Map<String, Any?>? = synchronized(displays) {
        displays[code]?.let { mapOf("video" to it.videoId, "playing" to it.playing, "live" to it.live) }
    }

    /** One second of the display's playback at its speed. */
    private fun tick(d: Display) {
        if (!d.playing) return
        d.position = (d.position + d.speed).coerceAtMost(d.duration)
        d.phone.sendEvent("video_time", mapOf("id" to d.videoId, "speed" to d.speed, "time" to (d.position * 1000).toLong()))
        if (d.position >= d.duration) {
            d.playing = false
            d.phone.sendEvent("video_end", mapOf("id" to d.videoId))
        }
    }

    private fun unpair(browserId: String?): Map<String, Any?> {
        val display = displays.remove(browserId) ?: return mapOf("success" to false, "error" to "Not paired", "code" to 404)
        display.phone.sendEvent("web_disconnect")
        return mapOf("success" to true, "code" to 200)
    }

    /** A video command on the phone's paired display, answered with the video id (and speed). */
    private fun command(client: SocketIOClient, cmd: Map<String, Any?>, apply: (Display) -> Unit): Map<String, Any?> = synchronized(displays) {
        val display = displays[client.get<String>("browser_id")] ?: return mapOf("id" to cmd["id"], "success" to false, "error" to "Not paired", "code" to 404)
        apply(display)
        mapOf("id" to display.videoId, "speed" to display.speed, "success" to true, "code" to 200)
    }

    override fun close() {
        clock.shutdownNow()
        super.close()
    }
}

/** The notifications host: a user's app joins by handshake and is told of what the backend raises for that user. */
class NotificationHost(private val store: Store?) : SocketHost() {
    // An event goes with its data (the app's new_multiplayer_game listener drops one without).
    private val push: (String, Int, Map<String, Any?>?) -> Unit = { event, userId, data ->
        server.getRoomOperations("user-$userId").let { if (data != null) it.sendEvent(event, data) else it.sendEvent(event) } }

    init {
        on("handshake") { client, hs ->
            val userId = hs.int("user_id")
            if (userId == null || userId < 0 || (store != null && synchronized(store) { store.users[userId] } == null)) {
                mapOf("success" to false, "error" to "Unknown user")
            } else {
                client.joinRoom("user-$userId")
                mapOf("success" to true)
            }
        }
        store?.pushes?.add(push)
        start()
    }

    override fun close() {
        store?.pushes?.remove(push)
        super.close()
    }
}
