/*
 * Loads one video by id and reads its JSON into the VideoObject model. Setting videoId also sets
 * the path from the type, and the handler picks parseCoaching or parseSection by that same type.
 * VideosSearchRequest uses the companion parsers for each list item. Both parsers go through
 * readVideo for the fields that every video shares.
 */
package unnamed

import com.google.gson.Gson
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.training.user.UserObject
import org.apache.http.NameValuePair
import org.json.JSONObject

/**
 * Loads one video of the catalogue for the older details screen: a scenic video
 * ([Type.VIDEO_SELECT], read as a [VideoSection]) or a coaching video
 * ([Type.VIDEO_SELECT_COACHING], read as a [VideoCoaching]), by [videoId].
 */
class VideosRequest(val type: Type, val listener: VideosListener, params: List<NameValuePair>?) : LegacyApiRequest() {

    enum class Type { VIDEO_SELECT, VIDEO_SELECT_COACHING }

    /**
     * Assign this after construction and before sending, since the path exists only once it is
     * set. For example, id 42 with VIDEO_SELECT_COACHING gives videos/coaching/42.
     */
    var videoId: Int = 0
        set(value) {
            field = value
            path = if (type == Type.VIDEO_SELECT_COACHING) "videos/coaching/$value" else "videos/$value"
        }

    init {
        this.params = params
    }

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) {
            // Data that is missing or is not an object is reported as an error, and no video is
            // delivered.
            val data = (json as? JSONObject)?.optJSONObject("data")
            if (data == null) {
                listener.onVideosError()
                return
            }
            listener.onVideoLoaded(if (type == Type.VIDEO_SELECT_COACHING) parseCoaching(data) else parseSection(data))
        }

        override fun onFailure(error: Throwable?) {
            listener.onVideosError()
        }
    }

    /** Reads the videos of the v3 API (also for [VideosSearchRequest]'s lists). */
    companion object {
        /**
         * readVideo runs first, then the section-only fields. Missing numbers default to 0 or 0.0,
         * and a missing start country gives an empty code.
         */
        fun parseSection(data: JSONObject): VideoSection = VideoSection().apply {
            readVideo(data)
            distance = data.optInt("distance")
            elevationGain = data.optDouble("positive_slope", 0.0)
            averageSpeed = data.optDouble("avg_speed", 0.0)
            averagePower = data.optInt("avg_power")
            countryCode = data.optJSONObject("country_start")?.optString("code").orEmpty()
        }

        /** The language comes as an object (id, code, name, native name) or as its code alone. */
        fun parseCoaching(data: JSONObject): VideoCoaching {
            val lang = data.optJSONObject("lang")
            // When lang is an object, its fields fill the language. Otherwise coachingId is 0, the
            // names are empty, and the code is the plain lang string.
            return VideoCoaching(
                equipmentType = data.optString("equipment_type"),
                coachingId = lang?.optInt("id") ?: 0,
                langCode = lang?.optString("code") ?: data.optString("lang"),
                langName = lang?.optString("name").orEmpty(),
                langNativeName = lang?.optString("native_name").orEmpty()
            ).apply { readVideo(data) }
        }

        /** The fields every video has, under the names the v3 API gives them. */
        private fun VideoObject.readVideo(data: JSONObject) {
            id = data.optInt("id")
            title = data.optString("name")
            // Falls back to hash_id when slug is absent.
            slug = data.optString("slug", data.optString("hash_id"))
            sport = data.optString("sport")
            tags = data.optJSONArray("tags")?.let { array -> List(array.length()) { array.getString(it) } }.orEmpty()
            favorite = data.optBoolean("is_favorite")
            data.optJSONObject("author")?.let { user = Gson().fromJson(it.toString(), UserObject::class.java) }
            // Any access_type other than free, including none at all, counts as subscription.
            accessType = if (data.optString("access_type") == "free") VideoObject.AccessType.FREE else VideoObject.AccessType.SUBSCRIPTION
            imageUrl = data.optJSONObject("thumbnails")?.optString("large").orEmpty()
            // Defaults to 1 when absent, the same as VideoObject's own default.
            level = data.optInt("difficulty_level", 1)
            quality = data.optString("quality")
            description = data.optString("description")
            duration = data.optLong("duration")
            liked = data.optBoolean("has_liked")
            likesCount = data.optInt("likes_count")
            commented = data.optBoolean("has_commented")
            commentsCount = data.optInt("comments_count")
            finishedSessions = data.optInt("activities_completed")
        }
    }
}
