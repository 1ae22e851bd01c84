/*
 * A RemoteRepository subclass for equipment. It forwards catalogue queries, turns API replies into
 * flows through the base class's request helpers, and reads the local equipment table to find a
 * profile's primary item. The DAOs are public, so EquipmentProfileCheck reads them through this
 * repository.
 */
package app.sensor

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.data.db.EquipmentDao
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfileDao
import app.network.EquipmentApi
import app.network.RemoteRepository
import app.network.ResponseDataMapper
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.RemoteRepositoryException
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EquipmentRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val equipmentService: EquipmentApi,
    val profileStore: EquipmentDao,
    val profileRepo: JalriliaProfileDao
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    override fun repositoryName(): String = "EquipmentRepository"

    /**
     * The catalogue filtered by protocols, brands, machine types and tags; a null filter is sent
     * as no filter.
     */
    fun getAllEquipments(
        protocols: List<String>?,
        brands: List<String>?,
        machineTypes: List<String>?,
        tags: List<String>?
    ): Flow<GetAllEquipmentsResponse> = flow {
        // Null filters become empty lists. The arguments go in the order tags, machine types,
        // brands, protocols, which is the reverse of this method's parameter order.
        getAllEquipmentsCoroutine(
            this@EquipmentRepository, tags.orEmpty(), machineTypes.orEmpty(), brands.orEmpty(), protocols.orEmpty()
        )
    }

    /** Emits the whole reply, since a registration answers with the playlists it unlocks. */
    fun requestFlowPlaylist(
        request: ApiResponse<JalriliaApiResponse<Unit>>,
        code: String,
        onError: (RemoteRepositoryException) -> Unit
    ): Flow<JalriliaApiResponse<Unit>> = requestFlow(request, code, ReplyMapper(), onError)

    /**
     * Unlike requestFlowPlaylist, this returns the base class's Flow<Unit> from requestUnit, so
     * callers get no reply body.
     */
    fun requestUnitFlow(
        request: ApiResponse<JalriliaApiResponse<Unit>>,
        code: String,
        onError: (RemoteRepositoryException) -> Unit
    ): Flow<Unit> = requestUnit(request, code, onError)

    /** The profile's primary equipment, or null when none is stored for it. */
    fun getByProfileId(profileId: Long): EquipmentEntity? =
        profileStore.findByProfileId(profileId).filterIsInstance<EquipmentEntity>().firstOrNull { it.isPrimaryForProfile }

    /**
     * Maps a successful reply to its body. body() is forced non-null with !!, so a success with an
     * empty body throws here.
     */
    class ReplyMapper : ResponseDataMapper<Unit, JalriliaApiResponse<Unit>>() {
        override fun map(apiSuccessResponse: ApiResponse.Success<JalriliaApiResponse<Unit>>) =
            apiSuccessResponse.response.body()!!
    }
}
