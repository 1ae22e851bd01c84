package activities

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.ResourcePaginated
import app.dto.TrainingDetailsSessionModel
import com.jalrilia.training.TrainingDetailsModel
import app.network.RemoteRepository
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Exposes activitiesService so use cases make calls themselves and pass the responses to the
 * inherited request helpers.
 */
class ActivitiesRepository2(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext : AppConfig,
    tokenManager : AuthSessionStore,
    val activitiesService: TrainingApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    override fun repositoryName(): String {
        return "ActivitiesRepository"
    }

    /** Sets the training's status through ChangeTrainingStatus, once the flow is collected. */
    fun modifyTraining(activityId: Int, status: String): Flow<Unit> =
        flow { emitAll(ChangeTrainingStatus(this@ActivitiesRepository2)(activityId, status)) }

    /** The training through GetTraining, once the flow is collected. */
    fun getTraining(activityId: Int): Flow<TrainingDetailsModel> =
        flow { emitAll(GetTraining(this@ActivitiesRepository2)(activityId)) }

    /** The training's samples, profile and zones through GetTrainingDetails, once collected. */
    fun getTrainingDetails(activityId: Int): Flow<TrainingDetailsSessionModel> =
        flow { emitAll(GetTrainingDetails(this@ActivitiesRepository2)(activityId)) }

    /** One page of the training's ranking through GetRanking, once the flow is collected. */
    fun fetchPaginatedRankDetail(
        trainingId: Int,
        display5Best: Boolean,
        ui: ResourcePaginated<RankUIState>,
        domainMapper: (RankObject) -> RankUIState
    ): Flow<ResourcePaginated<RankUIState>> =
        flow { emitAll(GetRanking(this@ActivitiesRepository2)(trainingId, display5Best, ui, domainMapper)) }
}
