/*
 * Loads the data behind the challenge screens (a sport's events, one event's details and ranking,
 * multiplayer events and the personal challenge) and exposes each part as a StateFlow of UiState
 * for the UI to observe. Most loaders take a repository flow, write Success into a state in map,
 * turn failures into Error states, and launch the flow in viewModelScope. durationFilterState
 * decides which ranking follows an event's details: the country ranking for COUNTRY, otherwise the
 * event's participant ranking. The socket callback resets and reloads the three multiplayer lists.
 * Private EventRepository extensions wrap the loaders and service calls as typed flows.
 */
package com.jalrilia.challenge

import advertisement.AdvertisementFeature
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.EmptySuccessfulResponseException
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.core.AppConfig
import app.core.DeviceType2
import dagger.hilt.android.lifecycle.HiltViewModel
import equipment.EquipmentManager
import app.discovery.EventRepository
import app.discovery.MultiplayerRepository
import favorite.FavoriteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.AppLogger
import app.challenge.ui2.EventsFlow
import app.challenge.ui2.toEventCategory
import app.discovery.DetailsEventLoader
import app.discovery.EventsLoader
import app.eventdata.DataEventDetails
import app.eventdata.DataListEvent
import app.eventdata.RankChallenge
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import com.jalrilia.event.Event
import datasource.BraleLioLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.challenge.ui.BraleLioRepository
import app.sensor.CurrentProfileStore
import app.sensor.MachineType
import app.ranking.ui.RankType
import app.toTrainingState
import app.socket.RemoteServiceSocket
import app.socket.SocketCallbacks
import app.data.db.JalriliaProfileDao
import app.errors.ErrorReporter
import app.equipment3.BaseEquipmentConnectionViewModel
import javax.inject.Inject

/**
 * A Hilt-injected view model that hands five of its dependencies to
 * BaseEquipmentConnectionViewModel, keeps the repositories it calls itself, and reads the current
 * profile once to get the equipment key.
 */
@HiltViewModel
class ChallengeViewModel @Inject constructor(
    jalriliaContext: AppConfig,
    private val challengeRepository: EventRepository,
    private val advertisementRepository: AdvertisementFeature,
    val braleLioRepository: BraleLioRepository,
    favoriteRepository: FavoriteRepository,
    private val multiplayerUseCase: MultiplayerRepository,
    currentProfileStore: CurrentProfileStore,
    sharedPreferences: SharedPreferences,
    equipmentEntityStore: JalriliaProfileDao,
    profileManager: EquipmentManager,
    applicationStateHandler: ApplicationStateHandler
) : BaseEquipmentConnectionViewModel(
    jalriliaContext,
    applicationStateHandler,
    equipmentEntityStore,
    sharedPreferences,
    profileManager
) {

    /**
     * Holds the selected sport's event list, as set by observeSport.
     */
    val eventsState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val events = eventsState.asStateFlow()

    val countriesState = MutableStateFlow<UiState<*>>(UiState.Idle)

    val countryRankingState = MutableStateFlow<UiState<CountryRanking>>(UiState.Idle)

    /** The list screen's sections: every event of the sport, then its active, upcoming and past events. */
    val challengesState = MutableStateFlow<UiState<List<EventUIState>>>(UiState.Idle)
    val challenges = challengesState.asStateFlow()
    val ongoingState = MutableStateFlow<UiState<List<EventUIState>>>(UiState.Idle)
    val upcomingState = MutableStateFlow<UiState<List<EventUIState>>>(UiState.Idle)
    val pastChallengesState = MutableStateFlow<UiState<List<EventUIState>>>(UiState.Idle)

    val scenicsState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val scenics = scenicsState.asStateFlow()

    /**
     * The event shown on the details screen. loadEventDetails fills it first from the event passed
     * in, then from the fetched details, and subscribeEvent fills it from the subscription answer.
     */
    val eventState = MutableStateFlow<UiState<EventUIState>>(UiState.Idle)
    val event = eventState.asStateFlow()

    /**
     * Null until an event is shown or subscribed to. It tracks the same event as eventState, but
     * without a loading or error state.
     */
    val selectedEventState = MutableStateFlow<EventUIState?>(null)
    val selectedEvent = selectedEventState.asStateFlow()

    /**
     * Chooses the ranking that follows an event's details: COUNTRY loads the country ranking, and
     * any other value loads the participant ranking through loadScenics.
     */
    val durationFilterState = MutableStateFlow<RankType>(RankType.DURATION)
    val durationFilter = durationFilterState.asStateFlow()

    /**
     * The event's videos, each mapped through toTrainingState.
     */
    val scenicListState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val scenicList = scenicListState.asStateFlow()

    /**
     * The event's participant ranking rows, written by loadScenics.
     */
    val participantsState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val participants = participantsState.asStateFlow()

    val rankingState = MutableStateFlow<UiState<List<RankingCountry>>>(UiState.Idle)
    val ranking = rankingState.asStateFlow()

    /**
     * Holds the chosen country's 1-based place in the ranking and its entry, for example (3,
     * entry) when it sits at index 2. It keeps its last value when that country is not in the
     * list.
     */
    val rankingPositionState = MutableStateFlow<Pair<Int?, RankingCountry?>>(null to null)
    val rankingPosition = rankingPositionState.asStateFlow()

    /**
     * The user's own score in the event, mapped to a rank row.
     */
    val eventSessionState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val eventSession = eventSessionState.asStateFlow()

    private val _userPosition = MutableStateFlow<Any?>(null)

    /**
     * Filled by fetchParticipants: community events in any of five statuses, followers' active
     * events, and followers' finished events.
     */
    private val _runningParticipants = MutableStateFlow<UiState<List<MultiplayerEventUiState>>>(UiState.Idle)
    val runningParticipants = _runningParticipants.asStateFlow()

    private val _followers = MutableStateFlow<UiState<List<MultiplayerEventUiState>>>(UiState.Idle)
    val followers = _followers.asStateFlow()

    private val _doneParticipants = MutableStateFlow<UiState<List<MultiplayerEventUiState>>>(UiState.Idle)
    val doneParticipants = _doneParticipants.asStateFlow()

    /**
     * The list screen's multiplayer rows: the followers' active events, their finished ones and
     * every community event, as [loadParticipants] fetches them.
     */
    val ongoingChallenges: StateFlow<UiState<List<MultiplayerEventUiState>>> = followers
    val upcomingChallenges: StateFlow<UiState<List<MultiplayerEventUiState>>> = followers
    val pastChallenges: StateFlow<UiState<List<MultiplayerEventUiState>>> = doneParticipants
    val communityChallenges: StateFlow<UiState<List<MultiplayerEventUiState>>> = runningParticipants

    private val _result = MutableStateFlow<UiState<*>>(UiState.Idle)
    val result = _result.asStateFlow()

    private val _uiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    /** The user's personal challenge; an empty successful answer means there is none. */
    val braleLioState = MutableStateFlow<UiState<BraleLioResponse>>(UiState.Idle)
    val braleLio = braleLioState.asStateFlow()

    /** The state of the last action on the personal challenge (its deletion). */
    val resultState = MutableStateFlow<UiState<Any?>>(UiState.Idle)

    private val refreshingState = MutableStateFlow(false)
    /** True while a pull-to-refresh reload of the list screen runs. */
    val isRefreshing = refreshingState.asStateFlow()

    /** The application state the list screen reads (user, campaign, sport). */
    val uiState get() = applicationState

    /** The signed-in user's id, pushed to the remote socket; 0 when nobody is signed in. */
    val userId: Int get() = applicationState.value.userContext.apiLoadedUser?.id ?: 0

    /**
     * Starts as Loading. subscribeEvent sets it to Idle before its request and to Success with the
     * subscribed event when the answer arrives.
     */
    val subscriptionState = MutableStateFlow<UiState<EventUIState>>(UiState.Loading)
    val subscription = subscriptionState.asStateFlow()

    /**
     * The backing field of selectedSport. loadParticipants and observeSport read it when they are
     * called, so a later change only takes effect on the next load.
     */
    var sport = JalriliaSport.CYCLING

    /** The sport picked on the list screen; [loadSportChallenges] loads its events. */
    var selectedSport: JalriliaSport
        get() = sport
        set(value) { sport = value }

    /**
     * Read once when the view model is built, and null without a current profile.
     * fetchParticipants uses it to tell treadmill and elliptical running apart.
     */
    private val sportKey = currentProfileStore.getCurrentProfile()?.equipmentType
    /**
     * Meant to be registered with the remote socket. It reloads the multiplayer lists whenever a
     * multiplayer game is signalled.
     */
    val sessionListener: RemoteServiceSocket.MultiplayerGameCallback = SessionListener()

    /**
     * i is the event id. A non-null event is shown at once and sets the ranking filter; the detail
     * request then overwrites the shown event, videos and score when its answer comes in.
     */
    fun loadEventDetails(i: Int, event: EventUIState?) {
        val rankType = durationFilterState
        if (event != null) {
            // Show the given event right away
            eventState.value = UiState.Success(event)
            selectedEventState.value = event
            // Setting the filter here makes the ranking branch at the end follow the given event's
            // type.
            rankType.value = event.eventType.toEventCategory()
        }
        challengeRepository.eventFlow(i)
            .catch { error ->
                eventState.value = UiState.Error(error)
                scenicListState.value = UiState.Error(error)
                eventSessionState.value = UiState.Error(error)
            }
            .map { details ->
                selectedEventState.value = details.event.toUiState()
                eventState.value = UiState.Success(details.event.toUiState())
                scenicListState.value = UiState.Success(details.video.map { it.toTrainingState() })
                eventSessionState.value = UiState.Success(details.userScore.toRankUiState())
            }
            .launchIn(viewModelScope)
        // This reads the filter as it stands after the optional update above. The details mapping
        // never changes the filter, so it does not affect which ranking loads.
        if (rankType.value == RankType.COUNTRY) {
            loadCountryRanking(i)
        } else {
            loadScenics(JalriliaContent.SCENIC, i)
        }
    }

    /**
     * All three fetches run one after another in a single IO coroutine. Each one collects its
     * whole flow before the next starts.
     */
    fun loadParticipants() {
        // Community events are listed in every status, including finished and cancelled ones.
        val communityStatuses = arrayOf(
            MultiplayerEvent.Status.IN_PROGRESS,
            MultiplayerEvent.Status.SCHEDULED,
            MultiplayerEvent.Status.IN_LOBBY,
            MultiplayerEvent.Status.DONE,
            MultiplayerEvent.Status.CANCELLED
        )

        // Followers' events count as active while in progress, in the lobby or scheduled.
        val followerStatuses = arrayOf(
            MultiplayerEvent.Status.IN_PROGRESS,
            MultiplayerEvent.Status.IN_LOBBY,
            MultiplayerEvent.Status.SCHEDULED
        )
        val sportsList = arrayOf(sport.key)
        viewModelScope.launch(Dispatchers.IO) {
            fetchParticipants(
                this@ChallengeViewModel,
                sportsList,
                communityStatuses,
                _runningParticipants,
                MultiplayerEvent.Type.COMMUNITY
            )
            fetchParticipants(
                this@ChallengeViewModel,
                sportsList,
                followerStatuses,
                _followers,
                MultiplayerEvent.Type.FOLLOWERS
            )
            // Followers' finished events fill the list that pastChallenges exposes.
            fetchParticipants(
                this@ChallengeViewModel,
                sportsList,
                arrayOf(MultiplayerEvent.Status.DONE),
                _doneParticipants,
                MultiplayerEvent.Type.FOLLOWERS
            )
        }
    }

    /**
     * content does not reach the request, because scenicFlow ignores it. Here catch comes after
     * map, so it covers failures in mapping as well as in the request.
     */
    fun loadScenics(content: JalriliaContent, i: Int) {
        val flow = challengeRepository.scenicFlow(content, i)
        (
            flow
                .map { list ->
                    participantsState.value = UiState.Success(list.map { it.toRankUiState() })
                }
                .catch { exception ->
                    ErrorReporter.report(exception, participantsState)
                }
        ).cancellable().launchIn(viewModelScope)
    }

    fun loadCountryRanking(id: Int) {
        val repository = advertisementRepository
        // For every flavor type except the one compared here, the ranking is fetched. For that
        // one, ranking is null, nothing launches, and rankingState keeps its value.
        val ranking = if (repository.jalriliaContext.flavorType != DeviceType2.TUNTURI_MOBILE) {
            repository.fetchFeature(id)
        } else {
            null
        }
        ranking?.let { flow ->
            (
                flow.map {
                    val listCountry = it.ranking
                    // Takes the first entry whose country code matches the chosen country.
                    val countryItem = listCountry.find { x -> x.country?.code == it.chosenCountry }
                    if (countryItem != null) {
                        // indexOf gives a 0-based index, and the + 1 turns it into a rank, so
                        // index 0 becomes place 1.
                        rankingPositionState.value = listCountry.indexOf(countryItem) + 1 to countryItem
                    }
                    rankingState.value = UiState.Success(it.ranking)
                }.catch { exception ->
                    ErrorReporter.report(exception, rankingState)
                }
            ).cancellable()
        }?.launchIn(viewModelScope)
    }

    /**
     * i is the event id. Each answer reloads the ranking that matches the current filter.
     */
    fun subscribeEvent(i: Int) {
        subscriptionState.value = UiState.Idle
        (
            challengeRepository.subscribeEvent(i)
                .catch { error ->
                    ErrorReporter.report(error, subscriptionState)
                    AppLogger.log("subscribe $error")
                }.map { value ->
                    subscriptionState.value = UiState.Success(value.first().toUiState())
                    val state = value.first().toUiState()
                    selectedEventState.value = state
                    // Uses the same ranking choice as loadEventDetails, based on
                    // durationFilterState.
                    when (durationFilterState.value) {
                        RankType.COUNTRY -> loadCountryRanking(i)
                        else -> loadScenics(JalriliaContent.SCENIC, i)
                    }
                    eventState.value = UiState.Success(value.first().toUiState())
                }
        ).cancellable().launchIn(viewModelScope)
    }

    /**
     * One-off events for the UI.
     */
    sealed class UiEvent {
        data class OnMultiplayerEventRetrieved(val data: UiState<MultiplayerEvent>) : UiEvent()
        data class OnMultiplayerSessionNotAvailableDialog(val message: String) : UiEvent()
    }

    /**
     * Reacts to the socket's multiplayer callbacks. Only a new multiplayer game triggers work.
     */
    private inner class SessionListener : RemoteServiceSocket.MultiplayerGameCallback {
        override fun onMultiplayerGame() {
            // The lists go back to Idle before reloading, so observers see the old rows cleared
            // before fresh ones arrive.
            _followers.value = UiState.Idle
            _runningParticipants.value = UiState.Idle
            _doneParticipants.value = UiState.Idle
            loadParticipants()
        }

        // Nothing to do when the socket can't be built or disconnects: the lists keep their values.
        override fun onBuildError() {}

        override fun onDisconnect() {}
    }

    /** Reloads the list screen: the sport's events, the multiplayer rows and the personal challenge. */
    fun launchLoad() {
        // The three calls only start their own coroutines and then return. The refresh flag is
        // therefore cleared once they have launched, without waiting for their data to arrive.
        refreshingState.value = true
        viewModelScope.launch {
            observeSport(this@ChallengeViewModel)
            loadParticipants()
            loadBraleLio()
        }.invokeOnCompletion { refreshingState.value = false }
    }

    /** Loads the events of [selectedSport] into the list screen's sections. */
    fun loadSportChallenges() {
        // EventsFlow receives this view model together with the sport's event flow. Errors are
        // reported into challengesState.
        EventsFlow(challengeRepository.eventsFlow(selectedSport.key), this)
            .catch { error -> ErrorReporter.report(error, challengesState) }
            .launchIn(viewModelScope)
    }

    /** Loads the personal challenge; an empty successful answer is a success with none. */
    fun loadBraleLio() {
        // The loader gets this flow's collector and emits into it. The map below casts each value
        // to BraleLioResponse.
        flow<Any?> { BraleLioLoader(braleLioRepository.dataStore)(this) }
            .onStart { braleLioState.value = UiState.Loading }
            .catch { error ->
                if (error is EmptySuccessfulResponseException) braleLioState.value = UiState.Success(null)
                else ErrorReporter.report(error, braleLioState)
            }
            .map { braleLioState.value = UiState.Success(it as BraleLioResponse) }
            .launchIn(viewModelScope)
    }

    /**
     * These helpers take the view model as an argument and reach its private members through it.
     */
    companion object {
        @JvmStatic
        fun observeSport(model: ChallengeViewModel) {
            // The sport is read at call time. The empty catch swallows every failure, so
            // eventsState keeps its previous value.
            val flow = model.challengeRepository.eventsFlow(model.sport.key)
            flow
                .map { events -> model.eventsState.value = UiState.Success(events) }
                .catch { }
                .launchIn(model.viewModelScope)
        }

        /**
         * Collects every batch of multiplayer events of the given type and keeps those whose
         * status is in statuses. It removes duplicates, sorts by start date and emits the list as
         * Success into target. After a failure, target keeps its Error. ss is not used.
         */
        private suspend fun fetchParticipants(
            model: ChallengeViewModel,
            ss: Array<String>,
            statuses: Array<MultiplayerEvent.Status>,
            target: MutableStateFlow<UiState<List<MultiplayerEventUiState>>>,
            type: MultiplayerEvent.Type
        ) {
            // The LinkedHashSet drops events that are equal to one already seen, so repeats across
            // batches appear once.
            val set = LinkedHashSet<MultiplayerEvent>()
            // Running on a treadmill or an elliptical only lists events for that machine
            val machineFilter = if (model.sport == JalriliaSport.RUNNING) {
                model.sportKey?.let { key ->
                    MachineType.fromKey(key).let { r ->
                        if (r == MachineType.TREADMILL || r == MachineType.ELLIPTICAL)
                            arrayOf(r.name.lowercase())
                        else null
                    }
                }
            } else null
            // The repository takes no sport or machine filter, so [ss] and the machine filter are not
            // sent; statuses go under their API names.
            model.multiplayerUseCase.fetchMultiplayerEvents(
                type = type,
                filteredAthletes = null,
                filteredStatus = statuses.map { it.name.lowercase() }.toTypedArray()
            ).onStart { target.value = UiState.Loading }.catch { error ->
                target.value = UiState.Error(error)
            }.collect { result ->
                set.addAll(result.filter { it.status in statuses })
            }
            // onStart set target to Loading, so an Error here can only come from this call's own
            // failure, not from an earlier call.
            if (target.value is UiState.Error) return
            // The sort is stable, so events with the same start date keep the order in which they
            // arrived.
            val targetList = set.sortedBy { it.startDate }.map { MultiplayerEventUiState.UiStateFactory.fromEvent(it) }

            target.emit(UiState.Success(targetList))
        }
    }
}

/** The sport's events, through the app.discovery loader. */
private fun EventRepository.eventsFlow(sportKey: String): Flow<DataListEvent> =
    flow<Any?> { EventsLoader(this@eventsFlow, sportKey).collect(this) }.map { it as DataListEvent }

/** One event's details, through the app.discovery loader. */
private fun EventRepository.eventFlow(id: Int): Flow<DataEventDetails> =
    flow<Any?> { DetailsEventLoader(this@eventFlow, id).collect(this) }.map { it as DataEventDetails }

/** The participants of an event: its ranking, which the details show as their rank list. */
@Suppress("UNUSED_PARAMETER")
private fun EventRepository.scenicFlow(content: JalriliaContent, id: Int): Flow<List<RankChallenge>> = flow {
    // Only the event id is passed to the ranking call, and its other five parameters are null.
    emitAll(requestFlow<List<RankChallenge>, List<RankChallenge>>(eventService.getEventRanking(id, null, null, null, null, null), "getEventRanking"))
}

/** Subscribes the user to the event; the answer is the subscribed event. */
private fun EventRepository.subscribeEvent(id: Int): Flow<List<Event>> = flow {
    // Forwards the subscription call's answer, tagged as subscribeEvent, as this flow's output.
    emitAll(requestFlow<List<Event>, List<Event>>(eventService.subscribeToEvent(id), "subscribeEvent"))
}
