package com.jalrilia.challenge

import advertisement.AdvertisementFeature
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.core.AppConfig
import core.DeviceType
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
import app.challenge.ui2.EventTypeMapper
import app.challenge.ui.BraleLioRepository
import app.sensor.CurrentProfileStore
import app.sensor.MachineType
import app.ranking.ui.RankType
import scenic.toTrainingState
import app.socket.RemoteServiceSocket
import app.socket.SocketCallbacks
import store.EquipmentEntityStore
import util.ErrorReporter
import app.equipment3.BaseEquipmentConnectionViewModel
import javax.inject.Inject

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
    equipmentEntityStore: EquipmentEntityStore,
    profileManager: EquipmentManager,
    applicationStateHandler: ApplicationStateHandler
) : BaseEquipmentConnectionViewModel(
    jalriliaContext,
    applicationStateHandler,
    equipmentEntityStore,
    sharedPreferences,
    profileManager
) {

    val eventsState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val events = eventsState.asStateFlow()

    val countriesState = MutableStateFlow<UiState<*>>(UiState.Idle)

    val countryRankingState = MutableStateFlow<UiState<CountryRanking>>(UiState.Idle)

    val scenicsState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val scenics = scenicsState.asStateFlow()

    val eventState = MutableStateFlow<UiState<EventUIState>>(UiState.Idle)
    val event = eventState.asStateFlow()

    val selectedEventState = MutableStateFlow<EventUIState?>(null)
    val selectedEvent = selectedEventState.asStateFlow()

    /**
     * This filter chooses whether event details load the country ranking or the scenic list.
     */
    val durationFilterState = MutableStateFlow<RankType>(RankType.DURATION)
    val durationFilter = durationFilterState.asStateFlow()

    val scenicListState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val scenicList = scenicListState.asStateFlow()

    val participantsState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val participants = participantsState.asStateFlow()

    val rankingState = MutableStateFlow<UiState<List<RankingCountry>>>(UiState.Idle)
    val ranking = rankingState.asStateFlow()

    /**
     * The pair holds the user's 1-based country position and its entry. It stays null to null
     * until a ranking containing the user's country arrives.
     */
    val rankingPositionState = MutableStateFlow<Pair<Int?, RankingCountry?>>(null to null)
    val rankingPosition = rankingPositionState.asStateFlow()

    val eventSessionState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val eventSession = eventSessionState.asStateFlow()

    private val _userPosition = MutableStateFlow<Any?>(null)

    private val _runningParticipants = MutableStateFlow<UiState<*>>(UiState.Idle)
    val runningParticipants = _runningParticipants.asStateFlow()

    private val _followers = MutableStateFlow<UiState<*>>(UiState.Idle)
    val followers = _followers.asStateFlow()

    private val _doneParticipants = MutableStateFlow<UiState<*>>(UiState.Idle)
    val doneParticipants = _doneParticipants.asStateFlow()

    private val _result = MutableStateFlow<UiState<*>>(UiState.Idle)
    val result = _result.asStateFlow()

    private val _uiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    val braleLioState = MutableStateFlow(
        BraleLioResponse()
    )

    /**
     * This state starts at Loading, unlike the other states, which start at Idle.
     */
    val subscriptionState = MutableStateFlow<UiState<EventUIState>>(UiState.Loading)
    val subscription = subscriptionState.asStateFlow()

    var sport = JalriliaSport.CYCLING

    /**
     * The machine type is read once when the view model is created, so a later profile change does
     * not affect the running-machine filter.
     */
    private val sportKey = currentProfileStore.getCurrentProfile()?.machineType
    private val sessionListener = SessionListener()

    fun loadEventDetails(i: Int, event: EventUIState?) {
        val rankType = durationFilterState
        if (event != null) {
            // Show the given event right away
            eventState.value = UiState.Success(event)
            selectedEventState.value = event
            // The filter is set from the given event before the check below, so that event decides
            // between country ranking and scenics. Without an event, the current filter value
            // decides.
            rankType.value = EventTypeMapper.toEventCategory(event.rankingType)
        }
        // Later emissions from the repository replace the event shown from the argument. On error,
        // the event, scenic list and session states all switch to Error.
        challengeRepository.eventFlow(i)
            .catch { error ->
                eventState.value = UiState.Error(error)
                scenicListState.value = UiState.Error(error)
                eventSessionState.value = UiState.Error(error)
            }
            .map { details ->
                selectedEventState.value = details.event.toUiState()
                eventState.value = UiState.Success(details.event.toUiState())
                scenicListState.value = UiState.Success(details.scenics.map { it.toTrainingState() })
                eventSessionState.value = UiState.Success(details.session.data)
            }
            .launchIn(viewModelScope)
        if (rankType.value == RankType.COUNTRY) {
            loadCountryRanking(i)
        } else {
            loadScenics(JalriliaContent.SCENIC, i)
        }
    }

    fun loadParticipants() {
        val communityStatuses = arrayOf(
            MultiplayerEvent.Status.IN_PROGRESS,
            MultiplayerEvent.Status.SCHEDULED,
            MultiplayerEvent.Status.IN_LOBBY,
            MultiplayerEvent.Status.DONE,
            MultiplayerEvent.Status.CANCELLED
        )

        val followerStatuses = arrayOf(
            MultiplayerEvent.Status.IN_PROGRESS,
            MultiplayerEvent.Status.IN_LOBBY,
            MultiplayerEvent.Status.SCHEDULED
        )
        val sportsList = arrayOf(sport.key)
        // The three fetches run one after another in a single IO coroutine, so the done list is
        // filled last.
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
            // Followers are split into two lists: active statuses above and DONE only here.
            fetchParticipants(
                this@ChallengeViewModel,
                sportsList,
                arrayOf(MultiplayerEvent.Status.DONE),
                _doneParticipants,
                MultiplayerEvent.Type.FOLLOWERS
            )
        }
    }

    fun loadScenics(content: JalriliaContent, i: Int) {
        val flow = challengeRepository.scenicFlow(content, i)
        (
            flow
                .map { list ->
                    participantsState.value = UiState.Success(list.map { it.content })
                }
                .catch { exception ->
                    ErrorReporter.report(exception, participantsState)
                }
        ).cancellable().launchIn(viewModelScope)
    }

    fun loadCountryRanking(id: Int) {
        val repository = advertisementRepository
        // On TUNTURI_MOBILE devices no country ranking is requested, and the ranking states stay
        // unchanged.
        val ranking = if (repository.config.deviceType != DeviceType.TUNTURI_MOBILE) {
            repository.rankingDataSource.countryRanking(id)
        } else {
            null
        }
        ranking?.let { flow ->
            (
                flow.map {
                    val listCountry = it.countries
                    val countryItem = listCountry.find { x -> x.country?.code == it.countryCode }
                    if (countryItem != null) {
                        // The position is 1-based: a match at index 0 gives position 1. If the
                        // user's country is not in the list, the previous position is kept.
                        rankingPositionState.value = listCountry.indexOf(countryItem) + 1 to countryItem
                    }
                    rankingState.value = UiState.Success(it.countries)
                }.catch { exception ->
                    ErrorReporter.report(exception, rankingState)
                }
            ).cancellable()
        }?.launchIn(viewModelScope)
    }

    fun subscribeEvent(i: Int) {
        // Reset to Idle so the initial Loading state, or a previous result, is not shown while the
        // subscription runs.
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
                    // After subscribing, the ranking or scenic list is reloaded to match the
                    // current filter.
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

    private inner class SessionListener : RemoteServiceSocket.MultiplayerGameCallback {
        override fun onMultiplayerGame() {
            // All three lists go back to Idle before the reload, so stale participants are not
            // shown while the new fetches run.
            _followers.value = UiState.Idle
            _runningParticipants.value = UiState.Idle
            _doneParticipants.value = UiState.Idle
            loadParticipants()
        }

        override fun onConnectionOpened() {
            SocketCallbacks.start()
        }

        override fun onConnectionClosed() {
            SocketCallbacks.stop()
        }
    }

    companion object {
        @JvmStatic
        fun observeSport(model: ChallengeViewModel) {
            val flow = model.challengeRepository.eventsFlow(model.sport.key)
            // Errors are dropped here, so eventsState keeps its last value when loading fails.
            flow
                .map { events -> model.eventsState.value = UiState.Success(events) }
                .catch { }
                .launchIn(model.viewModelScope)
        }

        private suspend fun fetchParticipants(
            model: ChallengeViewModel,
            ss: Array<String>,
            statuses: Array<MultiplayerEvent.Status>,
            target: MutableStateFlow<UiState<*>>,
            type: MultiplayerEvent.Type
        ) {
            // Events from every emission are gathered into one insertion-ordered set, so an event
            // emitted more than once is kept once, as decided by its equals.
            val set = LinkedHashSet<MultiplayerEvent>()
            // Running on a treadmill or an elliptical only lists events for that machine
            val machineFilter = if (model.sport == JalriliaSport.RUNNING) {
                // With no machine type in the current profile, running events are fetched without
                // a machine filter.
                model.sportKey?.let { key ->
                    MachineType.from(key).let { r ->
                        if (r == MachineType.TREADMILL || r == MachineType.ELLIPTICAL)
                            // The machine filter is the lowercased enum name: TREADMILL becomes
                            // "treadmill".
                            arrayOf(r.name.lowercase())
                        else null
                    }
                }
            } else null
            model.multiplayerUseCase.fetchMultiplayerEvents(
                eventType = type,
                sports = ss,
                statuses = statuses,
                machine = machineFilter
            ).onStart { target.value = UiState.Loading }.catch { error ->
                target.value = UiState.Error(error)
            }.collect { result ->
                set.addAll(result.filter { it.status in statuses })
            }
            // The list is sorted by start date and published only after the upstream flow
            // completes; until then the target shows Loading.
            val targetList = set.sortedBy { it.startDate }

            target.emit(UiState.Success(targetList))
        }
    }
}
