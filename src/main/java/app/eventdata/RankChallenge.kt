/*
 * Holds one user's ranking entry as Gson reads it, mapping "user_rank" and "user_completion" to
 * rank and completion, and converts it into a RankUIState.
 */
package app.eventdata

import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection and does not enforce Kotlin nullability, so a missing "user" key
 * leaves user null.
 */
data class RankChallenge(
    @SerializedName("user")
    val user: UserObject,
    @SerializedName("total")
    val total: Int,
    @SerializedName("user_rank")
    val rank: Int,
    @SerializedName("user_completion")
    val completion: Int
) {
    /**
     * completion stays completion and total becomes the Double rankValue; e.g. total 12 gives 12.0.
     */
    fun toRankUiState(): RankUIState = RankUIState(
        completion = completion,
        rankValue = this.total.toDouble(),
        rank = rank,
        user = user
    )
}
