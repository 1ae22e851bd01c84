/*
 * A Flow of Unit that collects the source list flow through FriendsListCollector. Each upstream
 * list therefore updates requestsListState before one Unit reaches the collector.
 */
package app.friends.ui

import com.jalrilia.friends.FriendsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FriendsListFlow(
    private val source: Flow<List<UserObject>>,
    private val viewModel: FriendsViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(FriendsListCollector(collector, viewModel))
    }
}
