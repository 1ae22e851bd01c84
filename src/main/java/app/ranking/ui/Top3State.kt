package app.ranking.ui

import com.jalrilia.ranking.RankObject
import com.jalrilia.training.user.UserObject

/** Top three ranking entries, the user's own rank and the user. */
data class Top3State(val listTop3: List<RankObject>?, val myRank: RankObject?, val user: UserObject)
