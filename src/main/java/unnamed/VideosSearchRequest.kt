package unnamed

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads one page of videos over the v3 API: the searched catalogue ([Type.VIDEOS_SEARCH], with
 * the search screen's filters, place and radius), the searched coaching videos
 * ([Type.VIDEOS_COACHING_SEARCH]), the user's own ([Type.VIDEO_ME]), another user's
 * ([Type.VIDEOS_USER], [userId]) or the favorites, at most [limit] a page when set. Each item
 * comes as its type ("section" or "coaching") and its data.
 */
class VideosSearchRequest(
    val type: Type,
    var limit: Int? = null,
    val contentPage: Int? = null,
    val resultCallback: VideosSearchCallback,
    var userID: Int? = null
) : LegacyApiRequest() {

    enum class Type { VIDEOS_SEARCH, VIDEOS_COACHING_SEARCH, VIDEO_ME, VIDEOS_USER, VIDEOS_FAVORITE }

    var userId: Int?
        get() = userID
        set(value) {
            userID = value
        }

    private val filters = ArrayList<NameValuePair>()

    constructor(type: Type, resultCallback: VideosSearchCallback, contentPage: Int?) :
        this(type, null, contentPage, resultCallback)

    /** The catalogue search: each bound left null is not sent. */
    constructor(
        type: Type, page: Int, userID: Int?, terms: String?, orderBy: String, languages: String?, quality: String,
        hideFinished: Int, soundOnly: Boolean, durationMin: Int, durationMax: Int?, distanceMin: Int, distanceMax: Int?,
        speedMin: Int, speedMax: Int?, powerMin: Int, powerMax: Int?, slopeMin: Int, slopeMax: Int?, difficulties: String,
        resultCallback: VideosSearchCallback, locationType: String, locationValue: String, radius: Int
    ) : this(type, null, page, resultCallback, userID) {
        add("term", terms)
        add("orderBy", orderBy)
        add("langGroup", languages)
        add("quality", quality)
        add("hideFinished", hideFinished)
        add("soundAvailable", if (soundOnly) 1 else null)
        add("minDuration", durationMin)
        add("maxDuration", durationMax)
        add("minDistance", distanceMin)
        add("maxDistance", distanceMax)
        add("minSpeed", speedMin)
        add("maxSpeed", speedMax)
        add("minPower", powerMin)
        add("maxPower", powerMax)
        add("minSlope", slopeMin)
        add("maxSlope", slopeMax)
        add("difficulties", difficulties)
        if (locationValue.isNotEmpty()) {
            add(locationType.ifEmpty { "location" }, locationValue)
            add("radius", radius)
        }
    }

    /** The coaching search: by the coaching languages, one language id, the terms and sound. */
    constructor(
        type: Type, page: Int, languages: String?, languageId: Int?, terms: String?, soundOnly: Boolean,
        resultCallback: VideosSearchCallback
    ) : this(type, null, page, resultCallback) {
        add("langGroup", languages)
        add("lang", languageId)
        add("term", terms)
        add("soundAvailable", if (soundOnly) 1 else null)
    }

    private fun add(name: String, value: Any?) {
        if (value != null) filters.add(BasicNameValuePair(name, value.toString()))
    }

    fun prepare() {
        path = when (type) {
            Type.VIDEOS_SEARCH -> "videos"
            Type.VIDEOS_COACHING_SEARCH -> "videos/coaching/search/elastic"
            Type.VIDEO_ME -> "me/videos"
            Type.VIDEOS_USER -> "users/$userID/videos"
            Type.VIDEOS_FAVORITE -> "me/favorites/videos"
        }
    }

    fun build() {
        params = filters + listOfNotNull(
            contentPage?.let { BasicNameValuePair("page", it.toString()) },
            limit?.let { BasicNameValuePair("limit", it.toString()) }
        )
    }

    fun configure() = build()

    fun send() = execute()

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) {
            val data = json as? JSONArray
            if (data == null) {
                resultCallback.onError()
                return
            }
            val videos = ArrayList<VideoItem>()
            for (i in 0 until data.length()) {
                val item = data.getJSONObject(i)
                val video = item.optJSONObject("data") ?: item
                videos.add(
                    if (item.optString("type") == "coaching") VideosRequest.parseCoaching(video)
                    else VideosRequest.parseSection(video)
                )
            }
            resultCallback.onVideosLoaded(videos)
        }

        override fun onFailure(error: Throwable?) = resultCallback.onError()
    }
}
