package com.jalrilia.playlist

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import app.equipment3.BaseEquipmentConnectionViewModel
import app.core.AppConfig
import com.jalrilia.content.VideoObject
import app.data.db.JalriliaProfileDao
import equipment.EquipmentManager
import app.errors.ErrorReporter
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import logging.AppLogger
import app.paging.ContentViewModel
import app.playlist.PlaylistListState
import app.playlist.PlaylistRepository
import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import app.devicedata.ErrorMessages
import app.devicedata.UiMessage
import app.state.ApplicationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.io.File

/**
 * ViewModel de l'écran de détail d'une playlist.
 */
class PlaylistViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
    internal val repository: PlaylistRepository,
    internal val favoriteRepository: FavoriteRepository,
    sharedPreferences: SharedPreferences,
    jalriliaProfileDao: JalriliaProfileDao,
    profileManager: EquipmentManager
) : BaseEquipmentConnectionViewModel(jalriliaContext, applicationStateHandler, jalriliaProfileDao, sharedPreferences, profileManager) {
    init {
        MutableLiveData<Any?>()
    }

    internal val stateInternal = MutableStateFlow(PlaylistState())
    val playlistState : StateFlow<PlaylistState> = stateInternal.asStateFlow()

    val videosLoading : MutableStateFlow<UiState<Unit>> = MutableStateFlow(UiState.Idle)

    internal val videosPage: MutableStateFlow<PlaylistListState> = MutableStateFlow(PlaylistListState())

    /** Etat du chargement de l'en-tête playlist (titre, image, stats). */
    internal val playlistResult : MutableStateFlow<UiState<PlaylistState>> = MutableStateFlow(UiState.Loading)
    /**
     * Starts as Loading, so the header shows loading until loadPlaylist sets a result.
     */
    val playlistResultFlow : StateFlow<UiState<PlaylistState>> = playlistResult.asStateFlow()
    /** État du chargement de la grille de vidéos. */
    internal val videosResult : MutableStateFlow<UiState<ResourcePaginated<TrainingState>>> = MutableStateFlow(UiState.Loading)
    val videosResultFlow : StateFlow<UiState<ResourcePaginated<TrainingState>>> = videosResult.asStateFlow()

    /** The shared application state holder, which the screen's actions clear. */
    val appStateHandler: ApplicationStateHandler get() = applicationStateHandler

    /** The app's configuration, which the edit button's check reads. */
    val appState: AppConfig get() = jalriliaContext

    /** The application state (user context and subscription) the screen reads. */
    val accountState: StateFlow<ApplicationState> get() = applicationState

    /** Retry handler of the load error: loads the last requested playlist again. */
    val errorMessage: () -> Unit = { loadPlaylist(null, lastPlaylistId) }
    private var lastPlaylistId = -1

    /** Vidéos récupérées lors du chargement de la grille. */
    val playlistItems: ArrayList<VideoObject> = arrayListOf()

    /**
     * The video grid request starts first in both branches, and it always uses playlistId. The
     * header is then either shown at once from playlistToDisplay or fetched by the same id.
     */
    /** Loads the playlist the navigation arguments name, fetched by its id. */
    fun loadPlaylist(navArgs: app.playlist.ui.PlaylistNavArgs) = loadPlaylist(null, navArgs.id)

    fun loadPlaylist(playlistToDisplay: PlaylistState?, playlistId: Int) {
        AppLogger.logger.log("fetchPlaylist ")
        lastPlaylistId = playlistId
        fetchVideos(playlistId, false)
        if (playlistToDisplay != null) {
            stateInternal.value = playlistToDisplay
            playlistResult.value = UiState.Success(playlistToDisplay)
        }
        else {
            // Fetch errors reach playlistResult through catch, and end there. On success, Loading is
            // replaced by the mapped state, which the header also reads.
            repository.getPlaylist(playlistId)
                .map { playlistResult.value = UiState.Success(PlaylistState(it).copy(videos = loadedVideos(), isLiked = it.hasLiked).also { state -> stateInternal.value = state }) }
                .catch { e -> ErrorReporter.report(e, playlistResult) }
                .cancellable()
                .launchIn(viewModelScope)
        }
    }

    /**
     * The pagination is derived from the current videosResult: with isRefresh (the grid's load
     * more) the page after the last loaded one, else the first page again (a load or a reload).
     */
    fun fetchVideos(page: Int, isRefresh: Boolean) {
        val pagination = ContentViewModel.paginate<TrainingState>(emptyMap(), videosResult.value, !isRefresh)
        if (!isRefresh) playlistItems.clear()
        // Each item is appended to playlistItems while being mapped, so it grows across successive
        // pages.
        repository.getPlaylistVideos(page, pagination) {
            playlistItems.add(it.toVideoObject())
            it.toTrainingState()
        }
            .map {
                videosResult.value = UiState.Success(it)
                // The loaded playlist lists them too (its summary).
                (playlistResult.value as? UiState.Success)?.data?.let { shown -> playlistResult.value = UiState.Success(shown.copy(videos = it.data)) }
            }
            .catch { e -> ErrorReporter.report(e, videosResult) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    /** Adds the content to the playlist this screen holds. */
    fun addToPlaylist(detail: TrainingState) {
        val service = repository.playlistService
        val mode = detail.contentType.toJalriliaContent().id
        viewModelScope.launch {
            repository.requestUnit(service.addVideoToPlaylist(playlistState.value.id, mode, detail.id), "addVideoToPlaylist") { throw it }
                .catch { AppLogger.error(it) }
                .collect()
        }
    }

    /** Creates a private playlist named [title], described by [description], that holds the content. */
    fun createPlaylist(detail: TrainingState, contentType: ContentType, title: String, description: String) {
        val service = repository.playlistService
        val mode = contentType.toJalriliaContent().id
        viewModelScope.launch {
            val response = service.createPlaylist(detail.id, title, description, JalriliaContentStatus.PRIVATE.name.lowercase(), mode)
            repository.requestFlow<PlaylistObject, PlaylistObject>(response, "createPlaylist")
                .catch { AppLogger.error(it) }
                .collect { stateInternal.value = PlaylistState(it) }
        }
    }

    /** Takes the content out of the playlist this screen holds. */
    fun removeFromPlaylist(detail: TrainingState, contentType: ContentType) {
        val service = repository.playlistService
        viewModelScope.launch {
            repository.requestUnit(service.removeVideoFromPlaylist(playlistState.value.id, detail.id), "removeVideoFromPlaylist") { throw it }
                .catch { AppLogger.error(it) }
                .collect()
        }
    }

    /** The playlist's videos loaded so far. */
    private fun loadedVideos(): List<TrainingState> = (videosResult.value as? UiState.Success)?.data?.data.orEmpty()

    fun sendMessage(message: UiMessage) = showMessage(message)

    /** Saves the playlist's title, description and status; each image that is given is sent. */
    fun updatePlaylist(playlistId: Int, title: String, description: String, thumbnail: File?, picture: File?, status: JalriliaContentStatus, failureMessage: String, successMessage: String) =
        changePlaylist(playlistId, failureMessage, successMessage) {
            app.playlist.UpdatePlaylistCoroutine(repository, thumbnail, picture, status, playlistId, title, description)
        }

    fun removeVideo(playlistId: Int, videoId: Int, failureMessage: String, successMessage: String) =
        viewModelScope.launch { app.playlist.RemoveVideoFromPlaylistJob(this@PlaylistViewModel, playlistId, videoId, failureMessage, successMessage)() }

    fun removePlaylist(playlistId: Int, failureMessage: String, successMessage: String) =
        viewModelScope.launch { app.playlist.RemovePlaylistJob(this@PlaylistViewModel, playlistId, failureMessage, successMessage)() }

    /**
     * Loading is set before the request; it is replaced by success, after which the playlist is
     * reloaded and [successMessage] shown, or by the reported error with [failureMessage].
     */
    private fun changePlaylist(playlistId: Int, failureMessage: String, successMessage: String, request: suspend () -> Flow<*>) {
        videosLoading.value = UiState.Loading
        viewModelScope.launch {
            flow { emitAll(request()) }
                .catch { e ->
                    AppLogger.error(e)
                    ErrorReporter.report(e, videosLoading)
                    sendMessage(ErrorMessages.error(failureMessage))
                }
                .collect {
                    videosLoading.value = UiState.Success(Unit)
                    loadPlaylist(null, playlistId)
                    sendMessage(ErrorMessages.success(successMessage))
                }
        }
    }

    companion object {
        fun emptyPaginated(
            model: PlaylistViewModel,
            resource: Resource<*>
        ): ResourcePaginated<Any> {
            return ResourcePaginated(data = emptyList())
        }
    }
}
