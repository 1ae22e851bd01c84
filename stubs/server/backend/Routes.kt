/*
 * The backend stand-in's endpoints (see BackendStandIn.kt), written from the app's callers: the
 * Retrofit services' paths (v4), the paths the legacy request classes build by hand (v3), and the
 * licence host of the trainer SDK, which always refuses. Replies use the app's envelopes:
 * `{data, meta, unlocked_content}` and `{message, errors}`.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

class Routes(store: Store) : Router(store) {

    /** The success envelope; playlists unlocked by the user's equipment ride along in every reply. */
    private fun ok(r: Req, data: Any?, meta: JsonObject? = null): Reply {
        val unlocked = store.unlockedFor(r.user).map {
            obj("type" to "playlist", "data" to obj("manufacturerName" to it.str("unlocked_by_brand"), "playlist" to store.playlistJson(it, r.user)))
        }
        return Reply(200, obj("data" to json(data), "meta" to meta, "unlocked_content" to unlocked.ifEmpty { null }))
    }

    /** One page of a list, with the page meta the app reads. */
    private fun page(r: Req, list: List<Any?>): Reply {
        val from = (r.page - 1) * r.limit
        val slice = list.drop(from).take(r.limit)
        val meta = obj("current_page" to r.page, "from" to (if (slice.isEmpty()) 0 else from + 1), "to" to from + slice.size,
            "last_page" to ceil(list.size / r.limit.toDouble()).toInt().coerceAtLeast(1), "per_page" to r.limit.toString(), "total" to list.size)
        return ok(r, slice, meta)
    }

    private fun done(r: Req) = ok(r, null)

    private fun user(id: Int) = store.users[id] ?: throw ApiError(404, "No query results for model [user] $id")

    private fun render(r: Req, kind: Kind, items: List<JsonObject>) = items.map { store.contentJson(kind, it, r.user) }

    /** The legacy video lists: each item under "data" with its legacy type. */
    private fun legacyVideos(r: Req, items: List<Pair<Kind, JsonObject>>) =
        ok(r, items.map { (k, c) -> obj("type" to (if (k == Kind.coaching) "coaching" else "section"), "data" to store.contentJson(k, c, r.user)) })

    private fun all(kind: Kind) = store.contents[kind]!!.values.toList()

    private fun lastTrained(r: Req, kind: Kind): List<JsonObject> = store.activities.values.filter { it.userId == r.me().id && it.kind == kind }
        .sortedByDescending { it.end }.mapNotNull { it.contentId }.distinct().mapNotNull { store.contents[kind]!![it] }

    private fun recentActivityCount(kind: Kind, c: JsonObject, days: Int) =
        store.activitiesOn(kind, c["id"].asInt).count { it.end > System.currentTimeMillis() - days * 86_400_000L }

    private fun targetOf(kind: Kind, id: Int): String { store.content(kind, id); return store.key(kind, id) }

    private fun body(r: Req): JsonObject = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiError(422, "A JSON body is required.")

    init {
        auth()
        users()
        account()
        for ((prefix, kind) in listOf("scenic" to Kind.scenic, "coaching" to Kind.coaching, "workout" to Kind.workout, "mapmode" to Kind.mapmode)) content(prefix, kind, "v4")
        // The legacy paths, also on v4 where the later services name them (videos/{id}/coordinates).
        for ((prefix, kind) in listOf("videos" to Kind.scenic, "videos/coaching" to Kind.coaching, "gpsOnly" to Kind.mapmode)) content(prefix, kind, "v3 v4")
        content("workout", Kind.workout, "v3")
        catalogueLists()
        favorites()
        playlists()
        activities()
        events()
        equipmentAndSubscription()
        multiplayer()
        // The trainer SDK's licence host (authorize and the weekly report): a licence server always refuses.
        route("POST", "api/v1/sdk/authorize", "") { throw ApiError(401, "The API key is not authorized.") }
        route("POST", "api/v1/sdk/mark", "") { throw ApiError(401, "The API key is not authorized.") }
    }

    private fun auth() {
        route("POST", "auth/signIn") { r ->
            val u = store.findLogin(r.str("login").orEmpty())?.takeIf { it.md5Pwd == r.str("md5Pwd") }
                ?: throw ApiError(422, "These credentials do not match our records.", obj("login" to listOf("These credentials do not match our records.")))
            ok(r, store.userJson(u, u, store.issueToken(u)))
        }
        route("POST", "auth/signUp") { r ->
            val u = store.signUp(r.str("userName").orEmpty(), r.str("email").orEmpty(), r.str("md5Pwd").orEmpty(), r.str("lang"), r.int("countryId"), r.str("fullName"))
            ok(r, store.userJson(u, u, store.issueToken(u)))
        }
        // Third-party sign-in (Strava, Decathlon, Technogym, Google) needs those services, which are not rebuilt.
        for (provider in listOf("loginStrava", "loginDecathlon", "loginTechnogym", "loginGoogle")) {
            route("POST", "auth/$provider") { throw ApiError(422, "This sign-in provider is not available.") }
        }
        route("POST", "auth/guest") { r -> val u = store.guest(); ok(r, store.userJson(u, u, store.issueToken(u))) }
        route("POST", "users/recover") { r ->
            val u = store.findLogin(r.str("login").orEmpty()) ?: throw ApiError(404, "We can't find a user with that login.")
            u.recoveryRequests += System.currentTimeMillis()
            // The app reads this reply through requestFlow, which needs data (requestUnit is its call for replies without).
            ok(r, obj())
        }
    }

    private fun users() {
        route("GET", "me") { r -> ok(r, store.userJson(r.me(), r.me())) }
        route("GET", "users/{user}") { r -> ok(r, store.userJson(user(r.id("user")), r.user)) }
        route("GET", "users/search/elastic") { r ->
            val term = r.str("term").orEmpty()
            page(r, store.users.values.filter { !it.guest && (it.username.contains(term, true) || it.fullName.contains(term, true)) }.map { store.userJson(it, r.user) })
        }
        route("GET", "users/{user}/followers") { r -> page(r, store.followers(user(r.id("user"))).map { store.userJson(it, r.user) }) }
        route("POST", "users/{user}/followers") { r -> store.follow(r.me(), user(r.id("user")), true); done(r) }
        route("DELETE", "users/{user}/followers") { r -> store.follow(r.me(), user(r.id("user")), false); done(r) }
        route("GET", "users/{user}/followings") { r -> page(r, user(r.id("user")).followings.mapNotNull { store.users[it] }.map { store.userJson(it, r.user) }) }
        route("GET", "me/followers") { r -> page(r, store.followers(r.me()).map { store.userJson(it, r.user) }) }
        route("GET", "me/followings") { r -> page(r, r.me().followings.mapNotNull { store.users[it] }.map { store.userJson(it, r.user) }) }
        route("GET", "me/recommended/follows") { r ->
            val me = r.me()
            ok(r, store.users.values.filter { !it.guest && it.id != me.id && it.id !in me.followings }
                .sortedByDescending { u -> store.activities.values.count { it.userId == u.id } }.take(r.limit).map { store.userJson(it, me) })
        }
        route("GET", "me/popular/terms") { r -> ok(r, r.me().searchTerms.reversed().take(r.limit)) }
        route("DELETE", "me/popular/terms") { r -> r.me().searchTerms.remove(r.str("term")); done(r) }
        route("GET", "scenic/popular/terms") { r -> ok(r, store.popularTerms().take(r.limit)) }
        // No sharing platform can be linked here (their sign-in services are not rebuilt).
        route("GET", "me/sharable") { r -> r.me(); ok(r, emptyList<Any>()) }
        route("GET", "badges") { r ->
            val u = r.int("userId")?.let { user(it) } ?: r.me()
            ok(r, store.badgesOf(u).groupBy { it.str("category") }.map { (name, list) -> obj("name" to name, "badges" to list) })
        }
        route("GET", "me/feed") { r ->
            val me = r.me()
            val people = me.followings + me.id
            // An entry's envelope: its likes and comments are counted on [key], the target that events/likes and comments use.
            fun entry(id: Int, type: String, user: User, at: Long, key: String, subject: Any) = obj("id" to id, "type" to type, "user" to store.userJson(user, me),
                "created_at" to at / 1000, "updated_at" to at / 1000, "likeable" to true, "commentable" to true,
                "likes" to (store.likes[key]?.size ?: 0), "comments" to store.comments.count { it.str("target") == key },
                "has_liked" to (me.id in store.likes[key].orEmpty()), "has_commented" to store.comments.any { it.str("target") == key && it.int("user_id") == me.id },
                "subject" to subject)
            // A followed user's (or the user's own) completed event: once a subscriber's value reaches the objective.
            val events = store.events.values.flatMap { e -> people.mapNotNull { store.users[it] }.mapNotNull { u -> store.eventCompletedAt(e, u)?.let { Triple(e, u, it) } } }.map { (e, u, at) ->
                entry(store.feedId("event_completed:${e.int("id")}:${u.id}"), "event_completed", u, at, "event:${e.int("id")}", store.eventJson(e, me))
            }
            val items = events + store.activities.values.filter { it.userId in people }.flatMap { a -> a.sessions.map { a to it } }.map { (a, s) ->
                entry(s.id, "activity_session_completed", store.users[a.userId]!!, s.end, "activity:${a.id}", store.sessionJson(a, s, me))
            }
            page(r, items.sortedByDescending { it.num("created_at") })
        }
        route("POST", "users/reportIssue") { r ->
            store.issues += listOf("title", "platform", "version", "deviceId", "deviceModel", "primaryEquipment", "additionalSensors", "userComment").associateWith { r.str(it) }
            ok(r, obj("id" to store.issues.size))
        }
    }

    private fun account() {
        fun profile(u: User) = obj(
            "about" to obj("username" to u.username, "fullName" to u.fullName, "email" to u.email, "gender" to u.gender, "height" to u.height,
                "weight" to u.weight, "birthdate" to u.birthdate, "country" to u.countryId?.let { store.country(it) }),
            "preferences" to obj("environments" to listOf("city", "beach", "forest", "mountain", "fields").associateWith { it in u.sports },
                "session_per_week" to u.sessionPerWeek, "average_session_duration" to u.averageSessionDuration),
            "performances" to obj("ftp" to obj("manual" to u.ftp, "auto" to autoFtp(u))))
        route("GET", "me/profile") { r -> ok(r, profile(r.me())) }
        route("PUT", "me/profile") { r ->
            val u = r.me()
            r.str("full_name")?.let { u.fullName = it }
            r.int("country")?.let { u.countryId = it }
            r.str("gender")?.let { u.gender = it }
            r.int("height")?.let { u.height = it }
            r.int("weight")?.let { u.weight = it }
            r.str("birthdate")?.let { u.birthdate = it }
            if (r.params.containsKey("sports[]") || r.params.containsKey("sports")) u.sports = r.list("sports")
            r.int("session_per_week")?.let { u.sessionPerWeek = it }
            r.str("average_session_duration")?.let { u.averageSessionDuration = it }
            r.int("ftp")?.let { u.ftp = it }
            ok(r, profile(u))
        }
        route("PUT", "me/username") { r ->
            val name = r.str("username") ?: throw ApiError(422, "The username is required.", obj("username" to listOf("The username field is required.")))
            if (store.users.values.any { it.id != r.me().id && it.username.equals(name, true) }) throw ApiError(422, "The username has already been taken.", obj("username" to listOf("The username has already been taken.")))
            r.me().username = name
            ok(r, store.userJson(r.me(), r.me()))
        }
        fun settings(path: String, get: (User) -> JsonObject, set: (User, JsonObject) -> Unit) {
            route("GET", path) { r -> ok(r, get(r.me())) }
            route("PUT", path) { r -> set(r.me(), body(r)); ok(r, get(r.me())) }
        }
        settings("me/parameters", { it.parameters }, { u, b -> u.parameters = b })
        settings("me/notifications/settings", { it.notificationSettings }, { u, b -> u.notificationSettings = b })
        settings("me/privacy", { it.privacy }, { u, b -> u.privacy = b })
        // No zones saved yet: those of the age-based maximum (220 less the age), from 50 % to 100 %.
        settings("me/heartrate", { u -> u.heartRate.takeIf { it.size() > 0 } ?: (220 - (u.age() ?: 0)).let { max ->
            obj("type" to "max_value", "rest_heartrate" to null, "data" to listOf(50, 60, 70, 80, 90, 100).map { p -> obj("bpm" to max * p / 100, "percent" to p) }) } }, { u, b -> u.heartRate = b })
        route("GET", "me/notifications") { r -> page(r, r.me().notifications.reversed()) }
        route("POST", "me/notifications/read") { r ->
            val now = System.currentTimeMillis()
            r.me().notifications.filter { it["read_at"].isJsonNull }.forEach { it.addProperty("read_at", now) }
            ok(r, obj())
        }
        route("GET", "me/oauth/code") { r -> ok(r, obj("oauthCode" to store.issueToken(r.me()))) }
        route("POST", "me/avatar") { r ->
            val u = r.me()
            u.avatar = r.files.values.firstOrNull() ?: throw ApiError(422, "The avatar file is required.", obj("avatar" to listOf("The avatar field is required.")))
            u.avatarUrl = "${r.base}/files/avatars/${u.id}?v=${System.currentTimeMillis()}"
            ok(r, store.userJson(u, u))
        }
        route("GET", "files/avatars/{user}", "") { r ->
            Reply(200, null, user(r.id("user")).avatar ?: throw ApiError(404, "No avatar"), "application/octet-stream")
        }
        // Every video of the catalogue: one small real one (video.mp4 beside the catalogue, 60 s of a test pattern).
        route("GET", "files/videos/{kind}/{id}/{file}", "") { _ ->
            Reply(200, null, java.io.File(BackendStandIn.catalogueFile().parentFile, "video.mp4").readBytes(), "video/mp4")
        }
        // The legacy settings the splash reads into the preferences.
        route("GET", "me/settings", "v3") { r ->
            val u = r.me()
            ok(r, obj("unit" to (u.parameters.getAsJsonObject("datas")?.str("distance_unit") ?: "metric"), "birthdate" to u.birthdate, "weight" to u.weight,
                "sex" to u.gender, "height" to u.height, "activity_main" to u.sports.firstOrNull(), "activity_level" to u.sessionPerWeek,
                "notifications_enabled" to (u.notificationSettings.get("mobile_notifications")?.asBoolean ?: true), "notifications_settings" to u.notificationSettings))
        }
    }

    /** FTP estimated from the best 20-minute-or-longer average power: 95 % of it. */
    private fun autoFtp(u: User): Int? = store.activities.values.filter { it.userId == u.id }.flatMap { it.sessions }
        .filter { it.duration >= 1200 }.maxOfOrNull { it.power[0] }?.let { (it * 0.95).toInt() }

    private fun content(prefix: String, kind: Kind, version: String) {
        route("GET", prefix, version) { r ->
            store.recordSearch(r.user, r.str("term"))
            val list = store.filter(all(kind), r)
            if (r.version == "v3") legacyVideos(r, list.map { kind to it }) else page(r, render(r, kind, list))
        }
        route("GET", "$prefix/{id}", version) { r -> ok(r, store.contentJson(kind, store.content(kind, r.id("id")), r.user)) }
        route("POST", "$prefix/{id}/likes", version) { r -> store.like(targetOf(kind, r.id("id")), r.me(), true); done(r) }
        route("DELETE", "$prefix/{id}/likes", version) { r -> store.like(targetOf(kind, r.id("id")), r.me(), false); done(r) }
        route("GET", "$prefix/{id}/comments", version) { r -> page(r, store.commentsOf(targetOf(kind, r.id("id")), r.int("root_comment_id"), r.user)) }
        route("POST", "$prefix/{id}/comments", version) { r ->
            val target = targetOf(kind, r.id("id"))
            val c = store.addComment(target, r.me(), r.str("body"), r.int("root_comment_id"))
            store.users[store.content(kind, r.id("id")).int("author_id")]?.let { store.notify(it, r.me(), "comment", "${r.me().username} commented", "$prefix/${r.v("id")}") }
            ok(r, obj("data" to store.commentsOf(target, c.int("rootCommentId"), r.user).first { it.int("id") == c.int("id") }))
        }
        route("DELETE", "$prefix/{id}/comments/{comment}", version) { r -> store.deleteComment(targetOf(kind, r.id("id")), r.id("comment"), r.me()); ok(r, obj("data" to null)) }
        route("GET", "$prefix/{id}/activities/ranking", version) { r -> page(r, store.ranking(kind, r.id("id"), r)) }
        route("GET", "$prefix/{id}/activities/top3", version) { r ->
            val all = store.ranking(kind, r.id("id"), r.bare())
            ok(r, obj("top" to all.take(r.int("limit") ?: 3), "me" to all.firstOrNull { r.user != null && it.getAsJsonObject("user")?.int("id") == r.user.id }))
        }
        route("GET", "$prefix/{id}/training-sections", version) { r -> ok(r, sections(store.content(kind, r.id("id")))) }
        route("GET", "$prefix/{id}/coordinates", version) { r ->
            ok(r, store.content(kind, r.id("id")).getAsJsonArray("coordinates").mapIndexed { i, e ->
                val c = e.asJsonObject
                // Both key sets: the v4 model (lat, lng, elevation_google) and the legacy handler (latitude, longitude, elevation).
                obj("index" to i, "distance" to c.num("distance"), "elevation" to c.num("elevation"), "elevation_google" to c.num("elevation"),
                    "latitude" to c.num("latitude"), "longitude" to c.num("longitude"), "lat" to c.num("latitude"), "lng" to c.num("longitude"),
                    "position" to c.num("position"), "speed" to c.num("speed"))
            })
        }
        route("GET", "$prefix/{id}/urls", version) { r -> ok(r, store.content(kind, r.id("id"))["urls"]) }
        route("GET", "$prefix/{id}/intervals", version) { r -> ok(r, store.content(kind, r.id("id"))["intervals"] ?: JsonArray()) }
        route("GET", "$prefix/{id}/sections", version) { r ->
            store.content(kind, r.id("id"))
            ok(r, render(r, kind, all(kind).filter { it.int("parent_id") == r.id("id") }))
        }
        fun list(path: String, order: (Req, List<JsonObject>) -> List<JsonObject>) = route("GET", "$prefix/$path", version) { r ->
            val sport = r.str("sport")?.takeIf { it != "all" }
            val items = order(r, all(kind).filter { it.str("status") != "PRIVATE" && (sport == null || it.str("sport") == sport) })
            if (r.params.containsKey("page")) page(r, render(r, kind, items)) else ok(r, render(r, kind, items.take(r.limit)))
        }
        // Recommended: not yet completed by the user, the most liked and trained first.
        list("recommended") { r, items ->
            items.filter { c -> r.user == null || store.activitiesOn(kind, c["id"].asInt).none { it.userId == r.user.id && store.status(it) == "completed" } }
                .sortedByDescending { (store.likes[store.key(kind, it["id"].asInt)]?.size ?: 0) * 10 + store.activitiesOn(kind, it["id"].asInt).size }
        }
        list("weekly") { _, items -> items.sortedWith(compareByDescending<JsonObject> { recentActivityCount(kind, it, 7) }.thenByDescending { it.num("created_at") }) }
        list("novelties") { _, items -> items.sortedByDescending { it.num("created_at") } }
        list("newest") { _, items -> items.sortedByDescending { it.num("created_at") } }
        list("popular") { _, items -> items.sortedByDescending { store.activitiesOn(kind, it["id"].asInt).size } }
        list("top10") { r, items -> items.sortedByDescending { store.likes[store.key(kind, it["id"].asInt)]?.size ?: 0 }.take(r.int("limit") ?: 10) }
        list("by-themes") { _, items -> items.sortedBy { it.str("theme") } }
    }

    /** Training sections cut from the content's track: one per 1 km (at least one), with their slope, each where it starts (its distance and position on the track, as the app reads them). */
    private fun sections(c: JsonObject): List<JsonObject> {
        val points = c.getAsJsonArray("coordinates")?.map { it.asJsonObject }.orEmpty()
        if (points.size < 2) return emptyList()
        val out = ArrayList<JsonObject>()
        var start = points.first()
        for (p in points.drop(1)) {
            if (p.num("distance")!! - start.num("distance")!! >= 1000 || p === points.last()) {
                val length = p.num("distance")!! - start.num("distance")!!
                val slope = if (length > 0) (p.num("elevation")!! - start.num("elevation")!!) * 100 / length else 0.0
                out += obj("distance" to start.num("distance"), "elevation" to p.num("elevation"), "position" to start.num("position"),
                    "slope" to Math.round(slope * 100) / 100.0, "average_power" to null)
                start = p
            }
        }
        return out
    }

    private fun catalogueLists() {
        val kinds = mapOf("scenics" to Kind.scenic, "coachings" to Kind.coaching, "workouts" to Kind.workout, "mapmodes" to Kind.mapmode)
        for ((plural, kind) in kinds) {
            route("GET", "me/lastTrained/$plural", "v4") { r -> ok(r, render(r, kind, lastTrained(r, kind).take(r.limit))) }
            route("GET", "me/$plural") { r -> page(r, render(r, kind, store.filter(store.authored(r.me().id).filter { it.first == kind }.map { it.second }, r))) }
            route("GET", "users/{user}/videos/$plural", "v4") { r ->
                page(r, render(r, kind, store.filter(store.authored(user(r.id("user")).id).filter { it.first == kind }.map { it.second }, r)))
            }
        }
        route("GET", "me/followings/workouts", "v4") { r -> ok(r, render(r, Kind.workout, all(Kind.workout).filter { it.int("author_id") in r.me().followings })) }
        route("GET", "coaching/coachs", "v4") { r -> ok(r, all(Kind.coaching).mapNotNull { it.int("author_id") }.distinct().map { store.userJson(user(it), r.user) }) }
        route("GET", "coaching/langs", "v4") { r -> ok(r, store.langs) }
        route("GET", "countries/list", "v4") { r -> ok(r, store.countries.map { store.country(it["id"].asInt) }) }
        route("GET", "countries/list/paris2024", "v4") { r -> ok(r, store.countries.filter { it.get("paris2024")?.asBoolean == true }.map { store.country(it["id"].asInt) }) }
        // The version check answers bare, without the envelope.
        route("GET", "application/getVersion") { _ -> Reply(200, store.version) }
        route("GET", "scenic/popular/equipment/{equipment}", "v4") { r ->
            val model = store.equipmentModels.firstOrNull { it.str("id") == r.v("equipment") || it.str("slug") == r.v("equipment") } ?: throw ApiError(404, "No equipment ${r.v("equipment")}")
            val ids = store.activities.values.filter { it.kind == Kind.scenic && it.equipmentId == model.int("id") }.groupingBy { it.contentId }.eachCount()
            ok(r, obj("equipment" to model, "items" to render(r, Kind.scenic, all(Kind.scenic).filter { it.int("id") in ids }.sortedByDescending { ids[it.int("id")] })))
        }
        // Legacy lists: new videos, the popular ones (user 0), and the coaching search.
        route("GET", "me/videos", "v3") { r -> legacyVideos(r, all(Kind.scenic).sortedByDescending { it.num("created_at") }.map { Kind.scenic to it }) }
        route("GET", "users/{user}/videos", "v3") { r ->
            val list = if (r.v("user") == "0") all(Kind.scenic).sortedByDescending { store.activitiesOn(Kind.scenic, it["id"].asInt).size }
            else store.authored(user(r.id("user")).id).filter { it.first == Kind.scenic }.map { it.second }
            legacyVideos(r, list.map { Kind.scenic to it })
        }
        route("GET", "videos/coaching/search/elastic", "v3") { r -> store.recordSearch(r.user, r.str("term")); legacyVideos(r, store.filter(all(Kind.coaching), r).map { Kind.coaching to it }) }
        route("GET", "mates/{video}") { r ->
            // The app asks for kinds of best rides joined by "|" (MY_BEST, TRAINING_BEST, SIMILAR_BEST,
            // FOLLOW_BEST) and reads each mate's type as a rider type: MY_BEST for the user's own best,
            // CONTRIBUTOR for another rider's.
            val video = r.id("video")
            val types = r.str("types")?.split('|', ',').orEmpty()
            val followedOnly = types.isNotEmpty() && types.none { it == "TRAINING_BEST" || it == "SIMILAR_BEST" } && "FOLLOW_BEST" in types
            val rides = store.activities.values.filter { it.kind == Kind.scenic && it.contentId == video }.sortedBy { it.duration }
            val mine = rides.filter { it.userId == r.user?.id }.take(if (types.isEmpty() || "MY_BEST" in types) 1 else 0)
            val others = rides.filter { it.userId != r.user?.id }
                .filter { types.isEmpty() || types.any { it != "MY_BEST" } }
                .filter { !followedOnly || it.userId in r.user?.followings.orEmpty() }
            ok(r, (mine + others).take(r.int("limit") ?: 10).map { a ->
                obj("activity_id" to a.id, "duration" to a.duration, "avg_watts" to a.sessions.map { it.power[0] }.average(),
                    "avg_cadence" to a.sessions.map { it.cadence[0] }.average(), "type" to (if (a.userId == r.user?.id) "MY_BEST" else "CONTRIBUTOR"),
                    "user" to store.userJson(store.users[a.userId]!!, r.user))
            })
        }
        route("GET", "mates/details") { r ->
            // The app sends its mates as a JSON array of {"id", "type"} pairs.
            val mates = JsonParser.parseString(r.str("data") ?: "[]").asJsonArray.map { it.asJsonObject }
            ok(r, mates.mapNotNull { m -> store.activities[m.int("id")]?.let { it to m.str("type") } }.map { (a, type) ->
                obj("type" to type, "activity_id" to a.id, "duration" to a.duration, "training_data" to JsonArray().apply { a.sessions.forEach { addAll(it.samples) } },
                    "protocol" to null, "manufacturer_id" to null, "equipment_model_id" to a.equipmentId, "equipment_model_name" to null,
                    "user" to store.userJson(store.users[a.userId]!!, r.user), "hasFinished" to (store.status(a) == "completed"))
            })
        }
    }

    private fun favorites() {
        // v4 favourites and their legacy paths, each with the kind of content it holds.
        val toggles = listOf("workouts" to "workout", "scenics" to "scenic", "coachings" to "coaching", "mapmodes" to "mapmode",
            "videos" to "scenic", "videos/coaching" to "coaching", "gpsOnly" to "mapmode", "workout" to "workout", "playlists" to "playlist")
        for ((path, kind) in toggles) {
            for ((method, on) in listOf("POST" to true, "DELETE" to false)) route(method, "me/favorites/$path/{id}") { r ->
                val id = r.id("id")
                if (kind == "playlist") store.playlist(id) else store.content(Kind.valueOf(kind), id)
                store.favorite("$kind:$id", r.me(), on)
                done(r)
            }
        }
        fun favs(u: User, kinds: Set<String>) = store.favorites[u.id].orEmpty().reversed().map { it.substringBefore(':') to it.substringAfter(':').toInt() }
            .filter { it.first in kinds && it.first != "playlist" }.mapNotNull { (k, id) -> store.contents[Kind.valueOf(k)]!![id]?.let { Kind.valueOf(k) to it } }
        fun mixed(r: Req, u: User) = favs(u, Kind.entries.map { it.name }.toSet()).map { (k, c) -> store.contentJson(k, c, r.user) }
        route("GET", "me/favorites", "v4") { r -> page(r, mixed(r, r.me())) }
        route("GET", "users/{user}/videos/favorites", "v4") { r -> ok(r, mixed(r, user(r.id("user")))) }
        route("GET", "me/favorites/videos", "v4") { r ->
            val kinds = if (r.bool("withoutCoaching") == true) setOf("scenic") else setOf("scenic", "coaching")
            page(r, favs(r.me(), kinds).map { (k, c) -> store.contentJson(k, c, r.user) })
        }
        route("GET", "me/favorites/videos", "v3") { r -> legacyVideos(r, favs(r.me(), setOf("scenic", "coaching"))) }
        route("GET", "me/favorites/videos/coaching") { r -> page(r, favs(r.me(), setOf("coaching")).map { (k, c) -> store.contentJson(k, c, r.user) }) }
        route("GET", "me/favorites/gpsOnly") { r -> page(r, favs(r.me(), setOf("mapmode")).map { (k, c) -> store.contentJson(k, c, r.user) }) }
        route("GET", "me/favorites/playlists") { r ->
            page(r, store.favorites[r.me().id].orEmpty().reversed().filter { it.startsWith("playlist:") }
                .mapNotNull { store.playlists[it.substringAfter(':').toInt()] }.map { store.playlistJson(it, r.user) })
        }
    }

    private fun playlists() {
        fun visible(r: Req) = store.playlists.values.filter { it.str("status") != "PRIVATE" || it.int("author_id") == r.user?.id }
        fun search(r: Req, list: List<JsonObject>): List<JsonObject> {
            store.recordSearch(r.user, r.str("term"))
            var out = list.filter { p -> r.str("term")?.let { p.str("name").orEmpty().contains(it, true) } ?: true }
            r.str("sport")?.takeIf { it != "all" }?.let { s -> out = out.filter { p -> store.playlistItems(p).any { it.second.str("sport") == s } } }
            r.str("trainingMode")?.let { m -> out = out.filter { it.str("training_mode") == null || it.str("training_mode") == m } }
            return out
        }
        fun owned(r: Req, id: Int) = store.playlist(id).also { if (it.int("author_id") != r.me().id) throw ApiError(403, "This action is unauthorized.") }
        fun write(p: JsonObject, r: Req) {
            r.str("title")?.let { p.addProperty("name", it) }
            r.str("description")?.let { p.addProperty("description", it) }
            r.str("status")?.let { p.addProperty("status", it.uppercase()) }
            r.str("trainingMode")?.let { p.addProperty("training_mode", it) }
        }
        fun add(p: JsonObject, videoId: Int, mode: String?) {
            val kind = if (mode == "coaching" || p.str("training_mode") == "coaching") Kind.coaching else Kind.scenic
            store.content(kind, videoId)
            val videos = p.getAsJsonArray("videos")
            if (videos.none { it.asJsonObject.int("id") == videoId }) videos.add(obj("type" to kind.name, "id" to videoId))
        }
        route("GET", "playlist", "v4") { r -> page(r, search(r, visible(r)).map { store.playlistJson(it, r.user) }) }
        route("GET", "playlist/unlocked", "v4") { r -> ok(r, store.unlockedFor(r.me()).map { store.playlistJson(it, r.user) }) }
        route("GET", "playlist/{playlist}", "v4") { r -> ok(r, store.playlistJson(store.playlist(r.id("playlist")), r.user)) }
        route("POST", "playlist", "v4") { r ->
            val me = r.me()
            if (r.str("title").isNullOrBlank()) throw ApiError(422, "The title is required.", obj("title" to listOf("The title field is required.")))
            val p = obj("id" to store.nextId(), "author_id" to me.id, "videos" to JsonArray(), "images" to obj("small" to null, "large" to null), "status" to "PUBLIC")
            write(p, r)
            r.int("videoId")?.let { add(p, it, r.str("trainingMode")) }
            store.playlists[p["id"].asInt] = p
            ok(r, store.playlistJson(p, me))
        }
        route("POST", "playlist/{playlist}", "v4") { r -> val p = owned(r, r.id("playlist")); write(p, r); ok(r, store.playlistJson(p, r.user)) }
        route("DELETE", "playlist/{playlist}", "v4") { r -> owned(r, r.id("playlist")); store.playlists.remove(r.id("playlist")); done(r) }
        route("GET", "playlist/{playlist}/videos", "v4") { r -> page(r, store.playlistItems(store.playlist(r.id("playlist"))).map { (k, c) -> store.contentJson(k, c, r.user) }) }
        route("POST", "playlist/{playlist}/add", "v4") { r ->
            add(owned(r, r.id("playlist")), r.int("videoId") ?: throw ApiError(422, "The videoId is required."), r.str("trainingMode")); done(r)
        }
        route("DELETE", "playlist/{playlist}/remove/{video}", "v4") { r ->
            val videos = owned(r, r.id("playlist")).getAsJsonArray("videos")
            videos.firstOrNull { it.asJsonObject.int("id") == r.id("video") }?.let { videos.remove(it) } ?: throw ApiError(404, "The video is not in the playlist.")
            done(r)
        }
        route("GET", "me/playlists") { r ->
            val type = r.str("type")?.lowercase()?.takeIf { it != "all" } // the app sends its PlaylistType names (ALL, SECTION, COACHING)
            page(r, search(r, store.playlists.values.filter { it.int("author_id") == r.me().id && (type == null || it.str("training_mode") == type || (type == "section" && it.str("training_mode") == null)) })
                .map { store.playlistJson(it, r.user) })
        }
        route("GET", "users/{user}/playlists", "v4") { r -> page(r, search(r, visible(r).filter { it.int("author_id") == user(r.id("user")).id }).map { store.playlistJson(it, r.user) }) }
        for (prefix in listOf("playlists", "playlist")) {
            route("POST", "$prefix/{playlist}/likes") { r -> store.playlist(r.id("playlist")); store.like("playlist:${r.v("playlist")}", r.me(), true); done(r) }
            route("DELETE", "$prefix/{playlist}/likes") { r -> store.playlist(r.id("playlist")); store.like("playlist:${r.v("playlist")}", r.me(), false); done(r) }
            route("GET", "$prefix/{playlist}/comments") { r -> store.playlist(r.id("playlist")); page(r, store.commentsOf("playlist:${r.v("playlist")}", r.int("root_comment_id"), r.user)) }
            route("POST", "$prefix/{playlist}/comments") { r ->
                store.playlist(r.id("playlist")); store.addComment("playlist:${r.v("playlist")}", r.me(), r.str("body"), r.int("root_comment_id")); ok(r, obj("data" to null))
            }
            route("DELETE", "$prefix/{playlist}/comments/{comment}") { r -> store.deleteComment("playlist:${r.v("playlist")}", r.id("comment"), r.me()); ok(r, obj("data" to null)) }
        }
        // Legacy: the videos of one playlist, or of every public playlist (playlist 0).
        route("GET", "playlists/{playlist}/videos", "v3") { r ->
            val lists = if (r.v("playlist") == "0") visible(r) else listOf(store.playlist(r.id("playlist")))
            legacyVideos(r, lists.flatMap { store.playlistItems(it) }.distinctBy { it.second })
        }
    }

    private fun activities() {
        fun post(r: Req, activityId: Int?): Reply {
            val (a, s) = store.postActivity(r.me(), activityId, r.params)
            return ok(r, if (activityId == null) obj("id" to a.id, "activity_id" to null) else obj("id" to s.id, "activity_id" to a.id))
        }
        route("POST", "activities") { r -> post(r, null) }
        route("POST", "activities/{activity}/sessions") { r -> post(r, r.id("activity")) }
        fun mine(r: Req, u: User) = store.activities.values.filter { it.userId == u.id && (u.id == r.user?.id || u.privacy.get("activities_visible")?.asBoolean != false) }
        fun sessions(r: Req, u: User): Reply {
            // The month screen's sessions: a year and a month (1 to 12).
            val year = r.str("year")
            val month = r.int("month")
            val sport = r.str("sport_type")?.takeIf { it != "all" }
            val list = mine(r, u).filter { sport == null || it.sport == sport }.flatMap { a -> a.sessions.map { a to it } }
                .filter { (_, s) -> (year == null || SimpleDateFormat("yyyy", Locale.US).format(Date(s.end)) == year) && (month == null || SimpleDateFormat("M", Locale.US).format(Date(s.end)).toInt() == month) }.sortedByDescending { it.second.end }
            return page(r, list.map { (a, s) -> store.sessionJson(a, s, r.user) })
        }
        route("GET", "me/sessions", "v4") { r -> sessions(r, r.me()) }
        route("GET", "users/{user}/sessions", "v4") { r -> sessions(r, user(r.id("user"))) }
        // The training log by year and month (UserTrainingLog), from the day given as "month" ("yyyy-MM-dd") on, or all of it.
        fun summary(r: Req, u: User): Reply {
            val from = r.str("month")?.takeIf { it.isNotEmpty() }?.let { Store.parseDay(it) }
            val sport = r.str("sport")?.takeIf { it.isNotEmpty() && it != "all" }
            return ok(r, store.trainingLog(mine(r, u).filter { sport == null || it.sport == sport }.flatMap { it.sessions }.filter { from == null || it.end >= from }))
        }
        route("GET", "me/sessions/summary", "v4") { r -> summary(r, r.me()) }
        route("GET", "users/sessions/summary", "v4") { r -> summary(r, user(r.int("user_id") ?: throw ApiError(422, "The user_id is required."))) }
        route("GET", "me/records", "v4") { r -> ok(r, store.records(r.me())) }
        route("GET", "users/{user}/records", "v4") { r -> ok(r, store.records(user(r.id("user")))) }
        route("GET", "me/sessions/resumable", "v4") { r ->
            val sport = r.str("sport_type")?.takeIf { it != "all" }
            val type = r.str("content_type")
            page(r, store.activities.values.filter { it.userId == r.me().id && store.status(it) == "suspended" && (sport == null || it.sport == sport) && (type == null || it.kind?.label == type) }
                .sortedByDescending { it.end }.map { store.trainingJson(it, r.user) })
        }
        fun activity(r: Req) = store.activities[r.id("activity")] ?: throw ApiError(404, "No query results for model [activity] ${r.v("activity")}")
        fun own(r: Req) = activity(r).also { if (it.userId != r.me().id) throw ApiError(403, "This action is unauthorized.") }
        route("GET", "activities/{activity}", "v4") { r -> ok(r, store.trainingJson(activity(r), r.user)) }
        route("DELETE", "activities/{activity}", "v4") { r -> store.activities.remove(own(r).id); done(r) }
        route("POST", "activities/{activity}/status", "v4") { r ->
            own(r).statusOverride = r.str("status") ?: throw ApiError(422, "The status is required.")
            ok(r, store.trainingJson(activity(r), r.user))
        }
        route("GET", "activities/{activity}/details", "v4") { r ->
            val a = activity(r)
            val samples = a.sessions.flatMap { it.samples.map { e -> e.asJsonObject } }
            ok(r, obj("has_cadence" to samples.any { it.num("cadence") != null }, "has_heart_rate" to samples.any { it.num("heartrate") != null || it.num("heart_rate") != null },
                "polyline" to a.kind?.let { store.contents[it]!![a.contentId] }?.str("polyline").orEmpty(),
                "ppr" to samples.mapNotNull { it.num("power") }.sortedDescending().mapIndexed { i, p -> obj("x" to i + 1, "y" to p) },
                "training_data" to samples, "heartrates_zones" to null, "free_ride_sections" to emptyList<Any>()))
        }
        route("GET", "activities/{activity}/ranking", "v4") { r ->
            val a = activity(r)
            val kind = a.kind ?: throw ApiError(404, "This activity has no ranking.")
            val all = store.ranking(kind, a.contentId!!, r.bare())
            ok(r, if (r.int("display5Best") == 1) all.take(5) else all)
        }
        route("GET", "activities/{activity}/ranking/me", "v4") { r ->
            val a = activity(r)
            val kind = a.kind ?: throw ApiError(404, "This activity has no ranking.")
            val all = store.activitiesOn(kind, a.contentId!!).filter { store.status(it) == "completed" }.sortedBy { it.duration }
            ok(r, all.indexOfFirst { it.id == a.id }.takeIf { it >= 0 }?.let { store.rankJson(a, it + 1, r.user) })
        }
        route("POST", "activities/{activity}/share", "v4") { r ->
            own(r)
            val platforms = r.list("platforms")
            // The activity is still checked (it must exist and belong to the caller), then every
            // share is refused with a 422 that names each requested platform as not linked, even
            // when no platform is sent.
            throw ApiError(422, "No sharing platform is linked.", obj("platforms" to platforms.map { "The platform $it is not linked to this account." }))
        }
        for ((method, on) in listOf("POST" to true, "DELETE" to false)) route(method, "activities/{activity}/likes") { r ->
            val a = activity(r)
            store.like("activity:${a.id}", r.me(), on)
            if (on) store.notify(store.users[a.userId]!!, r.me(), "like", "${r.me().username} likes your training", "activities/${a.id}")
            done(r)
        }
        route("GET", "activities/{activity}/likes") { r -> page(r, store.likes["activity:${activity(r).id}"].orEmpty().mapNotNull { store.users[it] }.map { store.userJson(it, r.user) }) }
        // Comments on a session belong to its activity; the legacy layer sends 0 for both.
        route("GET", "activities/{activity}/sessions/{session}/comments") { r -> page(r, store.commentsOf("activity:${activity(r).id}", r.int("root_comment_id"), r.user)) }
        route("POST", "activities/{activity}/sessions/{session}/comments") { r ->
            val a = activity(r)
            store.addComment("activity:${a.id}", r.me(), r.str("body"), r.int("root_comment_id"))
            store.notify(store.users[a.userId]!!, r.me(), "comment", "${r.me().username} commented your training", "activities/${a.id}")
            ok(r, obj("data" to null))
        }
        route("DELETE", "activities/{activity}/sessions/{session}/comments/{comment}") { r -> store.deleteComment("activity:${activity(r).id}", r.id("comment"), r.me()); ok(r, obj("data" to null)) }
    }

    private fun events() {
        fun event(id: Int) = store.events[id] ?: throw ApiError(404, "No query results for model [event] $id")
        route("GET", "events", "v4") { r ->
            val types = r.list("types")
            val states = r.list("states")
            val list = store.events.values.filter { e ->
                (r.str("sport") == null || r.str("sport") == "all" || e.str("sport") == r.str("sport")) && (types.isEmpty() || e.str("event_type") in types) &&
                    (r.int("manId") == null || e.str("manufacturer") == store.equipmentModels.firstOrNull { it.int("id") == r.int("manId") }?.str("brand"))
            }
            val byState = list.groupBy { store.eventState(it) }
            ok(r, listOf("completed", "active", "upcoming").filter { states.isEmpty() || it in states }.associateWith { s -> byState[s].orEmpty().map { store.eventJson(it, r.user) } })
        }
        route("GET", "events/{event}", "v4") { r ->
            val e = event(r.id("event"))
            val ranking = store.eventRanking(e)
            val score = r.user?.let { u -> obj("user_rank" to ranking.indexOfFirst { it.id == u.id }.takeIf { it >= 0 }?.plus(1), "total_ranked" to ranking.size,
                "total_subs" to ranking.size, "event_value" to store.eventValue(e, u), "total" to e["objective_value"].asInt) }
            val video = e.getAsJsonArray("video_ids").mapNotNull { store.contents[Kind.scenic]!![it.asInt] }.map { store.contentJson(Kind.scenic, it, r.user) }
            ok(r, obj("event" to store.eventJson(e, r.user), "user_score" to score, "video" to video))
        }
        route("POST", "events/{event}/subscribe", "v4") { r ->
            val e = event(r.id("event"))
            if (store.eventState(e) == "completed") throw ApiError(422, "This event is over.")
            store.eventSubscribers.getOrPut(e.int("id")!!) { LinkedHashSet() } += r.me().id
            ok(r, store.events.values.filter { r.me().id in store.eventSubscribers[it.int("id")].orEmpty() }.map { store.eventJson(it, r.user) })
        }
        route("GET", "events/{event}/ranking", "v4") { r ->
            val e = event(r.id("event"))
            val list = store.eventRanking(e).filter { u ->
                (r.str("sex") == null || r.str("sex") == "all" || u.gender == r.str("sex")) && (r.int("ageMin") == null || (u.age() ?: -1) >= r.int("ageMin")!!) &&
                    (r.int("ageMax") == null || (u.age() ?: Int.MAX_VALUE) <= r.int("ageMax")!!)
            }
            page(r, list.mapIndexed { i, u -> obj("user" to store.userJson(u, r.user), "total" to list.size, "user_rank" to i + 1, "user_completion" to store.eventCompletion(e, u).toInt()) })
        }
        route("GET", "events/comments", "v4") { r -> event(r.int("event_id") ?: 0); page(r, store.commentsOf("event:${r.int("event_id")}", r.int("root_comment_id"), r.user)) }
        route("POST", "events/comments", "v4") { r -> event(r.int("event_id") ?: 0); store.addComment("event:${r.int("event_id")}", r.me(), r.str("body"), r.int("root_comment_id")); ok(r, obj("data" to null)) }
        route("DELETE", "events/comments/{comment}", "v4") { r -> store.deleteComment("event:${r.int("event_id")}", r.id("comment"), r.me()); ok(r, obj("data" to null)) }
        route("GET", "events/likes", "v4") { r -> event(r.int("event_id") ?: 0); page(r, store.likes["event:${r.int("event_id")}"].orEmpty().mapNotNull { store.users[it] }.map { store.userJson(it, r.user) }) }
        for ((method, on) in listOf("POST" to true, "DELETE" to false)) route(method, "events/likes", "v4") { r -> event(r.int("event_id") ?: 0); store.like("event:${r.int("event_id")}", r.me(), on); done(r) }
        route("GET", "me/challenge", "v4") { r -> ok(r, store.challengeJson(r.me())) }
        route("POST", "me/challenge", "v4") { r ->
            val b = body(r)
            // The app creates a calorie challenge as "kcal" and reads it back as "calories".
            val type = b.str("type")?.let { if (it == "kcal") "calories" else it }?.takeIf { it in setOf("distance", "duration", "calories", "frequency") }
                ?: throw ApiError(422, "The type is invalid.", obj("type" to listOf("The type must be distance, duration, calories or frequency.")))
            val objective = b.num("objective")?.takeIf { it > 0 } ?: throw ApiError(422, "The objective must be positive.", obj("objective" to listOf("The objective must be positive.")))
            // The period: a number of days, or week, month, year.
            val days = b.str("duration")?.let { mapOf("week" to 7, "month" to 30, "year" to 365)[it] ?: it.toIntOrNull() } ?: 7
            val now = System.currentTimeMillis()
            r.me().challenge = obj("id" to store.nextId(), "type" to type, "objective" to objective, "created" to now, "end" to now + days * 86_400_000L)
            ok(r, store.challengeJson(r.me()))
        }
        route("DELETE", "me/challenge/{challenge}", "v4") { r ->
            if (r.me().challenge?.int("id") != r.id("challenge")) throw ApiError(404, "No challenge ${r.v("challenge")}")
            r.me().challenge = null
            done(r)
        }
        route("GET", "advertisements/active", "v4") { r -> ok(r, store.advertisement) }
        route("POST", "advertisements/subscribe", "v4") { r ->
            val b = body(r)
            if (b.int("event_id") == null) throw ApiError(422, "The event_id is required.")
            store.campaignSubscriptions.removeAll { it.int("user_id") == r.me().id && it.int("event_id") == b.int("event_id") }
            store.campaignSubscriptions += b.deepCopy().apply { addProperty("user_id", r.me().id) }
            done(r)
        }
        // Distance ridden by the campaign's subscribers, summed by the country each one chose.
        route("GET", "advertisements/ranking/{country}", "v4") { r ->
            val byCountry = store.campaignSubscriptions.groupBy { it.int("chosen_country") }.mapValues { (_, subs) ->
                subs.sumOf { s -> store.activities.values.filter { it.userId == s.int("user_id") }.sumOf { it.distance } } / 1000
            }
            ok(r, obj("attendees" to store.campaignSubscriptions.count { it.int("chosen_country") == r.id("country") }, "chosen_country" to store.country(r.id("country"))?.get("code")?.asString,
                "ranking" to byCountry.entries.sortedByDescending { it.value }.map { obj("country" to it.key?.let { c -> store.country(c) }, "distance" to it.value) }))
        }
    }

    private fun equipmentAndSubscription() {
        route("GET", "equipments", "v4") { r ->
            fun match(o: JsonObject, field: String, wanted: List<String>) = wanted.isEmpty() || o.str(field) in wanted
            val list = store.equipmentModels.filter { match(it, "class", r.list("classes")) && match(it, "category", r.list("categories")) &&
                match(it, "brand", r.list("brands")) && r.list("connectivity").let { wanted -> wanted.isEmpty() || it.getAsJsonArray("connectivity").any { p -> p.asString in wanted } } }
            // The app reads a list of brands, each with its classic, interactive and smart machine types. It filters on its
            // machine type keys (categories[]) and its protocols' name ids (connectivity[]), the words the catalogue holds.
            val machineTypes = listOf("homeTrainer", "exerciseBike", "treadmill", "elliptical", "rowingMachine")
            fun type(m: JsonObject) = obj("id" to m.int("id"), "name" to m.str("name"), "machine_type" to machineTypes.indexOf(m.str("category")) + 1,
                "type" to machineTypes.indexOf(m.str("category")) + 1, "levels" to emptyList<Any>(), "levels_count" to 0, "min_level" to 0, "max_level" to 0,
                "max_speed" to 0, "protocols" to m.getAsJsonArray("connectivity").map { store.protocols[it.asString] ?: obj("name" to it.asString, "technical_name" to it.asString, "techno_id" to 0) },
                "tag" to m.str("slug"))
            ok(r, list.groupBy { it.str("brand") }.entries.mapIndexed { i, (brand, models) ->
                obj("id" to i + 1, "name" to brand, "slug" to brand?.lowercase(), "logo" to models.first().str("logo"), "url" to "", "affiliation_url" to "",
                    "generic_brand" to (models.first().get("generic_brand")?.asBoolean == true),
                    "classic" to models.filter { it.get("classic").asBoolean }.map(::type), "interactive" to models.filter { it.get("interactive").asBoolean }.map(::type),
                    "smart" to models.filter { it.get("smart").asBoolean }.map(::type))
            })
        }
        route("POST", "me/equipments", "v4") { r ->
            val model = r.str("model_id") ?: throw ApiError(422, "The model_id is required.", obj("model_id" to listOf("The model id field is required.")))
            val e = obj("model_id" to model, "type" to r.str("type"), "name_short" to r.str("name_short"), "push_token" to r.str("push_token"),
                "timestamp_reg" to r.str("timestamp_reg"), "machine_brand" to (r.str("machine_brand") ?: store.equipmentModels.firstOrNull { it.str("id") == model }?.str("brand")),
                "machine_model" to r.str("machine_model"))
            r.me().equipments.removeAll { it.str("model_id") == model }
            r.me().equipments += e
            done(r)
        }
        route("POST", "me/sensors", "v4") { r ->
            val serial = r.str("serial") ?: throw ApiError(422, "The serial is required.", obj("serial" to listOf("The serial field is required.")))
            r.me().sensors.removeAll { it.str("serial") == serial }
            r.me().sensors += obj(*listOf("protocol", "name_short", "serial", "timestamp_reg", "sensor_type").map { it to r.str(it) }.toTypedArray())
            done(r)
        }
        route("POST", "me/devices", "v4") { r ->
            val id = r.str("device_identifier") ?: r.str("mac") ?: r.str("device_name")
            r.me().devices.removeAll { it.str("device_identifier") == id }
            r.me().devices += obj(*listOf("app_id", "device_name", "device_type", "mac", "device_language", "token", "current_version", "android_version", "distribution")
                .map { it to r.str(it) }.toTypedArray(), "device_identifier" to id)
            done(r)
        }
        // Nothing is sold here: the subscription state is unpaid with no trial, and receipts and vouchers are refused.
        route("GET", "me/subscription/getV2", "v4") { r ->
            r.me()
            ok(r, obj("sub" to null, "trial" to null, "apple_in_app" to null, "android_in_app" to null, "isVipManufacturer" to false, "freemium" to false))
        }
        route("POST", "me/subscription/createAndroidSubscription", "v4") { r ->
            r.me(); throw ApiError(422, "The receipt could not be verified.", obj("receipt" to listOf("The receipt is invalid.")))
        }
        route("POST", "me/subscription/useVoucher", "v4") { r -> r.me(); throw ApiError(422, "The voucher code is invalid.", obj("code" to listOf("The voucher code is invalid."))) }
    }

    private fun multiplayer() {
        fun status(m: JsonObject, now: Long = System.currentTimeMillis()): String {
            val start = m["start_time"].asLong
            val end = start + (m.getAsJsonObject("video").num("duration") ?: 3600.0).toLong() * 1000
            return when {
                m.str("cancelled") == "true" -> "cancelled"
                now < start - 5 * 60_000 -> "scheduled"
                now < start -> "in_lobby"
                now < end -> "in_progress"
                else -> "done"
            }
        }
        fun render(m: JsonObject, viewer: User?) = m.deepCopy().apply {
            addProperty("status", status(m))
            // Kept in milliseconds here; the app reads an event's start in seconds.
            addProperty("start_time", m["start_time"].asLong / 1000)
            add("participants", json(getAsJsonArray("participant_ids").mapNotNull { store.users[it.asInt] }.map { store.userJson(it, viewer) }))
            add("author", store.authorJson(m.int("author_id")))
            remove("participant_ids"); remove("author_id")
        }
        fun visible(m: JsonObject, u: User) = m.int("author_id") == u.id || m.getAsJsonArray("participant_ids").any { it.asInt == u.id } ||
            m.str("type") in setOf("community", "community_free") || (m.str("type") == "followers" && m.int("author_id") in u.followings)
        fun multi(r: Req) = store.multiplayers[r.id("id")]?.takeIf { visible(it, r.me()) } ?: throw ApiError(404, "No multiplayer event ${r.v("id")}")
        // type=self asks for the events the user planned (the app sorts them into its rows by their own type).
        route("GET", "multiplayers", "v4") { r ->
            val me = r.me()
            val statuses = r.list("filtered_status") + listOfNotNull(r.str("status"))
            val athletes = r.list("filtered_athletes").mapNotNull { it.toIntOrNull() }
            val days = r.list("selected_dates")
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            ok(r, store.multiplayers.values.filter { m -> visible(m, me) && r.str("type").let { t -> t == null || t == "all" || (if (t == "self") m.int("author_id") == me.id else m.str("type") == t) } &&
                (statuses.isEmpty() || status(m) in statuses) && (athletes.isEmpty() || m.int("author_id") in athletes) &&
                (days.isEmpty() || fmt.format(Date(m["start_time"].asLong)) in days) }.sortedBy { it["start_time"].asLong }.take(r.limit).map { render(it, me) })
        }
        route("GET", "multiplayers/{id}", "v4") { r -> ok(r, render(multi(r), r.user)) }
        route("POST", "multiplayers", "v4") { r ->
            val me = r.me()
            val video = store.content(Kind.scenic, r.int("event_id") ?: throw ApiError(422, "The event_id is required."))
            val start = r.long("scheduled_time")?.let { if (it < 100_000_000_000L) it * 1000 else it } ?: throw ApiError(422, "The scheduled_time is required.")
            val id = store.nextId()
            store.multiplayers[id] = obj("id" to id, "room_id" to id, "start_time" to start, "type" to (r.str("type") ?: "self"),
                "sport" to (r.str("sport") ?: video.str("sport")), "name" to r.str("event_name"), "video" to store.contentJson(Kind.scenic, video, me).apply {
                    addProperty("video_id", video.int("id"))
                    // The event's video carries its language as an object, as the event model reads it.
                    add("lang", store.languages.firstOrNull { it.str("code") == video.str("lang") } ?: JsonNull.INSTANCE)
                },
                "video_is_free" to (video.str("access_type") == "free"), "use_reminder" to true, "author_id" to me.id,
                "participant_ids" to (r.list("participant_ids").mapNotNull { it.toIntOrNull() } + me.id).distinct())
            store.multiplayers[id]!!.getAsJsonArray("participant_ids").map { it.asInt }.filter { it != me.id }.forEach { store.push("new_multiplayer_game", it, mapOf("multiplayer_id" to id, "author_id" to me.id)) }
            done(r)
        }
        route("PUT", "multiplayers/{id}", "v4") { r ->
            val m = multi(r)
            if (m.int("author_id") != r.me().id) throw ApiError(403, "This action is unauthorized.")
            r.long("scheduled_time")?.let { m.addProperty("start_time", if (it < 100_000_000_000L) it * 1000 else it) }
            val ids = (m.getAsJsonArray("participant_ids").map { it.asInt } + r.list("participant_ids").mapNotNull { it.toIntOrNull() }).distinct()
            m.add("participant_ids", json(ids))
            done(r)
        }
    }
}
