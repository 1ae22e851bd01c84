/*
 * Gson fills this from JSON: the event under "event", the score under "user_score", and a list of
 * ScenicObject under "video".
 */
package app.eventdata

import com.jalrilia.event.Event
import com.jalrilia.event.UserScore
import com.jalrilia.video.ScenicObject
import com.google.gson.annotations.SerializedName

data class DataEventDetails(
    @SerializedName("event")
    val event: Event,
    @SerializedName("user_score")
    val userScore: UserScore,
    @SerializedName("video")
    val video: List<ScenicObject>
)
