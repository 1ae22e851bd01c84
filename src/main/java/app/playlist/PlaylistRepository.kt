package app.playlist

import app.ResourcePaginated
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.data.db.EquipmentEntity
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.network.IgnoreErrorHandler
import app.network.PaginatedResponseMapper
import app.network.RemoteRepository
import app.sensor.MachineType
import com.jalrilia.api.PlaylistService
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.network.PaginatedMapper
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.io.File

/**
 * Repository for the playlist resources
 * @param applicationMonitoring Monitoring client
 * @param jalriliaContext Remote services client
 * @param tokenManager User token manager
 * @param playlistService Playlist services client
 */
class PlaylistRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val playlistService: PlaylistService
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    override fun repositoryName(): String = "playlist"

    /**
     * Load playlists using pagination
     * @param userId The user Id
     * @param sport Jalrilia sport activity
     * @param query Playlist search query
     * @param paginatedModel Resource paginated instance
     */
    fun loadPlaylistsPage(
        userId: Int,
        sport: JalriliaSport,
        contentType: JalriliaContent?,
        query: String?,
        paginatedModel: ResourcePaginated<PlaylistObject>
    ) = flow {
        // The call is built inside the flow, so each collection requests the page and limit the
        // model holds at that moment.
        val request = playlistService.getUserPlaylists(
            userId = userId,
            term = query,
            sport = sport.id,
            trainingMode = contentType?.id,
            limit = paginatedModel.limit,
            page = paginatedModel.currentPage,
            sortType = null, sortDirection = null, minDuration = null, maxDuration = null,
            minDistance = null, maxDistance = null, minPositiveSlope = null, maxPositiveSlope = null
        )
        // Network errors are rethrown, so they reach the collector of this flow as exceptions.
        emitAll(requestWithMapper(
            response = request,
            function = "getUserPlaylists",
            mapper = PaginatedResponseMapper<PlaylistObject, PlaylistObject>(paginatedModel),
            onErrorResponse = { throw it }
        ))
    }

    /**
     * Get the list of user unloked playlists
     * @param activityType Jalrilia activity type; null asks for every sport's
     */
    fun loadUnlockedPlaylists(
        activityType: JalriliaSport?,
        paginated: ResourcePaginated<PlaylistObject>
    ) = flow {
        val model = paginated
        val request = playlistService.getPublicPlaylist(activityType?.id)
        // Unlike the other loaders, network errors go to the shared handler instead of being
        // rethrown; the server picks the sport's playlists and the paginated model maps the page.
        emitAll(requestWithMapper(
            response = request,
            function = "unlockedPlaylist",
            mapper = PaginatedResponseMapper<PlaylistObject, PlaylistObject>(model),
            onErrorResponse = IgnoreErrorHandler.instance
        ))
    }

    /**
     * Load public playlist
     * @param sport Sport activity type
     * @param paginatedModel Resource paginated to control the select operation
     * @return Flow emitter that contains the result of the operation
     */
    fun loadPublicPlaylist(
        sport: JalriliaSport,
        domainContentType: JalriliaContent?,
        equipmentEntity: EquipmentEntity?,
        searchingText: String?,
        paginatedModel: ResourcePaginated<PlaylistObject>
    ) = flow {
        val sportType = sport.id
        val contentType = domainContentType?.id
        val limit = paginatedModel.limit
        val page = paginatedModel.currentPage
        // With no sort set on the model, both the sort field and the direction are sent as null.
        val sortBy = paginatedModel.sort?.type?.value
        val sortDirection = paginatedModel.sort?.direction?.value
        // Selected equipment takes priority; without it, the terrain of the sport's own machine
        // type is used.
        val equipmentType: String? = if (equipmentEntity != null) {
            MachineType.fromKey(equipmentEntity.equipmentType).value
        } else {
            sport.machineType.value
        }
        val filters = paginatedModel.filters
        // The duration, distance and positive slope ranges come from the model's current filters.
        val durationMax = filters.getMax(FilterKey.DURATION)
        val durationMin = filters.getMin(FilterKey.DURATION)
        val distanceMax = filters.getMax(FilterKey.DISTANCE)
        val distanceMin = filters.getMin(FilterKey.DISTANCE)
        val grossUphillMin = filters.getMin(FilterKey.POSITIVE_SLOPE)
        val grossUphillMax = filters.getMax(FilterKey.POSITIVE_SLOPE)

        // The language group is always sent as null.
        val request = playlistService.searchPlaylists(
            term = searchingText,
            sport = sportType,
            trainingMode = contentType,
            limit = limit,
            page = page,
            sortType = sortBy,
            sortDirection = sortDirection,
            minDuration = durationMin,
            maxDuration = durationMax,
            minDistance = distanceMin,
            maxDistance = distanceMax,
            minPositiveSlope = grossUphillMin,
            maxPositiveSlope = grossUphillMax,
            equipment = equipmentType,
            langGroup = null
        )

        // Network errors are rethrown to the collector.
        emitAll(requestWithMapper(
            response = request,
            function = "getPublicPlaylist",
            mapper = PaginatedResponseMapper<PlaylistObject, PlaylistObject>(paginatedModel),
            onErrorResponse = { throw it }
        ))
    }

    /** A page of the user's own playlists of [sport] (every sport's when null), which a content can be added to. */
    @Suppress("UNCHECKED_CAST")
    fun fetchPlaylistVideos(sport: JalriliaSport?, page: ResourcePaginated<PlaylistObject>): Flow<ResourcePaginated<PlaylistObject>> =
        flow<Any?> { FetchPaginatedUserPlaylists(this@PlaylistRepository, sport, page)(this) }.map { it as ResourcePaginated<PlaylistObject> }

    /** The unlocked playlists of every sport, as one page. */
    fun observeUnlockedPlaylists() = loadUnlockedPlaylists(null, ResourcePaginated())

    /**
     * Marks the unlocked playlists as unlocked once they arrive and then emits true; errors go to
     * the shared handler.
     */
    fun observePlaylistsUnlocked(): Flow<Boolean> = flow {
        val request = playlistService.getUnlockedPlaylists()
        emitAll(requestFlow<List<PlaylistObject>, List<PlaylistObject>>(
            response = request,
            function = "unlockedPlaylist",
            onErrorResponse = IgnoreErrorHandler.instance
        ))
    }.map { SetPlaylistsUnlockedCoroutine(it); true }

    /** The public playlists of a sport: [loadPublicPlaylist] under the name its callers use. */
    fun playlistsFlow(
        sport: JalriliaSport,
        domainContentType: JalriliaContent?,
        equipmentEntity: EquipmentEntity?,
        searchingText: String?,
        paginatedModel: ResourcePaginated<PlaylistObject>
    ) = loadPublicPlaylist(sport, domainContentType, equipmentEntity, searchingText, paginatedModel)

    /** A page of the user's favourite playlists; network errors are rethrown. */
    fun getFavoritesPlaylist(page: ResourcePaginated<PlaylistObject>) = flow {
        val request = playlistService.getFavoritePlaylists(limit = page.limit, page = page.currentPage)
        emitAll(requestWithMapper(
            response = request,
            function = "getFavoritesPlaylist",
            mapper = PaginatedResponseMapper<PlaylistObject, PlaylistObject>(page),
            onErrorResponse = { throw it }
        ))
    }

    /** The details of one playlist; network errors are rethrown. */
    fun getPlaylist(playlistId: Int): Flow<PlaylistObject> = flow {
        emitAll(requestFlow<PlaylistObject, PlaylistObject>(
            response = playlistService.getPlaylist(playlistId),
            function = "getPlaylistDetails"
        ))
    }

    /**
     * A page of a playlist's videos, each turned by [mapper]; only the page is sent, and network
     * errors are rethrown.
     */
    fun getPlaylistVideos(
        playlistId: Int,
        pagingRequest: ResourcePaginated<TrainingState>,
        mapper: (item: ScenicObject) -> TrainingState
    ): Flow<ResourcePaginated<TrainingState>> = flow {
        emitAll(requestMappedWithDefaults(
            playlistService.getPlaylistVideos(playlistId, pagingRequest.currentPage),
            "getVideoOfThePlaylist",
            PaginatedMapper(pagingRequest, mapper),
            { throw it }
        ))
    }

    /** A page of a playlist's videos as sent (the show-all list turns each into a training when it draws it). */
    fun loadContentPage(playlistId: Int, pagingRequest: ResourcePaginated<ScenicObject>): Flow<ResourcePaginated<app.Descriptor>> = flow {
        emitAll(requestMappedWithDefaults(
            playlistService.getPlaylistVideos(playlistId, pagingRequest.currentPage),
            "getVideoOfThePlaylist",
            PaginatedMapper<ScenicObject, app.Descriptor>(pagingRequest) { it },
            { throw it }
        ))
    }

    /** Adds the content [resourceId], of kind [type], to the playlist [playlistId]; network errors are rethrown. */
    fun getAddVideoToPlaylist(playlistId: Int, type: JalriliaContent, resourceId: Int): Flow<Unit> = flow {
        AddVideoToPlaylist(this@PlaylistRepository, playlistId, type, resourceId)(this)
    }

    /**
     * Creates a playlist holding the content [id], with [imageFile] as its logo and [bannerFile] as
     * its banner; network errors are rethrown.
     */
    fun createPlaylist(
        status: JalriliaContentStatus,
        imageFile: File,
        bannerFile: File,
        mode: JalriliaContent,
        id: Int,
        title: String,
        description: String,
    ): Flow<PlaylistObject> = flow {
        CreatePlaylist(this@PlaylistRepository, status, imageFile, bannerFile, mode, id, title, description)(this)
    }
}
