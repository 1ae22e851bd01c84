/*
 * Remote repository for multiplayer events: it holds the service the event lambdas call, and
 * builds the event list request itself, wrapped in requestFlow with a rethrowing error handler.
 */
package app.discovery

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.MultiplayerApi
import app.network.RemoteRepository
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import kotlinx.coroutines.flow.Flow

class MultiplayerRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val multiplayerService: MultiplayerApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    override fun repositoryName(): String = "multiplayer"

    /**
     * Only type and filteredAthletes lack defaults, though filteredAthletes may still be passed as
     * null.
     */
    suspend fun fetchMultiplayerEvents(
        limit: Int? = null,
        type: MultiplayerEvent.Type,
        selectedDates: Array<String>? = null,
        filteredAthletes: Array<MultiplayerEvent.AthleteFilter>?,
        filteredStatus: Array<String>? = null
    ): Flow<List<MultiplayerEvent>> {
        // Filters are sent as their value forms. A null athlete array stays null through the safe
        // calls, and an empty one becomes an empty array. Status is always sent as null whatever
        // the arguments.
        return requestFlow(
            multiplayerService.getMultiplayers(
                limit = limit,
                type = type.value,
                selectedDates = selectedDates,
                filteredAthletes = filteredAthletes?.map { filter -> filter.value }?.toTypedArray(),
                status = null,
                filteredStatus = filteredStatus
            ),
            function = "getMultiplayerEvents",
            onErrorResponse = FetchEventsErrorRethrower,
        )
    }
}
