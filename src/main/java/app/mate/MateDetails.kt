/*
 * Holds a mate's session as Gson reads it by the SerializedName keys and converts it to an
 * Activity2: user and session fields are copied, then training samples become ActivityData entries
 * keyed by position, the last one flagged. A sample that throws is logged and skipped.
 */
package app.mate

import android.util.Log
import app.core2.Activity2
import app.core2.ActivityData
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** The mates details under the name the training screens use. */
typealias MateDetails = MateDetailsV3

data class MateDetailsV3(

    @SerializedName("type")
    val type: String,

    @SerializedName("activity_id")
    val activityId: Int,

    @SerializedName("duration")
    val duration: Int,

    @SerializedName("training_data")
    val listTrainingData: List<TrainingData>,

    @SerializedName("protocol")
    val protocol: String,

    @SerializedName("manufacturer_id")
    val manufacturerId: String,

    @SerializedName("equipment_model_id")
    val equipmentModelId: String,

    @SerializedName("equipment_model_name")
    val equipmentModelName: String,

    @SerializedName("user")
    val userMate: UserMate,

    @SerializedName("hasFinished")
    val hasFinished: Boolean?
) {

       /**
        * Returns a new Activity2 on each call. Throws when type names no ActivityType2 constant or
        * a user flag is null.
        */
       fun toActivity () : Activity2 {
           val activity: Activity2 = Activity2()


               // The DEFAULT type and empty map are replaced below; position -1 and UNKNOWN status
               // stay.
               activity.type = Activity2.ActivityType2.DEFAULT
               activity.dataByPosition = HashMap()
               activity.position = -1
               activity.status = Activity2.ActivityStatus.UNKNOWN
               activity.name = userMate.userName
               activity.avatarUrl = userMate.avatarUrl
               val country = userMate.country
               val code = country?.code
               // A missing country or code falls back to FR.
               val countryCode: String? = code ?: "FR"
               activity.flagCode = countryCode
               activity.durationMs = duration.toLong()
               // valueOf needs the exact constant name; any other string throws
               // IllegalArgumentException.
               activity.type = Activity2.ActivityType2.valueOf(type)
               // A missing contributor flag is treated as an error
               userMate.isContributor!!
               activity.isFollowed = userMate.isFollowed!!
               activity.id = userMate.id
               activity.activityId = activityId

               // An empty sample list gives an empty map with no lastData entry.
               val mapForData = HashMap<Int, ActivityData?>()
               var i = 0
               // The try sits inside the loop, so one bad sample is skipped and the rest still
               // load.
               while (i < listTrainingData.size) {
                   try {
                       val m = ActivityData()
                       m.position = listTrainingData!![i].position()
                       val latitude: Double = listTrainingData!![i].latitude()
                       val longitude: Double = listTrainingData!![i].longitude()
                       val latLng = LatLng(latitude, longitude)
                       m.latLng = latLng
                       m.distance = listTrainingData!![i].distance()
                       m.watts = listTrainingData!![i].watts()
                       m.cadence = listTrainingData!![i].cadence()
                       m.speed = listTrainingData!![i].speed()
                       // If the last sample throws, no entry carries lastData.
                       if (i == listTrainingData.size - 1) {
                           m.lastData = true
                       }
                       // Samples whose positions convert to the same Int overwrite each other; the
                       // later one wins.
                       mapForData[listTrainingData!![i].position().toInt()] = m
                   } catch (e: Exception) {
                       Log.e("MATEDEBUG", "katch " + e.message)
                   }
                   i++
               }

               activity.dataByPosition = mapForData

               return activity
       }
}
