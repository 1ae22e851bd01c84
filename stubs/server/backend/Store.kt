/*
 * The backend stand-in's in-memory store (see BackendStandIn.kt): accounts and tokens, the
 * catalogue's contents, playlists, events and badges, and what users write (likes, favourites,
 * comments, follows, activities, challenges, settings, equipment), with the lists, rankings,
 * statistics and progress computed from them. Seeded from catalogue.json.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** The content kinds of the catalogue, with the type label the app's JSON adapters read. */
enum class Kind(val label: String) { scenic("scenic"), coaching("coaching"), workout("workout"), mapmode("gps_only") }

class User(val id: Int, var username: String, var email: String?, var md5Pwd: String?, val guest: Boolean = false) {
    var fullName = ""
    var gender: String? = null
    var birthdate: String? = null
    var countryId: Int? = null
    var lang = "en"
    var description = ""
    var avatarUrl = ""
    var avatar: ByteArray? = null
    val roles = LinkedHashSet<String>()
    var height: Int? = null
    var weight: Int? = null
    var sports: List<String> = emptyList()
    var sessionPerWeek: Int? = null
    var averageSessionDuration: String? = null
    var ftp: Int? = null
    val followings = LinkedHashSet<Int>()
    var parameters = JsonObject()
    var notificationSettings = JsonObject()
    var privacy = JsonObject()
    var heartRate = JsonObject()
    val equipments = ArrayList<JsonObject>()
    val sensors = ArrayList<JsonObject>()
    val devices = ArrayList<JsonObject>()
    val searchTerms = ArrayList<String>()
    val notifications = ArrayList<JsonObject>()
    var challenge: JsonObject? = null
    val recoveryRequests = ArrayList<Long>()
    val createdAt = System.currentTimeMillis()

    /** Age in whole years from the birthdate (yyyy-MM-dd), or null. */
    fun age(now: Long = System.currentTimeMillis()): Int? = birthdate?.let { Store.parseDay(it) }?.let { ((now - it) / (365.25 * 86_400_000)).toInt() }
}

/** One training session as posted after a training: times in ms, durations in s, distances in m. */
class SessionRec(val id: Int, val start: Long, val end: Long, val duration: Double, val distance: Double, val elevation: Double,
                 val calories: Double, val power: DoubleArray, val speed: DoubleArray, val cadence: DoubleArray, val heartRate: DoubleArray,
                 val samples: JsonArray, val resumeTime: Long?)

class Activity(val id: Int, val userId: Int, val kind: Kind?, val contentId: Int?, val sport: String, val mode: String,
               val equipmentId: Int?, val equipmentType: String?, val timezoneOffset: Int?) {
    val sessions = ArrayList<SessionRec>()
    var statusOverride: String? = null
    val duration get() = sessions.sumOf { it.duration }
    val distance get() = sessions.sumOf { it.distance }
    val elevation get() = sessions.sumOf { it.elevation }
    val calories get() = sessions.sumOf { it.calories }
    val end get() = sessions.maxOf { it.end }
    val start get() = sessions.minOf { it.start }
}

class Store(catalogue: JsonObject) {
    private val ids = AtomicInteger(100_000)
    fun nextId() = ids.incrementAndGet()

    val users = LinkedHashMap<Int, User>()
    private val tokens = java.util.concurrent.ConcurrentHashMap<String, Int>()
    val contents = Kind.entries.associateWith { LinkedHashMap<Int, JsonObject>() }
    val playlists = LinkedHashMap<Int, JsonObject>()
    val events = LinkedHashMap<Int, JsonObject>()
    val eventSubscribers = HashMap<Int, LinkedHashSet<Int>>()
    val badges: List<JsonObject>
    val countries: List<JsonObject>
    val langs: JsonArray
    val languages: List<JsonObject>
    val equipmentModels: List<JsonObject>
    /** The equipment protocols by name id: their technical name and technology, as the app's equipment rows match them. */
    val protocols: Map<String, JsonObject>
    val version: JsonObject
    val advertisement: JsonObject
    val campaignSubscriptions = ArrayList<JsonObject>()
    val activities = LinkedHashMap<Int, Activity>()
    val multiplayers = LinkedHashMap<Int, JsonObject>()
    val issues = ArrayList<Map<String, String?>>()

    /** Likes and comments by target key, e.g. "scenic:3", "playlist:2", "activity:100004", "event:1". */
    val likes = HashMap<String, LinkedHashSet<Int>>()
    val comments = ArrayList<JsonObject>()
    /** Each user's favourites, as target keys in the order they were added. */
    val favorites = HashMap<Int, LinkedHashSet<String>>()

    init {
        val c = catalogue
        countries = c.getAsJsonArray("countries").map { it.asJsonObject }
        langs = c.getAsJsonArray("langs")
        languages = c.getAsJsonArray("languages").map { it.asJsonObject }
        equipmentModels = c.getAsJsonArray("equipments").map { it.asJsonObject }
        protocols = c.getAsJsonArray("protocols").associate { it.asJsonObject.get("name").asString to it.asJsonObject }
        version = c.getAsJsonObject("version")
        advertisement = c.getAsJsonObject("advertisement")
        badges = c.getAsJsonArray("badges").map { it.asJsonObject }
        for (u in c.getAsJsonArray("users").map { it.asJsonObject }) {
            val user = User(u["id"].asInt, u["username"].asString, u.str("email"), u.str("password")?.let { md5(it) })
            user.fullName = u.str("full_name").orEmpty()
            user.gender = u.str("gender")
            user.birthdate = u.str("birthdate")
            user.countryId = u.int("country_id")
            user.description = u.str("description").orEmpty()
            user.avatarUrl = u.str("avatar_url").orEmpty()
            u.getAsJsonArray("roles")?.forEach { user.roles += it.asString }
            users[user.id] = user
        }
        for (u in c.getAsJsonArray("users").map { it.asJsonObject }) {
            u.getAsJsonArray("follows")?.forEach { users[u["id"].asInt]!!.followings += it.asInt }
        }
        val now = System.currentTimeMillis()
        for (kind in Kind.entries) c.getAsJsonArray(kind.name).forEach {
            val o = it.asJsonObject
            // Publication dates are given in days before now, so the newest stay new.
            o.remove("created_days_ago")?.let { d -> o.addProperty("created_at", now / 1000 - (d.asDouble * 86_400).toLong()) }
            contents[kind]!![o["id"].asInt] = o
        }
        c.getAsJsonArray("playlists").forEach { val o = it.asJsonObject; playlists[o["id"].asInt] = o }
        for (e in c.getAsJsonArray("events").map { it.asJsonObject }) {
            // Event dates are given in days from now, so the seeded events stay upcoming, active or over.
            e.addProperty("start_date", now + (e.remove("start_in_days").asDouble * 86_400_000).toLong())
            e.addProperty("end_date", now + (e.remove("end_in_days").asDouble * 86_400_000).toLong())
            e.remove("subscriber_ids")?.asJsonArray?.forEach { eventSubscribers.getOrPut(e["id"].asInt) { LinkedHashSet() } += it.asInt }
            events[e["id"].asInt] = e
        }
        for (a in c.getAsJsonArray("activities").map { it.asJsonObject }) {
            val end = now - (a["days_ago"].asDouble * 86_400_000).toLong()
            val params = a.entrySet().associate { it.key to listOf(it.value.asString) } +
                mapOf("end_time" to listOf(end.toString()), "start_time" to listOf((end - a["duration"].asLong * 1000).toString()))
            postActivity(users[a["user_id"].asInt]!!, null, params)
        }
    }

    // ---- accounts

    fun userByToken(token: String): User? = tokens[token]?.let { users[it] }

    fun issueToken(user: User): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }

    fun findLogin(login: String): User? = users.values.firstOrNull {
        !it.guest && (it.email.equals(login, true) || it.username.equals(login, true))
    }

    fun signUp(username: String, email: String, md5Pwd: String, lang: String?, countryId: Int?, fullName: String?): User {
        val errors = JsonObject()
        if (username.isBlank()) errors.add("userName", JsonArray().apply { add("The user name is required.") })
        if (!email.contains('@')) errors.add("email", JsonArray().apply { add("The email must be a valid email address.") })
        if (users.values.any { it.email.equals(email, true) }) errors.add("email", JsonArray().apply { add("The email has already been taken.") })
        if (users.values.any { it.username.equals(username, true) }) errors.add("userName", JsonArray().apply { add("The user name has already been taken.") })
        if (md5Pwd.isBlank()) errors.add("md5Pwd", JsonArray().apply { add("The password is required.") })
        if (errors.size() > 0) throw ApiError(422, "The given data was invalid.", errors)
        val user = User(nextId(), username, email, md5Pwd)
        user.lang = lang ?: "en"
        user.countryId = countryId
        user.fullName = fullName.orEmpty()
        users[user.id] = user
        return user
    }

    fun guest(): User = User(nextId(), "guest", null, null, guest = true).also { users[it.id] = it }

    fun follow(me: User, other: User, on: Boolean) {
        if (other.id == me.id) throw ApiError(422, "A user can't follow themselves.")
        if (on && me.followings.add(other.id)) notify(other, me, "follow", "${me.username} follows you", "users/${me.id}")
        if (!on) me.followings.remove(other.id)
    }

    fun followers(user: User) = users.values.filter { user.id in it.followings }

    /** Told of each event that the notification socket pushes to a user: (event name, user id, the event's data or none). */
    val pushes = java.util.concurrent.CopyOnWriteArrayList<(String, Int, Map<String, Any?>?) -> Unit>()

    fun push(event: String, userId: Int, data: Map<String, Any?>? = null) = pushes.forEach { it(event, userId, data) }

    fun notify(to: User, from: User, kind: String, subtitle: String, link: String) {
        if (to.id == from.id) return
        to.notifications += obj("id" to nextId(), "title" to kind, "subtitle" to subtitle, "avatar" to userJson(from, to),
            "time" to System.currentTimeMillis() / 1000, "read_at" to null, "link" to link)
        push("new_notif", to.id)
    }

    fun userJson(u: User, viewer: User?, withToken: String? = null): JsonObject {
        val mine = activities.values.filter { it.userId == u.id }
        return obj(
            "id" to u.id, "hashId" to "u${u.id}", "username" to u.username, "fullname" to u.fullName, "gender" to u.gender,
            "birthdate" to u.birthdate, "age" to (u.age() ?: 0), "roles" to u.roles.toList(), "avatar_url" to u.avatarUrl,
            "is_followed" to (viewer != null && u.id in viewer.followings), "is_contributor" to (authored(u.id).isNotEmpty()),
            "country" to u.countryId?.let { country(it) }, "description" to u.description,
            "activity_sessions_count" to mine.sumOf { it.sessions.size }, "followings_count" to u.followings.size,
            "followers_count" to followers(u).size, "badges_count" to badgesOf(u).count { it["unlocked_date"] !is JsonNull },
            "videos_count" to authored(u.id).count { it.first == Kind.scenic },
            "videos_coaching_count" to authored(u.id).count { it.first == Kind.coaching },
            "training_distance" to mine.sumOf { it.distance }.toInt(), "training_duration" to mine.sumOf { it.duration }.toInt(),
            "langId" to languages.firstOrNull { it.str("code") == u.lang }?.int("id"), "unit" to (u.parameters.getAsJsonObject("datas")?.str("distance_unit") ?: "metric"),
            "isNew" to (System.currentTimeMillis() - u.createdAt < 86_400_000), "is_parent" to false, "is_in_party" to false,
            "email" to (if (viewer?.id == u.id) u.email else null), "userAccessToken" to withToken, "ftp" to u.ftp,
        )
    }

    fun authorJson(id: Int?): JsonElement = users[id]?.let { obj("id" to it.id, "username" to it.username, "avatar_url" to it.avatarUrl, "country" to it.countryId?.let { c -> country(c) }) } ?: JsonNull.INSTANCE

    fun country(id: Int): JsonObject? = countries.firstOrNull { it["id"].asInt == id }?.let { obj(*it.entrySet().filter { e -> e.key != "paris2024" }.map { e -> e.key to e.value }.toTypedArray()) }

    // ---- contents

    fun content(kind: Kind, id: Int): JsonObject = contents[kind]!![id] ?: throw ApiError(404, "No query results for model [${kind.name}] $id")

    fun authored(userId: Int) = contents.flatMap { (k, m) -> m.values.filter { it.int("author_id") == userId }.map { k to it } }

    fun key(kind: Kind, id: Int) = "${kind.name}:$id"

    fun activitiesOn(kind: Kind, id: Int) = activities.values.filter { it.kind == kind && it.contentId == id }

    /** An item as the app reads it: the catalogue's fields, its author, counts and the viewer's own state. */
    fun contentJson(kind: Kind, item: JsonObject, viewer: User?): JsonObject {
        val id = item["id"].asInt
        val key = key(kind, id)
        val o = item.deepCopy()
        for (internal in listOf("author_id", "coordinates", "parent_id", "country_id")) o.remove(internal)
        val author = users[item.int("author_id")]?.let { userJson(it, viewer) }
        o.addProperty("type", kind.label)
        o.add("author", author ?: JsonNull.INSTANCE)
        o.add("user", author ?: JsonNull.INSTANCE)
        o.add("country_start", item.int("country_id")?.let { country(it) } ?: JsonNull.INSTANCE)
        o.addProperty("likes_count", likes[key]?.size ?: 0)
        o.addProperty("comments_count", comments.count { it.str("target") == key })
        o.addProperty("has_liked", viewer != null && viewer.id in likes[key].orEmpty())
        o.addProperty("has_commented", viewer != null && comments.any { it.str("target") == key && it.int("user_id") == viewer.id })
        o.addProperty("is_favorite", viewer != null && key in favorites[viewer.id].orEmpty())
        // The scenic model (com.jalrilia.content.VideoSection, on VideoObject) reads these under their Kotlin names.
        for ((camel, snake) in listOf("likeCount" to "likes_count", "likesCount" to "likes_count", "hasLiked" to "has_liked", "isFavorite" to "is_favorite")) o.add(camel, o[snake])
        val done = activitiesOn(kind, id)
        o.addProperty("activities_completed", done.count { status(it) == "completed" })
        o.addProperty("completion_percent", viewer?.let { v -> done.filter { it.userId == v.id }.maxOfOrNull { completion(it) } } ?: 0)
        o.add("completionPercent", o["completion_percent"])
        return o
    }

    /** Search, filters and order of a content list, as the list and search requests ask them. */
    fun filter(items: List<JsonObject>, r: Req): List<JsonObject> {
        var list = items.filter { it.str("status") != "PRIVATE" || it.int("author_id") == r.user?.id }
        r.str("term")?.let { t -> list = list.filter { it.str("name").orEmpty().contains(t, true) || it.str("description").orEmpty().contains(t, true) } }
        r.str("sport")?.takeIf { it != "all" }?.let { s -> list = list.filter { it.str("sport") == s } }
        fun range(field: String, min: String, max: String) {
            r.int(min)?.let { m -> list = list.filter { (it.num(field) ?: 0.0) >= m } }
            r.int(max)?.let { m -> list = list.filter { (it.num(field) ?: 0.0) <= m } }
        }
        range("duration", "minDuration", "maxDuration")
        range("distance", "minDistance", "maxDistance")
        range("positive_slope", "minPositiveSlope", "maxPositiveSlope")
        range("avg_speed", "minAvgSpeed", "maxAvgSpeed")
        range("avg_power", "minAvgPower", "maxAvgPower")
        r.list("difficulties").takeIf { it.isNotEmpty() }?.let { d -> list = list.filter { it.str("difficulty_level") in d } }
        r.list("qualities").takeIf { it.isNotEmpty() }?.let { q -> list = list.filter { it.str("quality") in q } }
        r.list("modes").takeIf { it.isNotEmpty() }?.let { m -> list = list.filter { it.str("mode") in m } }
        r.list("equipment").takeIf { it.isNotEmpty() }?.let { e -> list = list.filter { it.str("equipment_type") in e } }
        r.list("langGroup").takeIf { it.isNotEmpty() }?.let { g -> list = list.filter { it.str("lang") in g } }
        r.bool("soundAvailable")?.let { s -> list = list.filter { (it.get("sound_available")?.asBoolean ?: false) == s } }
        if (r.int("hd") == 1) list = list.filter { it.getAsJsonObject("urls")?.has("hd") == true }
        r.str("trainingMode")?.let { m -> list = list.filter { it.str("training_mode") == null || it.str("training_mode") == m } }
        val sort = r.str("sortType")
        if (sort != null) {
            // The app's sort types: latest, popular, distance, duration, slope, difficulty.
            val sorted = when (sort) {
                "popular" -> list.sortedBy { c -> kindOf(c).let { k -> activitiesOn(k, c["id"].asInt).size + (likes[key(k, c["id"].asInt)]?.size ?: 0) } }
                "latest" -> list.sortedBy { it.num("created_at") }
                "slope" -> list.sortedBy { it.num("positive_slope") }
                "difficulty" -> list.sortedBy { it.num("difficulty_level") }
                else -> list.sortedBy { it.num(sort) ?: 0.0 }
            }
            list = if (r.str("sortDirection").equals("desc", true)) sorted.reversed() else sorted
        }
        return list
    }

    fun kindOf(item: JsonObject): Kind = Kind.entries.first { k -> contents[k]!![item["id"].asInt] === item }

    /** Remembers a search term of the user, the latest last. */
    fun recordSearch(user: User?, term: String?) {
        if (user == null || term.isNullOrBlank()) return
        user.searchTerms.remove(term)
        user.searchTerms += term
    }

    fun popularTerms(): List<String> = users.values.flatMap { it.searchTerms }.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.map { it.key }

    fun toggle(set: MutableSet<Int>, userId: Int, on: Boolean) { if (on) set += userId else set -= userId }

    fun like(target: String, user: User, on: Boolean) = toggle(likes.getOrPut(target) { LinkedHashSet() }, user.id, on)

    fun favorite(target: String, user: User, on: Boolean) {
        val set = favorites.getOrPut(user.id) { LinkedHashSet() }
        if (on) set += target else set -= target
    }

    // ---- comments

    fun addComment(target: String, user: User, body: String?, rootId: Int?): JsonObject {
        if (body.isNullOrBlank()) throw ApiError(422, "The given data was invalid.", obj("body" to listOf("The body field is required.")))
        if (rootId != null && comments.none { it.int("id") == rootId && it.str("target") == target }) throw ApiError(404, "No comment $rootId")
        val c = obj("id" to nextId(), "target" to target, "user_id" to user.id, "body" to body, "rootCommentId" to rootId, "created_at" to System.currentTimeMillis() / 1000)
        comments += c
        return c
    }

    fun commentsOf(target: String, rootId: Int?, viewer: User?): List<JsonObject> =
        comments.filter { it.str("target") == target && it.int("rootCommentId") == rootId }.sortedByDescending { it.num("created_at") }.map { c ->
            obj("id" to c.int("id"), "rootCommentId" to c.int("rootCommentId"), "body" to c.str("body"), "user" to users[c.int("user_id")]?.let { userJson(it, viewer) },
                "created_at" to c.num("created_at")?.toLong(), "reply_count" to comments.count { it.int("rootCommentId") == c.int("id") })
        }

    fun deleteComment(target: String, id: Int, user: User) {
        val c = comments.firstOrNull { it.int("id") == id && it.str("target") == target } ?: throw ApiError(404, "No comment $id")
        if (c.int("user_id") != user.id) throw ApiError(403, "This action is unauthorized.")
        comments.removeAll { it === c || it.int("rootCommentId") == id }
    }

    // ---- activities

    /**
     * Records a training posted by the app: a new activity, or a session added to [activityId].
     * Totals come from the samples in `data` when it is a JSON array, else from the summary fields.
     */
    fun postActivity(user: User, activityId: Int?, p: Map<String, List<String>>): Pair<Activity, SessionRec> {
        fun s(n: String) = p[n]?.firstOrNull()?.takeIf { it.isNotEmpty() && it != "null" }
        fun d(n: String) = s(n)?.toDoubleOrNull()
        val activity = if (activityId != null) {
            activities[activityId]?.takeIf { it.userId == user.id } ?: throw ApiError(404, "No activity $activityId")
        } else {
            val (kind, contentId) = listOf((if (s("training_mode") == "coaching") Kind.coaching else Kind.scenic) to "video_id", Kind.coaching to "video_coaching_id", Kind.workout to "workout_id", Kind.mapmode to "gps_only_id")
                .firstNotNullOfOrNull { (k, f) -> d(f)?.toInt()?.let { k to it } } ?: (null to null)
            val content = kind?.let { contents[it]!![contentId] }
            val equipmentId = d("equipment_id")?.toInt()
            Activity(nextId(), user.id, kind, contentId, s("sport") ?: content?.str("sport") ?: "cycling", s("training_mode") ?: "discovery",
                equipmentId, s("equipment_type") ?: equipmentModels.firstOrNull { it.int("id") == equipmentId }?.str("type"), d("timezone_offset")?.toInt())
                .also { activities[it.id] = it }
        }
        val samples = s("data")?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val rows = samples.filter { it.isJsonObject }.map { it.asJsonObject }
        fun series(vararg names: String) = rows.mapNotNull { r -> names.firstNotNullOfOrNull { r.num(it) } }
        fun stats(v: List<Double>, fallback: Double?) = if (v.isEmpty()) doubleArrayOf(fallback ?: 0.0, fallback ?: 0.0, fallback ?: 0.0) else doubleArrayOf(v.average(), v.max(), v.min())
        // Times come in seconds since the epoch (the app's upload) or in ms; the store keeps ms.
        fun ms(n: String) = d(n)?.toLong()?.let { if (it > 100_000_000_000L) it else it * 1000 }
        val start = ms("start_time") ?: System.currentTimeMillis()
        val end = ms("end_time") ?: start
        val duration = (end - start) / 1000.0
        val distances = series("distance")
        val elevations = series("elevation")
        // A resumed ride's session carries the ride on from the activity's distance (its samples count from there):
        // the session adds what was ridden past it.
        val session = SessionRec(nextId(), start, end, duration,
            (distances.maxOrNull() ?: d("distance") ?: 0.0) - activity.distance,
            elevations.zipWithNext { a, b -> (b - a).coerceAtLeast(0.0) }.sum().takeIf { elevations.isNotEmpty() } ?: d("elevation") ?: 0.0,
            d("calories") ?: series("accumulated_kcalories").maxOrNull() ?: 0.0,
            stats(series("power"), d("average_power")), stats(series("speed"), d("average_speed")),
            stats(series("cadence"), d("average_cadence")), stats(series("heartrate", "heart_rate"), d("average_heart_rate")),
            samples, d("video_resume_time")?.toLong())
        activity.sessions += session
        return activity to session
    }

    /** Share of the content done by the activity, in percent (by distance, else by duration). */
    fun completion(a: Activity): Int {
        val c = a.kind?.let { contents[it]!![a.contentId] } ?: return 100
        val byDistance = (c.num("distance") ?: 0.0).takeIf { it > 0 }?.let { a.distance * 100 / it }
        val byDuration = (c.num("duration") ?: 0.0).takeIf { it > 0 }?.let { a.duration * 100 / it }
        return (byDistance ?: byDuration ?: 100.0).toInt().coerceIn(0, 100)
    }

    fun status(a: Activity): String = a.statusOverride ?: if (completion(a) >= 100) "completed" else "suspended"

    private fun trio(v: DoubleArray) = obj("avg" to v[0], "max" to v[1], "min" to v[2])

    private fun thumbnails(a: Activity) = a.kind?.let { contents[it]!![a.contentId] }?.get("thumbnails") ?: obj("small" to "", "medium" to "", "large" to "")

    fun sessionJson(a: Activity, s: SessionRec, viewer: User?): JsonObject {
        val key = "activity:${a.id}"
        val c = a.kind?.let { contents[it]!![a.contentId] }
        return obj("id" to s.id, "activity_id" to a.id, "user_id" to a.userId, "user" to users[a.userId]?.let { userJson(it, viewer) },
            "created_at" to (s.end / 1000).toInt(), "distance" to s.distance.toInt(), "duration" to s.duration, "equipment_type" to a.equipmentType.orEmpty(),
            "likes_count" to (likes[key]?.size ?: 0), "comments_count" to comments.count { it.str("target") == key },
            "has_liked" to (viewer != null && viewer.id in likes[key].orEmpty()),
            "has_commented" to (viewer != null && comments.any { it.str("target") == key && it.int("user_id") == viewer.id }),
            "elevation_image_url" to c?.str("elevation_image_url"), "polyline_image_url" to c?.str("polyline_image_url"),
            "interval_id" to null, "decathlon_id" to null, "is_multiplayer" to false, "mode" to a.mode, "name" to (c?.str("name") ?: "Free ride"),
            "power" to trio(s.power), "speed" to trio(s.speed), "ratio" to completion(a) / 100.0, "sport" to a.sport, "status" to status(a),
            "thumbnails" to thumbnails(a), "video_id" to (a.contentId ?: 0), "countryStart" to c?.int("country_id")?.let { country(it) },
            "completion_percent" to completion(a))
    }

    fun trainingJson(a: Activity, viewer: User?): JsonObject {
        val last = a.sessions.last()
        fun avg(f: (SessionRec) -> DoubleArray) = doubleArrayOf(a.sessions.map { f(it)[0] }.average(), a.sessions.maxOf { f(it)[1] }, a.sessions.minOf { f(it)[2] })
        return obj("id" to a.id, "name" to (a.kind?.let { contents[it]!![a.contentId] }?.str("name") ?: "Free ride"), "sport" to a.sport, "mode" to a.mode,
            "status" to status(a), "is_complete" to (status(a) == "completed"), "completion_percent" to completion(a), "ratio" to completion(a) / 100.0,
            // The app reads the distance, calories and accumulated power as whole numbers (a fraction fails its list).
            "distance" to a.distance.toInt(), "duration" to a.duration, "elevation_gain" to a.elevation, "accumulated_kcalories" to a.calories.toInt(),
            "accumulated_power" to a.sessions.sumOf { it.power[0] * it.duration }.toInt(), "power" to trio(avg { it.power }), "speed" to trio(avg { it.speed }),
            "cadence" to trio(avg { it.cadence }), "heart_rate" to trio(avg { it.heartRate }), "equipment_type" to a.equipmentType,
            "equipment_manufacturer" to equipmentModels.firstOrNull { it.int("id") == a.equipmentId }?.str("brand").orEmpty(),
            "equipment_model" to equipmentModels.firstOrNull { it.int("id") == a.equipmentId }?.str("name").orEmpty(),
            "altitude" to a.sessions.flatMap { s -> s.samples.mapNotNull { (it as? JsonObject)?.num("elevation") } }.let { v -> obj("avg" to v.takeIf { it.isNotEmpty() }?.average(), "max" to v.maxOrNull(), "min" to v.minOrNull()) },
            "jalrilia_primary_equipment_id" to a.equipmentId, "last_start_date" to last.start / 1000, "timezone_offset" to a.timezoneOffset,
            "video_id" to (if (a.kind == Kind.scenic || a.kind == Kind.coaching) a.contentId else null), "workout_id" to (if (a.kind == Kind.workout) a.contentId else null),
            "gps_only_id" to (if (a.kind == Kind.mapmode) a.contentId else null), "video_resume_time" to last.resumeTime,
            "sessions" to a.sessions.map { sessionJson(a, it, viewer) }, "sessions_count" to a.sessions.size, "thumbnails" to thumbnails(a),
            "is_multiplayer" to false)
    }

    /** Best completed time of each user on a content, fastest first, with the request's filters. */
    fun ranking(kind: Kind, id: Int, r: Req): List<JsonObject> {
        val best = activitiesOn(kind, id).filter { status(it) == "completed" }.filter { a ->
            val u = users[a.userId]!!
            (r.str("sex") == null || r.str("sex") == "all" || u.gender == r.str("sex")) &&
                (r.int("ageMin") == null || (u.age() ?: -1) >= r.int("ageMin")!!) &&
                (r.int("ageMax") == null || (u.age() ?: Int.MAX_VALUE) <= r.int("ageMax")!!) &&
                (r.str("equipment_type") == null || a.equipmentType == r.str("equipment_type")) &&
                (r.str("manufacturer") == null || equipmentModels.firstOrNull { it.int("id") == a.equipmentId }?.str("brand") == r.str("manufacturer"))
        }.groupBy { it.userId }.values.map { runs -> runs.minBy { it.duration } }.sortedBy { it.duration }
        return best.mapIndexed { i, a -> rankJson(a, i + 1, r.user) }
    }

    fun rankJson(a: Activity, rank: Int, viewer: User?) = obj("activity_id" to a.id, "activity_time" to a.duration, "activity_date" to a.end, "rank" to rank,
        "equipment" to equipmentModels.firstOrNull { it.int("id") == a.equipmentId }?.let { obj("id" to it.int("id"), "name" to it.str("name"), "manufacturer" to obj("id" to 0, "name" to it.str("brand"))) },
        "user" to users[a.userId]?.let { userJson(it, viewer) })

    /** The user's best values per sport, over all time and over the current year. */
    fun records(user: User): JsonObject {
        val mine = activities.values.filter { it.userId == user.id }
        val year = SimpleDateFormat("yyyy", Locale.US).format(Date())
        fun rec(list: List<Activity>) = obj("max_average_power" to (list.maxOfOrNull { a -> a.sessions.maxOf { it.power[0] } } ?: 0.0),
            "max_distance" to (list.maxOfOrNull { it.distance } ?: 0.0), "max_average_speed" to (list.maxOfOrNull { a -> a.sessions.maxOf { it.speed[0] } } ?: 0.0),
            "max_elapsed_time" to (list.maxOfOrNull { it.duration } ?: 0.0), "max_average_cadence" to (list.maxOfOrNull { a -> a.sessions.maxOf { it.cadence[0] } } ?: 0.0))
        fun bySport(list: List<Activity>) = obj("cycling" to rec(list.filter { it.sport == "cycling" }), "running" to rec(list.filter { it.sport == "running" }),
            "rowing" to rec(list.filter { it.sport == "rowing" }))
        return bySport(mine).apply { add("current_year", trainingLog(mine.flatMap { it.sessions }).firstOrNull { it.int("year") == year.toInt() } ?: trainingLog(emptyList(), year.toInt()).first()) }
    }

    /** The sessions' training log (the app's UserTrainingLog), a year an entry, newest first: totals in s and m, and each month's. */
    fun trainingLog(sessions: List<SessionRec>, emptyYear: Int? = null): List<JsonObject> {
        fun part(s: SessionRec, f: String) = SimpleDateFormat(f, Locale.US).format(Date(s.end)).toInt()
        val years = sessions.groupBy { part(it, "yyyy") }.toSortedMap(reverseOrder()).ifEmpty { emptyYear?.let { sortedMapOf(it to emptyList<SessionRec>()) } ?: sortedMapOf() }
        return years.map { (y, list) -> obj("year" to y, "total_sessions" to list.size, "elapsed_time" to list.sumOf { it.duration }.toInt(), "unit_time" to "s",
            "total_distance" to list.sumOf { it.distance }.toInt(), "unit_distance" to "m",
            "months" to list.groupBy { part(it, "M") }.toSortedMap().map { (m, ms) -> obj("month" to m, "distance" to ms.sumOf { it.distance }.toInt(),
                "elevation" to ms.sumOf { it.elevation }.toInt(), "duration" to ms.sumOf { it.duration }.toInt(), "sessions" to ms.size) }) }
    }

    // ---- badges, events, challenges

    private fun measure(action: String, list: List<Activity>): Double = when (action) {
        "distance" -> list.sumOf { it.distance } / 1000
        "duration" -> list.sumOf { it.duration } / 3600
        "elevation" -> list.sumOf { it.elevation }
        else -> list.sumOf { it.sessions.size }.toDouble()
    }

    /** The badges with the user's progress; a badge is unlocked by the activity that reached its threshold (its date in seconds, as the app reads it). */
    fun badgesOf(user: User): List<JsonObject> {
        val mine = activities.values.filter { it.userId == user.id }.sortedBy { it.end }
        return badges.map { b ->
            val action = b.str("action").orEmpty()
            val threshold = b["threshold"].asDouble
            val reachedAt = mine.indices.firstOrNull { measure(action, mine.take(it + 1)) >= threshold }?.let { mine[it].end / 1000 }
            obj("id" to b.int("id"), "name" to b.str("name"), "description" to b.str("description"), "action" to action, "category" to b.str("category"),
                "unlocked_date" to reachedAt, "unlocked_percent" to (measure(action, mine) * 100 / threshold).toLong().coerceAtMost(100), "images_url" to b["images_url"])
        }
    }

    /** The user's value in the event from the activities that ended from its start to [until] (its end). */
    fun eventValue(e: JsonObject, user: User, until: Long = e["end_date"].asLong): Int {
        val list = activities.values.filter { it.userId == user.id && it.end in e["start_date"].asLong..until && (it.sport == e.str("sport") || e.str("sport") == "all") }
        return when (e.str("event_type")) {
            "distance" -> list.sumOf { it.distance } / 1000
            "elevation" -> list.sumOf { it.elevation }
            "durationP24" -> list.sumOf { it.duration } / 60
            else -> list.filter { status(it) == "completed" && it.kind == Kind.scenic && e.getAsJsonArray("video_ids").any { v -> v.asInt == it.contentId } }
                .map { it.contentId }.distinct().size.toDouble()
        }.toInt()
    }

    fun eventCompletion(e: JsonObject, user: User) = (eventValue(e, user) * 100.0 / e["objective_value"].asDouble).coerceAtMost(100.0)

    /** When a subscriber reached the event's objective: the end of the activity that brought the value to it, or null. */
    fun eventCompletedAt(e: JsonObject, user: User): Long? {
        if (user.id !in eventSubscribers[e.int("id")].orEmpty()) return null
        return activities.values.filter { it.userId == user.id }.map { it.end }.filter { it in e["start_date"].asLong..e["end_date"].asLong }.sorted()
            .firstOrNull { eventValue(e, user, it) >= e["objective_value"].asInt }
    }

    /** The ids of feed entries that are no stored record (an event's completion), one a key and stable across reads. */
    private val feedIds = java.util.concurrent.ConcurrentHashMap<String, Int>()

    fun feedId(key: String): Int = feedIds.getOrPut(key) { nextId() }

    fun eventState(e: JsonObject, now: Long = System.currentTimeMillis()) = when {
        now < e["start_date"].asLong -> "upcoming"
        now > e["end_date"].asLong -> "completed"
        else -> "active"
    }

    fun eventJson(e: JsonObject, viewer: User?): JsonObject {
        val o = e.deepCopy()
        o.remove("video_ids"); o.remove("objective_value")
        // Kept in milliseconds here; the API gives an event's dates in seconds, as the app reads them.
        listOf("start_date", "end_date").forEach { o.addProperty(it, e[it].asLong / 1000) }
        val subs = eventSubscribers[e.int("id")].orEmpty()
        o.addProperty("is_subscribed", viewer != null && viewer.id in subs)
        o.addProperty("event_value", viewer?.let { eventValue(e, it) } ?: 0)
        o.addProperty("event_completion", viewer?.let { eventCompletion(e, it) } ?: 0.0)
        o.addProperty("total_participants", subs.size)
        o.addProperty("state", if (eventState(e) == "completed") "COMPLETED" else "ACTIVE")
        return o
    }

    /** Subscribers of an event by their value, highest first. */
    fun eventRanking(e: JsonObject): List<User> = eventSubscribers[e.int("id")].orEmpty().mapNotNull { users[it] }.sortedByDescending { eventValue(e, it) }

    fun challengeJson(user: User): JsonObject? {
        val c = user.challenge ?: return null
        val from = c["created"].asLong
        val to = c["end"].asLong
        val list = activities.values.filter { it.userId == user.id && it.end in from..to }
        val values = mapOf("distance" to list.sumOf { it.distance } / 1000, "calories" to list.sumOf { it.calories },
            "duration" to list.sumOf { it.duration } / 60, "frequency" to list.size.toDouble())
        val value = values[c.str("type")] ?: 0.0
        val objective = c["objective"].asDouble
        return obj("id" to c.int("id"), "type" to c.str("type"), "objective" to objective, "completion_value" to value,
            "completion" to (if (objective > 0) (value * 100 / objective).toInt().coerceAtMost(100) else 0),
            "created_at" to dateTime(from), "end_date" to dateTime(to), "distance" to values["distance"]!!.toInt(),
            "calories" to values["calories"]!!.toInt(), "duration" to values["duration"]!!.toInt(), "frequency" to list.size)
    }

    // ---- playlists

    fun playlist(id: Int): JsonObject = playlists[id] ?: throw ApiError(404, "No query results for model [playlist] $id")

    fun playlistItems(p: JsonObject) = p.getAsJsonArray("videos").map { it.asJsonObject }.mapNotNull { v ->
        Kind.entries.firstOrNull { it.name == v.str("type") }?.let { k -> contents[k]!![v.int("id")]?.let { k to it } }
    }

    /** Playlists unlocked for the user by the brands of the equipment they registered. */
    fun unlockedFor(user: User?): List<JsonObject> {
        val brands = user?.equipments?.mapNotNull { it.str("machine_brand") }?.toSet().orEmpty()
        return playlists.values.filter { it.str("unlocked_by_brand") in brands }
    }

    fun playlistJson(p: JsonObject, viewer: User?): JsonObject {
        val items = playlistItems(p)
        val unlocked = unlockedFor(viewer).any { it === p }
        return obj("id" to p.int("id"), "name" to p.str("name"), "description" to p.str("description"), "images" to p["images"],
            "videos_count" to items.size, "author" to users[p.int("author_id")]?.let { userJson(it, viewer) }, "status" to (p.str("status") ?: "PUBLIC"),
            "is_favorite" to (viewer != null && "playlist:${p.int("id")}" in favorites[viewer.id].orEmpty()),
            "distance" to items.sumOf { it.second.num("distance") ?: 0.0 }.toInt(), "duration" to items.sumOf { it.second.num("duration") ?: 0.0 }.toInt(),
            "completion_percent" to (if (items.isEmpty() || viewer == null) 0 else items.count { (k, c) -> activitiesOn(k, c["id"].asInt).any { it.userId == viewer.id && status(it) == "completed" } } * 100 / items.size),
            "is_unlocked" to unlocked, "likes_count" to (likes["playlist:${p.int("id")}"]?.size ?: 0), "training_mode" to p.str("training_mode"),
            "has_liked" to (viewer != null && viewer.id in likes["playlist:${p.int("id")}"].orEmpty()))
    }

    companion object {
        fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        fun parseDay(s: String): Long? = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(s)!!.time }.getOrNull()

        fun dateTime(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))
    }
}

// ---- JSON helpers

fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.num(name: String): Double? = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
fun JsonObject.int(name: String): Int? = num(name)?.toInt()

fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is Number -> com.google.gson.JsonPrimitive(v)
    is Boolean -> com.google.gson.JsonPrimitive(v)
    is String -> com.google.gson.JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), json(x)) } }
    else -> com.google.gson.JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }
