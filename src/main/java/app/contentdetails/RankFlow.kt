/*
 * Flow that turns each RankTop3 from the source into a Top3State via RankCollector. The user it is
 * given must be non-null once anything is emitted.
 */
package app.contentdetails

import app.ranking.ui.RankTop3
import app.ranking.ui.Top3State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.training.user.UserObject

class RankFlow(
    private val source: Flow<RankTop3>,
    private val user: UserObject?,
) : Flow<Top3State> {

    override suspend fun collect(collector: FlowCollector<Top3State>) {
        source.collect(
            RankCollector(
                collector,
                user
            )
        )
    }

}
