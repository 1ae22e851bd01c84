package com.jalrilia.contentdetails

import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import comments.CommentsRepository
import comments.GetCommentVideo
import app.equipment3.BaseEquipmentConnectionViewModel
import app.core.AppConfig
import core.ContentFeature
import app.data.db.JalriliaProfileDao
import app.data.db.RemoteDeviceDao
import app.contentdetails.ContentListErrorHandler
import app.contentdetails.ContentListFlow
import app.contentdetails.DialogStateCollector
import app.contentdetails.ErrorReporter
import app.contentdetails.ErrorToStateLambda
import app.contentdetails.FavoriteErrorHandler
import app.contentdetails.FavoriteToggleAction
import app.contentdetails.ListErrorHandler
import app.contentdetails.ListStateFlow
import app.contentdetails.RankFlow
import app.contentdetails.RankTop3ErrorHandler
import app.contentdetails.RankTop3Flow
import app.contentdetails.ScenicFilterFlow
import equipment.EquipmentManager
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.jalrilia.api.helper.Section
import com.jalrilia.comment.CommentsObject
import app.ranking.ui.Top3State
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import app.paging.MapModeStateFlow
import app.paging.TrainingStateFlow
import app.paging.VideoWorkoutFlow
import app.ranking.ui.RankRepository
import app.ranking.ui.RankTop3Loader
import app.training.sections.FetchSectionsCoroutine
import app.training.sections.TrainingSectionRepository
import screen.ApplicationSettings
import app.settings.ApplicationStateHandler
import app.discovery.DetailsLoader
import app.discovery.ScenicSectionsLoader
import app.discovery.VideoRepository

/**
 * Loads details, ranking, comments and sections for one piece of content. Each result is exposed
 * as its own UiState flow.
 */
class ContentDetailsViewModel internal constructor(
    jalriliaContext: AppConfig,
    val applicationStateHandler: ApplicationStateHandler,
    val videoRepository: VideoRepository,
    internal val statsRepository: CommentsRepository,
    val favoriteRepository: FavoriteRepository,
    val rankRepository: RankRepository,
    val dataStore: DataStore<ApplicationSettings>,
    val mapRepository: TrainingSectionRepository,
    val settingsStore: RemoteDeviceDao,
    profileDao: JalriliaProfileDao,
    sharedPreferences: SharedPreferences,
    profileManager: EquipmentManager,
) : BaseEquipmentConnectionViewModel(jalriliaContext, applicationStateHandler, profileDao, sharedPreferences, profileManager) {

    /**
     * This starts as Success(null) rather than Loading, so there is no loading state before
     * loadContent is called.
     */
    /** The app configuration the screen's feature switches are read from. */
    val featureFlags: AppConfig get() = jalriliaContext

    /** The app's preferences, where the screen keeps its toggles. */
    val preferences: SharedPreferences get() = sharedPreferences

    val trainingStateFlow = MutableStateFlow<UiState<TrainingState?>>(UiState.Loading)
    // The screen reads each flow with the type its sections render; the collectors write them.
    @Suppress("UNCHECKED_CAST")
    val details = trainingStateFlow.asStateFlow() as StateFlow<UiState<TrainingState>>

    val contentFlow = MutableStateFlow<UiState<Any?>>(UiState.Loading)
    @Suppress("UNCHECKED_CAST")
    val relatedContents = contentFlow.asStateFlow() as StateFlow<UiState<List<TrainingState>>>

    val videosFlow = MutableStateFlow<UiState<Any?>>(UiState.Loading)
    @Suppress("UNCHECKED_CAST")
    val comments = videosFlow.asStateFlow() as StateFlow<UiState<List<CommentsObject>>>

    val contentMetaFlow = MutableStateFlow<UiState<Any?>>(UiState.Loading)
    @Suppress("UNCHECKED_CAST")
    val statistics = contentMetaFlow.asStateFlow() as StateFlow<UiState<Top3State>>

    /**
     * Stays Idle until loadContent runs.
     */
    val routesFlow = MutableStateFlow<UiState<Any?>>(UiState.Idle)
    @Suppress("UNCHECKED_CAST")
    val sections = routesFlow.asStateFlow() as StateFlow<UiState<List<Section>>>

    /**
     * Mirrors the mute-videos audio setting from the data store; while it is on, the details show
     * no video player. It stays false until the first settings value arrives.
     */
    var playerEnabled: Boolean = false

    /** The application state, which says whether the equipment prompt is still to be shown. */
    val connectionState = applicationStateHandler.stateFlow
    val promptTracker = PromptTracker(applicationStateHandler)

    /** The arguments of the last loadContent, which refresh and retry load again. */
    private var lastLoad: (() -> Unit)? = null

    /** The jobs launched by the last loadContent. */
    private val loadJobs = mutableListOf<Job>()

    /** Loads the content of the last loadContent again. */
    fun refresh() = lastLoad?.invoke()

    /** After a failure: loads the content again. */
    fun retry() = refresh()

    init {
        // Collects for the whole life of the view model and stops only when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            dataStore.data.collect { settings ->
                playerEnabled = settings.trainingSettings.audio.muteVideos
            }
        }
    }

    fun toggleFavorite(newState: FavoriteState) =
        favoriteRepository.toggleFavorite(newState.contentId, newState.contentType, newState.isFavorite)
            .onEach { FavoriteToggleAction(newState, this).toggle() }
            .catch { FavoriteErrorHandler(this@ContentDetailsViewModel).handle() }

    /**
     * The jobs of a previous call are cancelled before the new loads start.
     */
    fun loadContent(jalriliaContent: JalriliaContent, videoId: Int, trainingState: TrainingState?, enriched: UserObject?) {
        loadJobs.forEach { it.cancel() }
        loadJobs.clear()
        lastLoad = { loadContent(jalriliaContent, videoId, trainingState, enriched) }
        // With no training state, Loading is shown instead of Success(null).
        trainingStateFlow.value = if (trainingState != null) UiState.Success(trainingState) else UiState.Loading

        // With no training state, the access type defaults to SUBSCRIPTION.
        val trainingFeatureFlag = trainingState?.accessType ?: VideoObject.AccessType.SUBSCRIPTION

        val details = flow<Any?> { DetailsLoader(jalriliaContent, videoRepository, videoId).load(this) }
        // Each content kind maps the loaded details in its own way
        val detailsFlow: Flow<*> = when (jalriliaContent) {
            JalriliaContent.WORKOUT -> VideoWorkoutFlow(details, trainingFeatureFlag)
            JalriliaContent.MAPMODE -> MapModeStateFlow(details)
            JalriliaContent.COACHING, JalriliaContent.SCENIC -> TrainingStateFlow(details.map { it as ScenicObject? })
            else -> emptyFlow<Any?>()
        }
        // For content kinds other than the four listed, the details flow is empty, so
        // DialogStateCollector gets no values.
        @Suppress("UNCHECKED_CAST")
        DialogStateCollector(detailsFlow as Flow<UiState<TrainingState?>>, this)
            .catch { ErrorReporter(this@ContentDetailsViewModel)(it) }.cancellable()
            .launchIn(viewModelScope).also { loadJobs += it }

        // Ranking is fetched only when the content has the RANK flag. Otherwise its state is left
        // untouched.
        if (jalriliaContent.features.contains(ContentFeature.RANK)) {
            val rankTop3 = flow { with(RankTop3Loader(jalriliaContent, rankRepository, videoId)) { invoke() } }
            RankTop3Flow(RankFlow(rankTop3, enriched), this)
                .catch { RankTop3ErrorHandler(this@ContentDetailsViewModel).handle(it) }.cancellable()
                .launchIn(viewModelScope).also { loadJobs += it }
        }

        // Comments are loaded for every content kind.
        val commentVideo = flow(GetCommentVideo(statsRepository, jalriliaContent.key, videoId, null, null))
        ContentListFlow(commentVideo, this)
            .catch { ContentListErrorHandler(this@ContentDetailsViewModel).handle(it) }.cancellable()
            .launchIn(viewModelScope).also { loadJobs += it }

        // Scenic sections use the training's own video id; with no training state (a link hands
        // none) they use the videoId argument.
        val scenicVideoId = trainingState?.videoId ?: videoId

        if (jalriliaContent == JalriliaContent.SCENIC) {
            val scenicSections = flow<Any?> { ScenicSectionsLoader(videoRepository, scenicVideoId).load(this) }
            @Suppress("UNCHECKED_CAST")
            ScenicFilterFlow(scenicSections as Flow<List<ScenicObject>>, this, videoId)
                .catch(ErrorToStateLambda(this)).cancellable()
                .launchIn(viewModelScope).also { loadJobs += it }
        }

        if (jalriliaContent == JalriliaContent.MAPMODE) {
            val mapSections = flow { FetchSectionsCoroutine(mapRepository, videoId)(this) }
            ListStateFlow(mapSections, this)
                .catch(ListErrorHandler(this)).cancellable()
                .launchIn(viewModelScope).also { loadJobs += it }
        } else {
            // Content other than map mode has no routes, so Idle is replaced by an empty success
            // at once.
            routesFlow.value = UiState.Success(emptyList<Any>())
        }
    }
}
