/*
 * Acts as a Flow<Unit> that, while it is collected, collects the upstream DataListEvent flow and
 * turns each list into EventUIState values in the view model's state holders. For each emission it
 * maps the active, upcoming and completed events, writes four Success states, and only then emits
 * Unit. A collector therefore sees Unit only after every state holder has the new data.
 */
package app.challenge.ui2

import app.eventdata.DataListEvent
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventsFlow(
    private val eventsUiState: Flow<DataListEvent>,
    private val countriesState: ChallengeViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        this.eventsUiState.collect { eventList ->
            val allEvents = ArrayList<EventUIState>()
            val activeEvents = ArrayList<EventUIState>(eventList.activeEvents.size)
            for (event in eventList.activeEvents) {
                activeEvents.add(event.toUiState())
            }
            val upcomingEvents = ArrayList<EventUIState>(eventList.upcomingEvents.size)
            for (event in eventList.upcomingEvents) {
                upcomingEvents.add(event.toUiState())
            }
            // Active events come first, then upcoming ones. With 2 active and 3 upcoming events,
            // challengesState gets 5 items, and the two active ones are at index 0 and 1.
            allEvents.addAll(activeEvents)
            allEvents.addAll(upcomingEvents)
            this.countriesState.challengesState.value = UiState.Success(allEvents)
            this.countriesState.ongoingState.value = UiState.Success(activeEvents)
            this.countriesState.upcomingState.value = UiState.Success(upcomingEvents)
            // Completed events go only into pastChallengesState. They are not added to the
            // combined list.
            val completedEvents = ArrayList<EventUIState>(eventList.completedEvents.size)
            for (event in eventList.completedEvents) {
                completedEvents.add(event.toUiState())
            }
            this.countriesState.pastChallengesState.value = UiState.Success(completedEvents)
            collector.emit(Unit)
        }
    }
}
