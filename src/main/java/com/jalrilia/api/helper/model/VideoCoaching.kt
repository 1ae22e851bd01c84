/*
 * Models a coaching video. The first six constructor values are its own hardware, equipment,
 * coaching and language fields, and the rest are forwarded to VideoItem. toCoachingItem repackages
 * the video and its language into a CoachingItem, while writeToParcel and ParcelCreator move it
 * across a Parcel. Those two must keep exactly the same field order and types, so any added or
 * reordered field has to change in both together.
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.api.helper.model.multiplayer.event.Thumbnails
import com.jalrilia.common.Lang
import com.jalrilia.training.user.UserObject
import java.util.EnumMap
import unnamed.Author
import unnamed.CoachingContent
import unnamed.CoachingItem
import unnamed.VideoItem

/**
 * Positional callers such as ParcelCreator must follow this constructor's order, where rating
 * comes before description, not the order of the VideoItem call below.
 */
class VideoCoaching(
    var hardware: String = "",
    var equipmentType: String = "",
    var coachingId: Int = 0,
    var langCode: String = "",
    var langName: String = "",
    var langNativeName: String = "",
    id: Int = 0,
    hashId: String = "",
    name: String = "",
    duration: Long = 0L,
    views: Int = 0,
    likes: Int = 0,
    shares: Int = 0,
    comments: Int = 0,
    isFree: Boolean = false,
    sport: String = "",
    quality: String = "",
    rating: Int = 0,
    description: String = "",
    score: Float = 0f,
    user: UserObject = UserObject(),
    width: Int = 0,
    height: Int = 0,
    isHd: Boolean = false,
    isPremium: Boolean = false,
    isNew: Boolean = false,
    thumbnailSmall: String = "",
    thumbnailMedium: String = "",
    thumbnailLarge: String = "",
    urls: EnumMap<VideoItem.UrlType, String> = EnumMap(VideoItem.UrlType::class.java),
    recommendedAudio: VideoItem.RecommendedAudio = VideoItem.RecommendedAudio.NONE,
    recommendedMode: VideoItem.RecommendedMode = VideoItem.RecommendedMode.NONE
) : VideoItem(
    id,
    hashId,
    name,
    duration,
    views,
    likes,
    shares,
    comments,
    isFree,
    sport,
    quality,
    description,
    rating,
    score,
    user,
    width,
    height,
    isHd,
    isPremium,
    isNew,
    thumbnailSmall,
    thumbnailMedium,
    thumbnailLarge,
    urls,
    recommendedAudio,
    recommendedMode
), Parcelable {

    /**
     * Pairs each equipment kind with its lowercase string, for example ROWING_MACHINE with
     * "rowing_machine"; the equipmentType field itself is a plain String.
     */
    enum class EquipmentType(val value: String) {
        EXERCISE_BIKE("exercise_bike"),
        HOME_TRAINER("home_trainer"),
        TREADMILL("treadmill"),
        ELLIPTICAL("elliptical"),
        ROWING_MACHINE("rowing_machine")
    }

    /**
     * The CoachingItem carries only sport, the literal "coaching", an author made from the user's
     * username and avatar URL, and a CoachingContent with this video's id, thumbnails, name, views
     * and likes, plus a Lang built from the language fields with coachingId as its id. The
     * remaining arguments are fixed zeros, empty strings, an empty list, null and false.
     */
    override fun toCoachingItem(): CoachingItem {
        return CoachingItem(
            0,
            "",
            0L,
            sport,
            "",
            0,
            0,
            "",
            false,
            "coaching",
            "",
            "",
            Author(
                0,
                user.username,
                user.avatarUrl
            ),
            CoachingContent(
                id,
                Thumbnails(thumbnailSmall, thumbnailMedium, thumbnailLarge),
                name,
                views,
                likes,
                0f,
                Lang(code = langCode, name = langName, nativeName = langNativeName, id = coachingId),
                Author(
                    0,
                    user.username,
                    user.avatarUrl
                )
            ),
            emptyList(),
            null,
            false
        )
    }

    /**
     * Writes in the same order ParcelCreator reads. Booleans go out as one byte (1 for true, 0 for
     * false), enums go out by name, and the URL map goes out as a Serializable, which an EnumMap
     * is.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hardware)
        parcel.writeString(equipmentType)
        parcel.writeInt(coachingId)
        parcel.writeString(langCode)
        parcel.writeString(langName)
        parcel.writeString(langNativeName)
        parcel.writeInt(id)
        parcel.writeString(hashId)
        parcel.writeString(name)
        parcel.writeLong(duration)
        parcel.writeInt(views)
        parcel.writeInt(likes)
        parcel.writeInt(shares)
        parcel.writeInt(comments)
        parcel.writeByte(if (isFree) 1 else 0)
        parcel.writeString(sport)
        parcel.writeString(quality)
        parcel.writeInt(rating)
        parcel.writeString(description)
        parcel.writeFloat(score)
        // The incoming flags are passed on so the user is written with the same parcel flags.
        parcel.writeParcelable(user, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeByte(if (isHd) 1 else 0)
        parcel.writeByte(if (isPremium) 1 else 0)
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeString(thumbnailSmall)
        parcel.writeString(thumbnailMedium)
        parcel.writeString(thumbnailLarge)
        // The map goes through Java serialization, so reading it back needs the cast in
        // ParcelCreator.
        parcel.writeSerializable(urls)
        // Enum constants travel as their names, for example "NONE", so the name read back must
        // match a constant.
        parcel.writeString(recommendedAudio.name)
        parcel.writeString(recommendedMode.name)
    }

    /**
     * 0 marks no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<VideoCoaching> {
        /**
         * Each !! throws NullPointerException if a null string or user comes back from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): VideoCoaching {
            return VideoCoaching(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readParcelable(UserObject::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as EnumMap<VideoItem.UrlType, String>,
                // the enum name is read once and mapped back to its constant
                parcel.readString()!!.let { audio ->
                    if (audio == VideoItem.RecommendedAudio.NONE.name) {
                        VideoItem.RecommendedAudio.NONE
                    } else {
                        // valueOf throws IllegalArgumentException for a name that matches no
                        // constant.
                        VideoItem.RecommendedAudio.valueOf(audio)
                    }
                },
                parcel.readString()!!.let { mode ->
                    if (mode == VideoItem.RecommendedMode.NONE.name) {
                        VideoItem.RecommendedMode.NONE
                    } else {
                        // As with audio, an unknown mode name makes valueOf throw.
                        VideoItem.RecommendedMode.valueOf(mode)
                    }
                }
            )
        }

        /**
         * Returns an array of the requested size holding only nulls, for example size 3 gives
         * three null slots.
         */
        override fun newArray(size: Int): Array<VideoCoaching?> {
            return arrayOfNulls(size)
        }
    }
}
