package app.eventdata

import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName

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
     * completion feeds goal and total becomes a Double totalCount; e.g. total 12 gives 12.0.
     */
    fun toRankUiState(): RankUIState = RankUIState(
        goal = completion,
        totalCount = this.total.toDouble(),
        rank = rank,
        profile = user
    )
}
