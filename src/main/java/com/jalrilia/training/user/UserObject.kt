/*
 * Holds one user's profile and counters, filled by Gson through the @SerializedName keys and
 * carried between Android components as a Parcelable. writeToParcel flattens every constructor
 * property into a fixed sequence of strings and ints, and UserObjectCreator reads that sequence
 * back in the same order, so the two must always be edited together. equals, hashCode and toString
 * each cover all forty constructor properties, while toJson writes only twelve keys, some under
 * names that differ from the Gson ones. The token and several settings are private, so code
 * outside the class reaches them only through getAccessToken, uuid, isOwner and these serializers.
 */
package com.jalrilia.training.user

import android.os.Parcel
import android.os.Parcelable
import app.state.UserRole
import com.jalrilia.common.Country
import com.jalrilia.common.HasAvatar
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Every constructor parameter has a default, so Kotlin also emits a parameterless constructor, and
 * a caller that omits an argument gets the listed default. Most properties are mutable vars that
 * feed equals and hashCode, so changing one after the object is used as a key in a hash-based set
 * or map leaves it stored under its old hash.
 */
class UserObject(

        @SerializedName("hashId")
        private var hashId: String? = null,
        @SerializedName("id")
        override var id: Int = 0,
        @SerializedName("userAccessToken")
        private var userAccessToken: String? = null,
        @SerializedName("username")
        override var username: String = "-",
        override val fullname: String? = "",
        @SerializedName("gender")
        var gender: String? = "",
        @SerializedName("birthdate")
        var birthdate: String? = "",
        @SerializedName("roles")
        val roles: Set<UserRole> = setOf(),
        @SerializedName("avatar_url")
        override var avatarUrl: String? = "",
        @SerializedName("is_followed")
        var isFollowed: Boolean = false,
        @SerializedName("is_contributor")
        override var isContributor: Boolean = false,
        @SerializedName("country")
        var country: Country? = Country(),
        @SerializedName("activity_sessions_count")
        var activitiesCount: Int = 0,
        @SerializedName("age")
        var age: Int = 0,
        @SerializedName("description")
        var description: String? = "",
        @SerializedName("followings_count")
        var followingsCount: Int = 0,
        @SerializedName("followers_count")
        override var followersCount: Int = 0,
        @SerializedName("badges_count")
        var badgesCount: Int = 0,
        val playlistsCount: Int = 0,
        @SerializedName("videos_count")
        var videosCount: Int = 0,
        @SerializedName("defaultDateFormat")
        private var defaultDateFormat: String? = null,
        @SerializedName("unit")
        private var unit: String? = null,
        @SerializedName("langId")
        private var langId: Int? = null,
        @SerializedName("isNew")
        private var isNew: Boolean? = null,
        @SerializedName("videos_coaching_count")
        var videosCoachingCount: Int = 0,
        val activitySessionsCount: Int = 0,
        val workoutCount: Int = 0,
        @SerializedName("training_distance")
        var trainingDistance: Int = 0,
        @SerializedName("training_duration")
        var trainingDuration: Int = 0,
        val uploadedVideoDistance: Int = 0,
        val uploadedVideoDuration: Int = 0,
        val favoriteVideosCount: Int = 0,
        val favoritePlaylistsCount: Int = 0,
        @SerializedName("is_parent")
        private var isParent: Boolean = false,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("is_in_party")
        private var isInParty: Boolean = false,
        val communityCount: Int? = null,
        val communityFreeCount: Int? = null,
        val winedAwards: Int = 4,
        val usedEquipmentCount: Int = 3
) : HasAvatar, Parcelable {

    // The Android framework looks up a static CREATOR field to rebuild a UserObject from a Parcel;
    // @JvmField exposes it as a plain static field on UserObject rather than as a getter on the
    // companion object.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserObject> = UserObjectCreator()
    }

    // The only read access to the private token from outside the class; there is no setter, so
    // callers cannot replace the token on an existing object.
    fun getAccessToken(): String? = userAccessToken

    /** The user's hash id: the profile screen compares it to tell whether the signed-in user changed. */
    val uuid: String? get() = hashId

    /** Whether this user owns the account ("is_parent"): the profile opens on the owner's tabs. */
    val isOwner: Boolean get() = isParent

    // True only when otherId equals this user's id. For example, included(42) is true for the user
    // whose id is 42, and an object left at the default id of 0 matches 0.
    fun included(otherId: Int): Boolean = otherId == id

    // Builds a new JSONObject from a fixed subset of fields. org.json's put removes a key when
    // given a null value, so a null hashId, token, email, avatar, date format, unit, langId or
    // isNew is left out rather than written as null. The keys userEmail and userAvatars differ
    // from the Gson names email and avatar_url, so this output does not have the shape the Gson
    // annotations read.
    fun toJson(): JSONObject = JSONObject().apply {
        put("hashId", hashId)
        put("id", id)
        put("userAccessToken", userAccessToken)
        put("username", username)
        put("userEmail", email)
        put("roles", roles)
        put("countryCode", "fr")
        put("userAvatars", avatarUrl)
        put("defaultDateFormat", defaultDateFormat)
        put("unit", unit)
        put("langId", langId)
        put("isNew", isNew)
    }

    // Folds every property with the usual multiply-by-31 step, in the same order equals compares
    // them; Int arithmetic wraps silently on overflow. Nullable fields go through Kotlin's
    // Any?.hashCode(), which gives 0 for null, and each Boolean adds Java's 1231 for true or 1237
    // for false. Example: with hashId null and id 7, the first two steps give 0, then 31 * 0 + 7 =
    // 7.
    override fun hashCode(): Int {
        var result = hashId.hashCode()
        result = 31 * result + id
        result = 31 * result + userAccessToken.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + fullname.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + birthdate.hashCode()
        result = 31 * result + roles.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + isFollowed.hashCode()
        result = 31 * result + isContributor.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + activitiesCount
        result = 31 * result + age
        result = 31 * result + description.hashCode()
        result = 31 * result + followingsCount
        result = 31 * result + followersCount
        result = 31 * result + badgesCount
        result = 31 * result + playlistsCount
        result = 31 * result + videosCount
        result = 31 * result + defaultDateFormat.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + langId.hashCode()
        result = 31 * result + isNew.hashCode()
        result = 31 * result + videosCoachingCount
        result = 31 * result + activitySessionsCount
        result = 31 * result + workoutCount
        result = 31 * result + trainingDistance
        result = 31 * result + trainingDuration
        result = 31 * result + uploadedVideoDistance
        result = 31 * result + uploadedVideoDuration
        result = 31 * result + favoriteVideosCount
        result = 31 * result + favoritePlaylistsCount
        result = 31 * result + isParent.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + isInParty.hashCode()
        result = 31 * result + communityCount.hashCode()
        result = 31 * result + communityFreeCount.hashCode()
        result = 31 * result + winedAwards
        result = 31 * result + usedEquipmentCount
        return result
    }

    // Prints all forty properties in declaration order; email is labelled userEmail, matching the
    // toJson key rather than the property name.
    override fun toString(): String {
        return "UserObject(hashId=$hashId, " +
                "id=$id, " +
                "userAccessToken=$userAccessToken, " +
                "username=$username, " +
                "fullname=$fullname, " +
                "gender=$gender, " +
                "birthdate=$birthdate, " +
                "roles=$roles, " +
                "avatarUrl=$avatarUrl, " +
                "isFollowed=$isFollowed, " +
                "isContributor=$isContributor, " +
                "country=$country, " +
                "activitiesCount=$activitiesCount, " +
                "age=$age, " +
                "description=$description, " +
                "followingsCount=$followingsCount, " +
                "followersCount=$followersCount, " +
                "badgesCount=$badgesCount, " +
                "playlistsCount=$playlistsCount, " +
                "videosCount=$videosCount, " +
                "defaultDateFormat=$defaultDateFormat, " +
                "unit=$unit, " +
                "langId=$langId, " +
                "isNew=$isNew, " +
                "videosCoachingCount=$videosCoachingCount, " +
                "activitySessionsCount=$activitySessionsCount, " +
                "workoutCount=$workoutCount, " +
                "trainingDistance=$trainingDistance, " +
                "trainingDuration=$trainingDuration, " +
                "uploadedVideoDistance=$uploadedVideoDistance, " +
                "uploadedVideoDuration=$uploadedVideoDuration, " +
                "favoriteVideosCount=$favoriteVideosCount, " +
                "favoritePlaylistsCount=$favoritePlaylistsCount, " +
                "isParent=$isParent, "+
                "userEmail=$email, " +
                "isInParty=$isInParty, " +
                "communityCount=$communityCount, " +
                "communityFreeCount=$communityFreeCount, " +
                "winedAwards=$winedAwards, " +
                "usedEquipmentCount=$usedEquipmentCount)"
    }

    // Writes the sequence that createFromParcel reads back. Adding, dropping or moving one write
    // without the matching read shifts every later value, so the rebuilt object gets wrong fields
    // or reading throws.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // writeString records null itself, so nullable strings such as hashId need no presence
            // flag, unlike the nullable Country, Int and Boolean fields below.
            writeString(hashId)
            writeInt(id)
            writeString(userAccessToken)
            writeString(username)
            writeString(fullname)
            writeString(gender)
            writeString(birthdate)
            // Roles go out as a count followed by each enum constant's name; two roles become the
            // int 2, then two strings. The reader maps names back with UserRole.valueOf, so each
            // written name must exist as a constant in UserRole.
            writeInt(roles.size)
            roles.forEach { writeString(it.name) }
            writeString(avatarUrl)
            // Booleans travel as ints, 1 for true and 0 for false, which readBool turns back by
            // testing for nonzero.
            writeInt(if (isFollowed) 1 else 0)
            writeInt(if (isContributor) 1 else 0)
            // nullable values are preceded by a 1/0 flag telling whether a value follows
            country?.also {
                // also returns its non-null receiver, so the elvis branch writes a lone 0 only
                // when country is null; otherwise the flag 1 is followed by Country's own fields,
                // which Country.CREATOR reads back.
                writeInt(1)
                country?.writeToParcel(out, flags)
            } ?: writeInt(0)
            writeInt(activitiesCount)
            writeInt(age)
            writeString(description)
            writeInt(followingsCount)
            writeInt(followersCount)
            writeInt(badgesCount)
            writeInt(playlistsCount)
            writeInt(videosCount)
            writeString(defaultDateFormat)
            writeString(unit)
            // Example: langId 5 writes 1 and then 5, while null writes only 0, so the reader must
            // check the flag before reading a second int.
            langId?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // A present isNew takes two ints, flag then value: false becomes 1, 0; true becomes 1,
            // 1; null becomes a single 0.
            isNew?.also {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeInt(videosCoachingCount)
            writeInt(activitySessionsCount)
            writeInt(workoutCount)
            writeInt(trainingDistance)
            writeInt(trainingDuration)
            writeInt(uploadedVideoDistance)
            writeInt(uploadedVideoDuration)
            writeInt(favoriteVideosCount)
            writeInt(favoritePlaylistsCount)
            writeInt(if (isParent) 1 else 0)
            writeString(email)
            writeInt(if (isInParty) 1 else 0)
            // communityCount and communityFreeCount use the same flag-then-value layout as langId
            // and are read with readNullableInt.
            communityCount?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            communityFreeCount?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // These last two ints close the sequence; new fields appended here need a matching
            // read appended at the end of createFromParcel.
            writeInt(winedAwards)
            writeInt(usedEquipmentCount)
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int = 0

    // Compares exactly the properties that hashCode folds, so objects that compare equal also
    // produce the same hash. roles compare as sets, so order does not matter.
    override fun equals(other: Any?): Boolean {
        // Same reference is equal at once, skipping the forty field checks.
        if (this === other) return true
        if (other !is UserObject) return false
        if (hashId != other.hashId) return false
        if (id != other.id) return false
        if (userAccessToken != other.userAccessToken) return false
        if (username != other.username) return false
        if (fullname != other.fullname) return false
        if (gender != other.gender) return false
        if (birthdate != other.birthdate) return false
        if (roles != other.roles) return false
        if (avatarUrl != other.avatarUrl) return false
        if (isFollowed != other.isFollowed) return false
        if (isContributor != other.isContributor) return false
        if (country != other.country) return false
        if (activitiesCount != other.activitiesCount) return false
        if (age != other.age) return false
        if (description != other.description) return false
        if (followingsCount != other.followingsCount) return false
        if (followersCount != other.followersCount) return false
        if (badgesCount != other.badgesCount) return false
        if (playlistsCount != other.playlistsCount) return false
        if (videosCount != other.videosCount) return false
        if (defaultDateFormat != other.defaultDateFormat) return false
        if (unit != other.unit) return false
        if (langId != other.langId) return false
        if (isNew != other.isNew) return false
        if (videosCoachingCount != other.videosCoachingCount) return false
        if (activitySessionsCount != other.activitySessionsCount) return false
        if (workoutCount != other.workoutCount) return false
        if (trainingDistance != other.trainingDistance) return false
        if (trainingDuration != other.trainingDuration) return false
        if (uploadedVideoDistance != other.uploadedVideoDistance) return false
        if (uploadedVideoDuration != other.uploadedVideoDuration) return false
        if (favoriteVideosCount != other.favoriteVideosCount) return false
        if (favoritePlaylistsCount != other.favoritePlaylistsCount) return false
        if (isParent != other.isParent) return false
        if (email != other.email) return false
        if (isInParty != other.isInParty) return false
        if (communityCount != other.communityCount) return false
        if (communityFreeCount != other.communityFreeCount) return false
        if (winedAwards != other.winedAwards) return false
        // The last property decides the result once every earlier one has matched.
        return usedEquipmentCount == other.usedEquipmentCount
    }

    // Rebuilds a UserObject by reading values in exactly the order writeToParcel wrote them, with
    // no field names or version marker in the stream.
    class UserObjectCreator : Parcelable.Creator<UserObject> {
        override fun createFromParcel(source: Parcel): UserObject {

            // Local helpers that decode writeToParcel's int encodings. Any nonzero int counts as
            // true. The nullable variants read a presence flag first and read a value only when
            // the flag is nonzero, so a null uses up one int and a present value two.
            fun Parcel.readBool(): Boolean = readInt() != 0
            fun Parcel.readNullableBool(): Boolean? = if (readInt() == 0) null else readInt() != 0
            fun Parcel.readNullableInt(): Int? = if (readInt() == 0) null else readInt()

            // Kotlin evaluates named arguments in the order written at the call site, not in
            // parameter order, so the order of this list sets the read sequence and must mirror
            // writeToParcel. username was written from a non-null property, so its !! holds for
            // parcels written by writeToParcel.
            return UserObject(
                    hashId = source.readString(),
                    id = source.readInt(),
                    userAccessToken = source.readString(),
                    username = source.readString()!!,
                    fullname = source.readString(),
                    gender = source.readString(),
                    birthdate = source.readString(),
                    roles = with(source.readInt()) {
                        // Inside with, this is the role count read just before; it sizes the
                        // LinkedHashSet, which keeps roles in the order they were written.
                        LinkedHashSet<UserRole>(this).also { set ->
                            repeat(this) {
                                // valueOf throws IllegalArgumentException for a name with no
                                // matching UserRole constant, and !! throws if a null string is
                                // read here.
                                set.add(UserRole.valueOf(source.readString()!!))
                            }
                        }
                    },
                    avatarUrl = source.readString(),
                    isFollowed = source.readBool(),
                    isContributor = source.readBool(),
                    country = if (source.readInt() == 0) null else Country.CREATOR.createFromParcel(source),
                    activitiesCount = source.readInt(),
                    age = source.readInt(),
                    description = source.readString(),
                    followingsCount = source.readInt(),
                    followersCount = source.readInt(),
                    badgesCount = source.readInt(),
                    playlistsCount = source.readInt(),
                    videosCount = source.readInt(),
                    defaultDateFormat = source.readString(),
                    unit = source.readString(),
                    langId = source.readNullableInt(),
                    isNew = source.readNullableBool(),
                    videosCoachingCount = source.readInt(),
                    activitySessionsCount = source.readInt(),
                    workoutCount = source.readInt(),
                    trainingDistance = source.readInt(),
                    trainingDuration = source.readInt(),
                    uploadedVideoDistance = source.readInt(),
                    uploadedVideoDuration = source.readInt(),
                    favoriteVideosCount = source.readInt(),
                    favoritePlaylistsCount = source.readInt(),
                    isParent = source.readBool(),
                    email = source.readString(),
                    isInParty = source.readBool(),
                    communityCount = source.readNullableInt(),
                    communityFreeCount = source.readNullableInt(),
                    winedAwards = source.readInt(),
                    usedEquipmentCount = source.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires when
         * reading typed arrays of UserObject.
         */
        override fun newArray(size: Int): Array<UserObject?> = arrayOfNulls(size)

    }
}
