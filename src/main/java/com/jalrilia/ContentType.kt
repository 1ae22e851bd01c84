package com.jalrilia

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.jalrilia.common.SortType
import com.jalrilia.training.JalriliaContent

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
    TRAINING_PROGRAM("training_program");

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

    /** The picture shown while an item's own image loads or when it fails. */
    @get:DrawableRes
    val drawableRes: Int get() = R.drawable.placeholder_content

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

        override fun createFromParcel(parcel: Parcel): ContentType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ContentType?> = arrayOfNulls(size)
    }
}
