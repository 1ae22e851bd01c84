/*
 * Collector that logs each RankTop3, then forwards its top-three list and own rank as a Top3State
 * together with the given user.
 */
package app.contentdetails

import logging.AppLogger
import app.ranking.ui.RankTop3
import app.ranking.ui.Top3State
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.training.user.UserObject

class RankCollector(
    private val collector: FlowCollector<Top3State>,
    private val user: UserObject?,
) : FlowCollector<RankTop3> {

    override suspend fun emit(value: RankTop3) {
        AppLogger.log("RankTop3 : $value")
        collector.emit(
            Top3State(
                value.listTop3,
                value.myRank,
                user!!
            )
        )
    }

}
