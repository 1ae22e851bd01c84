package com.jalrilia.training

import com.jalrilia.ContentType
import core.ContentFeature
import app.core.TrainingMode
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.training.JalriliaContentCategory.*

/**
 * The kinds of content the catalogue is browsed by. [value] is the kind as the backend names it;
 * [categories] are the browse sections that the kind shows.
 */
enum class JalriliaContent(val value: String, val categories: Set<JalriliaContentCategory>) {
    SCENIC("scenic", setOf(
        TOP_10, POPULAR, RECOMMENDED, LANDSCAPE, PLAYLISTS, ALL_CONTENT, CONTENT_OF_THE_WEEK,
        LAST_TRAINED, FOR_EQUIPMENT, NEWEST, FOLLOWING, MY_CONTENT
    )),
    COACHING("coaching", setOf(
        COACHES, PLAYLISTS_OF_COACHES, RECOMMENDED, ALL_CONTENT, CONTENT_OF_THE_WEEK, LAST_TRAINED,
        NEWEST, FOLLOWING, MY_CONTENT
    )),
    WORKOUT("workout", setOf(
        BURN_CALORIES, IMPROVE_MY_CARDIO, IMPROVE_MY_ENDURANCE, IMPROVE_MY_STRENGTH, PERFORM,
        JALRILIA_SELECTION, RECOMMENDED, ALL_CONTENT, CONTENT_OF_THE_WEEK, LAST_TRAINED, NEWEST,
        FOLLOWING, MY_CONTENT
    )),
    MAPMODE("gps_only", setOf(START_FREE_RIDE, RECOMMENDED, ALL_CONTENT, CONTENT_OF_THE_WEEK, LAST_TRAINED, MY_CONTENT)),
    MULTIPLAYER("multiplayer", emptySet()),
    EVENT("event", emptySet());

    // The same value under the names the callers use.
    val key: String get() = value
    val id: String get() = value
    val type: String get() = value

    /**
     * What the kind's details screen offers: the videos (scenic, coaching) download, the routes
     * (scenic, map mode) rank, a scenic video switches to its map, every catalogue kind is reported.
     */
    val features: Set<ContentFeature>
        get() = when (this) {
            SCENIC -> setOf(ContentFeature.DOWNLOAD, ContentFeature.RANK, ContentFeature.REPORT, ContentFeature.SWITCH)
            COACHING -> setOf(ContentFeature.DOWNLOAD, ContentFeature.REPORT)
            MAPMODE -> setOf(ContentFeature.RANK, ContentFeature.REPORT)
            WORKOUT -> setOf(ContentFeature.REPORT)
            MULTIPLAYER, EVENT -> emptySet()
        }

    /**
     * The ways the kind's contents are trained: a scenic video freely, as a discovery, a challenge
     * or with others; the other kinds in their own mode.
     */
    val modes: Set<TrainingMode>
        get() = when (this) {
            SCENIC -> setOf(TrainingMode.FREE_RIDE, TrainingMode.DISCOVERY, TrainingMode.CHALLENGE, TrainingMode.MULTI)
            COACHING -> setOf(TrainingMode.COACHING)
            WORKOUT -> setOf(TrainingMode.WORKOUT)
            MAPMODE -> setOf(TrainingMode.MAP)
            MULTIPLAYER -> setOf(TrainingMode.MULTI)
            EVENT -> setOf(TrainingMode.CHALLENGE)
        }

    /** The analytics tag of the kind's browse screen. */
    val screenTag: ScreenTag
        get() = when (this) {
            SCENIC -> ScreenTag.BROWSE_VIDEOS
            COACHING -> ScreenTag.BROWSE_COACHING
            WORKOUT -> ScreenTag.BROWSE_STRUCTURED_WORKOUTS
            MAPMODE -> ScreenTag.BROWSE_MAP_MODE
            MULTIPLAYER -> ScreenTag.BROWSE_MULTIPLAYER
            EVENT -> ScreenTag.BROWSE_EVENT
        }

    fun toContentType(): ContentType = toContentType(this)

    companion object {
        @JvmField val DEFAULT = SCENIC

        @JvmField val all: List<JalriliaContent> = entries

        @JvmStatic
        fun toContentType(content: JalriliaContent): ContentType = when (content) {
            SCENIC -> ContentType.SCENIC
            COACHING -> ContentType.COACHING
            WORKOUT -> ContentType.WORKOUT
            MAPMODE -> ContentType.MAP_MODE
            MULTIPLAYER -> ContentType.MULTIPLAYER
            EVENT -> ContentType.EVENT
        }

        @JvmStatic fun contentTypeOf(content: JalriliaContent) = toContentType(content)

        /** The content of [contents] the backend names [value]; [DEFAULT] for none. */
        @JvmStatic
        fun fromType(contents: List<JalriliaContent>, value: String?): JalriliaContent =
            contents.firstOrNull { it.value == value } ?: DEFAULT

        @JvmStatic fun fromKey(value: String?) = fromType(entries, value)
        @JvmStatic fun fromId(value: String?) = fromType(entries, value)
    }
}
