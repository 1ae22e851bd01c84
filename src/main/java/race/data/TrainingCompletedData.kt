package race.data

import com.google.gson.annotations.SerializedName

/** What the multiplayer socket sends in "training_completed" when the rider finishes. */
data class TrainingCompletedData(
    @SerializedName("room_id")
    val roomId: Int,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("elapsed_time")
    val elapsedTime: Int
)
