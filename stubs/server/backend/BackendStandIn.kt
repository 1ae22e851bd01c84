/*
 * Stand-in for the app's REST backend, which can't be had here: the v4 API (every Retrofit service
 * of the app) and the older v3 layer (the legacy service and the request classes that build their
 * paths by hand), served on this machine's loopback from an in-memory store seeded from
 * catalogue.json beside this file (stubs/README.md). The app's signing parameters and the keys it
 * loads from its native library are not checked; the bearer token from a login is.
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** Starts and stops stand-in servers; each start gets a fresh store from the catalogue. */
object BackendStandIn {
    private val running = ConcurrentHashMap<String, HttpServer>()
    private val stores = ConcurrentHashMap<String, Store>()

    /** The setting (a system property) that holds the stand-in's root URL for the app: `${backend.url}v4/`, `${backend.url}v3/`. */
    const val URL_SETTING = "backend.url"

    /** The catalogue file: the system property `backend.catalogue`, else the one beside this source. */
    fun catalogueFile(): File =
        File(System.getProperty("backend.catalogue") ?: "stubs/server/backend/catalogue.json")

    /**
     * Starts a server on a free loopback port and gives its root URL, e.g. `http://127.0.0.1:40123/`;
     * the app's v4 base URL is that root plus `v4/`, the v3 one plus `v3/`.
     */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0): String {
        val store = Store(JsonParser.parseString(catalogueFile().readText()).asJsonObject)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val routes = Routes(store)
        server.createContext("/") { exchange -> routes.serve(exchange) }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        running[url] = server
        stores[url] = store
        return url
    }

    @JvmStatic
    fun stop(url: String) {
        running.remove(url)?.stop(0)
        stores.remove(url)
    }

    /** The store of the stand-in running at [url] (the socket stand-ins read its users and group rides). */
    @JvmStatic
    fun store(url: String): Store? = stores[url]
}

/** Runs the stand-in alone until the process is ended (on the port given as argument, else a free one); prints its root URL. */
fun main(args: Array<String>) {
    val url = BackendStandIn.start(args.firstOrNull()?.toInt() ?: 0)
    println("backend stand-in: $url (v4: ${url}v4/, v3: ${url}v3/)")
    Thread.currentThread().join()
}

/** One request: the API version ("v3", "v4" or "" for the other hosts), the path segments after it, query and form values, a JSON body. */
class Req(
    val method: String,
    val version: String,
    val segments: List<String>,
    val params: Map<String, List<String>>,
    val json: JsonElement?,
    val files: Map<String, ByteArray>,
    val user: User?,
    val vars: Map<String, String> = emptyMap(),
    /** The server's own root, e.g. http://127.0.0.1:40123, for the URLs of files it serves. */
    val base: String = "",
) {
    /** The same request without its query, form and body: a list with no filters. */
    fun bare() = Req(method, version, segments, emptyMap(), null, emptyMap(), user, vars, base)

    fun str(name: String): String? = (params[name] ?: params["$name[]"])?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun int(name: String): Int? = str(name)?.toDoubleOrNull()?.toInt()
    fun long(name: String): Long? = str(name)?.toDoubleOrNull()?.toLong()
    fun bool(name: String): Boolean? = str(name)?.let { it == "1" || it.equals("true", true) }

    /** Values of a list parameter, sent as `name[]` or as one comma-separated `name`. */
    fun list(name: String): List<String> =
        (params["$name[]"] ?: params[name]?.flatMap { it.split(',') }).orEmpty().filter { it.isNotEmpty() }

    fun v(name: String): String = vars.getValue(name)
    fun id(name: String): Int = v(name).toIntOrNull() ?: throw ApiError(404, "No query results for ${segments.joinToString("/")}")

    /** Page number (from 1) and page size of a list request. */
    val page: Int get() = (int("page") ?: 1).coerceAtLeast(1)
    val limit: Int get() = (int("limit") ?: int("per_page") ?: int("perPage") ?: int("size") ?: 20).coerceAtLeast(1)

    /** The signed-in user, or the 401 that clears the app's session. */
    fun me(): User = user ?: throw ApiError(401, "Unauthenticated.")
}

/** An error reply, `{message, errors}` with its HTTP status. */
class ApiError(val status: Int, override val message: String, val errors: JsonElement = JsonNull.INSTANCE) : RuntimeException(message)

/** A reply: a JSON body, or raw bytes. */
class Reply(val status: Int, val body: JsonElement?, val bytes: ByteArray? = null, val contentType: String = "application/json")

private class Route(val method: String, val pattern: List<String>, val versions: Set<String>, val handler: (Req) -> Reply) {
    val literals = pattern.count { !it.startsWith("{") }

    fun match(method: String, segments: List<String>): Map<String, String>? {
        if (method != this.method || segments.size != pattern.size) return null
        val vars = HashMap<String, String>()
        for ((p, s) in pattern.zip(segments)) {
            if (p.startsWith("{")) vars[p.trim('{', '}')] = s else if (p != s) return null
        }
        return vars
    }
}

/** The route table and the HTTP plumbing: parses requests, finds the route, writes the envelope. */
abstract class Router(protected val store: Store) {
    private val table = ArrayList<Route>()
    protected val gson = GsonBuilder().serializeNulls().create()

    protected fun route(method: String, path: String, versions: String = "v3 v4", handler: (Req) -> Reply) {
        table += Route(method, path.split('/'), versions.split(' ').toSet(), handler)
    }

    fun serve(exchange: HttpExchange) {
        val reply = try {
            val req = parse(exchange)
            val candidates = table.filter { req.version in it.versions }.mapNotNull { r -> r.match(req.method, req.segments)?.let { r to it } }
            val (route, vars) = candidates.maxByOrNull { it.first.literals }
                ?: throw ApiError(404, "Not found: ${req.method} /${req.version}/${req.segments.joinToString("/")}")
            // One request at a time: the store's collections are plain ones.
            synchronized(store) { route.handler(Req(req.method, req.version, req.segments, req.params, req.json, req.files, req.user, vars, req.base)) }
        } catch (e: ApiError) {
            Reply(e.status, JsonObject().apply { addProperty("message", e.message); add("errors", e.errors) })
        } catch (e: Exception) {
            Reply(500, JsonObject().apply { addProperty("message", e.toString()); add("errors", JsonNull.INSTANCE) })
        }
        // The catalogue's video files (https://media.invalid/.../*.mp4) are served here, on the address the app asked.
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}")
        val bytes = reply.bytes ?: gson.toJson(reply.body ?: JsonNull.INSTANCE).replace(VIDEO_URL, "$base/files/videos/$1").toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(exchange: HttpExchange): Req {
        val all = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it.replace("+", "%2B")) }
        val version = all.firstOrNull()?.takeIf { it == "v3" || it == "v4" } ?: ""
        val segments = if (version.isEmpty()) all else all.drop(1)
        val params = LinkedHashMap<String, MutableList<String>>()
        fun addPairs(text: String?) = text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = decode(it.substringBefore('='))
            params.getOrPut(k) { ArrayList() } += decode(it.substringAfter('=', ""))
        }
        addPairs(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        var json: JsonElement? = null
        val files = HashMap<String, ByteArray>()
        when {
            type.startsWith("application/x-www-form-urlencoded") -> addPairs(String(body))
            type.startsWith("application/json") && body.isNotEmpty() -> json = JsonParser.parseString(String(body))
            type.startsWith("multipart/") -> parseMultipart(body, type.substringAfter("boundary=").trim('"'), params, files)
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        return Req(exchange.requestMethod.uppercase(), version, segments, params, json, files, token?.let { store.userByToken(it) },
            base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"))
    }

    /** Text parts become parameters, file parts (with a filename) files under their field name. */
    private fun parseMultipart(body: ByteArray, boundary: String, params: MutableMap<String, MutableList<String>>, files: MutableMap<String, ByteArray>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            if (head.contains("filename=")) files[name] = content.toByteArray(Charsets.ISO_8859_1)
            else params.getOrPut(name) { ArrayList() } += String(content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private companion object {
        val VIDEO_URL = Regex("https://media\\.invalid/([^\"]+\\.mp4)")
    }
}
