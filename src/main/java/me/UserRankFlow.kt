/*
 * Wraps a RankTop3 flow so that each value is re-emitted as a Top3State carrying the given user.
 * The flow stays cold: each collect subscribes to upstream anew, and RankMappingCollector maps and
 * forwards every value downstream.
 */
package me

import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.ranking.ui.RankTop3
import app.ranking.ui.Top3State

class UserRankFlow(
    upstream: Flow<RankTop3>,
    private val user: UserObject?
) : Flow<Top3State> {

    private val upstream: Flow<RankTop3> = upstream

    override suspend fun collect(collector: FlowCollector<Top3State>) {
        upstream.collect(RankMappingCollector(collector, user))
    }

    class RankMappingCollector(
        private val downstream: FlowCollector<Top3State>,
        private val user: UserObject?
    ) : FlowCollector<RankTop3> {

        override suspend fun emit(value: RankTop3) {
            // user!! throws NullPointerException on the first emission if the flow was built with
            // a null user.
            val mappedValue = Top3State(
                listTop3 = value.listTop3,
                myRank = value.myRank,
                user = user!!
            )
            downstream.emit(mappedValue)
        }
    }
}
