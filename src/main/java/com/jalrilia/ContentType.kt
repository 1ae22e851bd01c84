package com.jalrilia

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalrilia.common.SortType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.analytics.ScreenTag

/**
 * The type of an item the app lists or opens. [value] is the type as the backend names it in a
 * "type" field (a feed item's type for the completed activity and event).
 */
enum class ContentType(val value: String) : Parcelable {
    SCENIC("scenic"),
    COACHING("coaching"),
    WORKOUT("workout"),
    MAP_MODE("gps_only"),
    SEARCH_MAP_MODE("search_map_mode"),
    PLAYLIST("playlist"),
    PROFILE("profile"),
    RANKING("ranking"),
    EVENT("event"),
    MY_FAVORITES("my_favorites"),
    ACTIVITY_COMPLETED("activity_session_completed"),
    EVENT_COMPLETED("event_completed"),
    MULTIPLAYER("multiplayer"),
    TRAINING_PROGRAM("training_program"),
    /** The user's own trainings, as the training log lists them. */
    TRAINING("training");

    // The same value under the names the callers use.
    val key: String get() = value
    val label: String get() = value
    val type: String get() = value
    val stringTemplate: String get() = value

    /** The orders a list of this type can be sorted in: distance and slope for routes only. */
    val sorts: List<SortType>
        get() = when (this) {
            SCENIC -> listOf(SortType.LATEST, SortType.POPULAR, SortType.DISTANCE, SortType.DURATION, SortType.SLOPE)
            COACHING, WORKOUT -> listOf(SortType.LATEST, SortType.POPULAR, SortType.DURATION, SortType.DIFFICULTY)
            MAP_MODE -> listOf(SortType.LATEST, SortType.DISTANCE, SortType.SLOPE)
            PLAYLIST -> listOf(SortType.LATEST, SortType.POPULAR, SortType.DISTANCE, SortType.DURATION)
            else -> emptyList()
        }

    /** The choices a list of this type offers beside its filters (its sort orders); none for the types never listed. */
    val items: List<SortType> get() = sorts

    /** The picture shown while an item's own image loads or when it fails. */
    @get:DrawableRes
    val drawableRes: Int get() = R.drawable.placeholder_content

    @get:DrawableRes
    val imageRes: Int get() = drawableRes

    /** The analytics tag of the type's details screen; [ScreenTag.UNKNOWN] for the types without one. */
    val screenTag: ScreenTag
        get() = when (this) {
            SCENIC -> ScreenTag.VIDEOS_VIDEO_DETAIL
            COACHING -> ScreenTag.COACHING_VIDEO_DETAIL
            WORKOUT -> ScreenTag.STRUCTURED_WORKOUTS_WORKOUT_DETAIL
            MAP_MODE, SEARCH_MAP_MODE -> ScreenTag.MAP_MODE_GPS_TRACK_DETAIL
            PLAYLIST -> ScreenTag.PLAYLIST_DETAIL
            EVENT, EVENT_COMPLETED -> ScreenTag.EVENT_DETAILS
            PROFILE -> ScreenTag.USER_PROFILE
            else -> ScreenTag.UNKNOWN
        }

    /** The icon of the type on cards and map markers. */
    @get:DrawableRes
    val iconRes: Int
        get() = when (this) {
            SCENIC, MAP_MODE, SEARCH_MAP_MODE -> R.drawable.route_icon
            COACHING -> R.drawable.ic_play_button_1
            WORKOUT -> R.drawable.ic_duration
            TRAINING_PROGRAM -> R.drawable.baseline_calendar_24
            PLAYLIST -> R.drawable.ic_videos
            PROFILE -> R.drawable.ic_person
            RANKING -> R.drawable.ic_ranking_medal
            EVENT, EVENT_COMPLETED -> R.drawable.picto_challenge
            MY_FAVORITES -> R.drawable.round_favorite_24
            ACTIVITY_COMPLETED, TRAINING -> R.drawable.ic_graph
            MULTIPLAYER -> R.drawable.ic_users
        }

    /** The name of the type shown on its cards; null for the types never listed under a name. */
    @get:StringRes
    val labelRes: Int?
        get() = when (this) {
            SCENIC -> R.string.content_type_scenic
            COACHING -> R.string.content_type_coaching
            WORKOUT -> R.string.content_type_workout
            MAP_MODE, SEARCH_MAP_MODE -> R.string.content_type_map_mode
            PLAYLIST -> R.string.category_playlists
            EVENT -> R.string.content_type_event
            MY_FAVORITES -> R.string.category_my_favorites
            MULTIPLAYER -> R.string.category_multiplayer
            TRAINING_PROGRAM -> R.string.content_type_training_program
            PROFILE, RANKING, ACTIVITY_COMPLETED, EVENT_COMPLETED, TRAINING -> null
        }

    fun toJalriliaContent(): JalriliaContent = toJalriliaContent(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ContentType> {
        @JvmField val DEFAULT = SCENIC

        /** The content kind a type is browsed under; [JalriliaContent.DEFAULT] for the others. */
        @JvmStatic
        fun toJalriliaContent(type: ContentType): JalriliaContent = when (type) {
            COACHING -> JalriliaContent.COACHING
            WORKOUT -> JalriliaContent.WORKOUT
            MAP_MODE, SEARCH_MAP_MODE -> JalriliaContent.MAPMODE
            MULTIPLAYER -> JalriliaContent.MULTIPLAYER
            EVENT, EVENT_COMPLETED -> JalriliaContent.EVENT
            else -> JalriliaContent.DEFAULT
        }

        /** The type whose screens show [type]: a searched route is a map-mode route, a finished event an event. */
        @JvmStatic
        fun typeOf(type: ContentType): ContentType = when (type) {
            SEARCH_MAP_MODE -> MAP_MODE
            EVENT_COMPLETED -> EVENT
            else -> type
        }

        override fun createFromParcel(parcel: Parcel): ContentType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ContentType?> = arrayOfNulls(size)
    }
}
