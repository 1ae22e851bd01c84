/*
 * Turns a stream of paginated user pages into a Flow<Unit> that only signals progress. Each page
 * collected clears the view model's loading flag and stores that page as a success in its requests
 * UI state before Unit is passed on.
 */
package com.jalrilia.friends

import com.jalrilia.training.user.UserObject
import app.ResourcePaginated
import com.jalrilia.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Publishes each loaded page to the requests UI state and emits Unit downstream.
class FriendsRequestsFlow(private val upstream: Flow<ResourcePaginated<UserObject>>,private val  model:FriendsViewModel) : Flow<Unit> {


    override suspend fun collect(downstream: FlowCollector<Unit>) {
        upstream.collect(FriendsRequestsCollector(downstream,model))
    }

    private class FriendsRequestsCollector(private val downstream: FlowCollector<Unit>,private val  model:FriendsViewModel): FlowCollector<ResourcePaginated<UserObject>> {
            override suspend fun emit(value: ResourcePaginated<UserObject>) {
                model._loadingState.value=false
            model._requestsUiState.value = Resource.SuccessState(value)
            // Emitted only after both writes, so a downstream collector already sees the new
            // state.
            downstream.emit(Unit)
        }

    }
}
