/*
 * Holds the training log screen's state as flows: one ranking resource for each period (rank,
 * weekly, monthly, yearly, all-time), the list of log entries and a top-three state. loadContent
 * builds a chain of flows. A flow runs RankTop3Loader, UserRankFlow wraps it with the signed-in
 * user, and TrainingLogFlow is bound to this view model. The chain is collected on viewModelScope
 * with its upstream on IO, and ErrorHandlingLambda handles completion. updateTrainingStatus sends
 * a status change through the repository and posts its outcome to rankFlow, so rankState carries
 * ranking loads and status changes alike.
 */
package com.jalrilia.trainingLog

import activities.ActivitiesRepository2
import androidx.lifecycle.viewModelScope
import com.jalrilia.ContentType
import com.jalrilia.Resource
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import app.core.AppConfig
import app.ranking.ui.RankRepository
import app.ranking.ui.RankTop3Loader
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import kotlinx.coroutines.flow.flow
import app.ResourcePaginated
import dagger.hilt.android.lifecycle.HiltViewModel
import app.errors.ErrorReporter
import me.ErrorHandlingLambda
import me.TrainingLogFlow
import me.UserRankFlow
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import app.settings.ApplicationStateHandler
import app.feed.UserRepository
import app.paging.ContentViewModel

@HiltViewModel
class TrainingLogViewModel @Inject constructor(
    jalriliaContext: AppConfig,
    val applicationStateHandler: ApplicationStateHandler,
    val trainingRepository: ActivitiesRepository2,
    private val contentRepository: RankRepository,
    private val userRepository: UserRepository,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    var contentType = ContentType.TRAINING

    /**
     * Starts at -1, which is outside any list index.
     */
    var selectedIndex = -1


    /**
     * Public and mutable, so code outside this class can write it; updateTrainingStatus writes it
     * too.
     */
    val rankFlow: MutableStateFlow<Resource<Any>> =
        MutableStateFlow(Resource.IdleState)
    val rankState: StateFlow<Resource<Any>> = rankFlow.asStateFlow()

    val weeklyFlow: MutableStateFlow<Resource<Any>> =
        MutableStateFlow(Resource.IdleState)
    val weeklyState: StateFlow<Resource<Any>> = weeklyFlow.asStateFlow()

    /**
     * Unlike the other period flows, this one is private, so only the read-only monthlyState is
     * exposed.
     */
    private val _monthlyFlow: MutableStateFlow<Resource<Any>> =
        MutableStateFlow(Resource.IdleState)
    val monthlyState: StateFlow<Resource<Any>> = _monthlyFlow.asStateFlow()

    val yearlyFlow: MutableStateFlow<Resource<Any>> =
        MutableStateFlow(Resource.IdleState)
    val yearlyState: StateFlow<Resource<Any>> = yearlyFlow.asStateFlow()

    val allTimeFlow: MutableStateFlow<Resource<Any>> =
        MutableStateFlow(Resource.IdleState)
    val allTimeState: StateFlow<Resource<Any>> = allTimeFlow.asStateFlow()


    private val _trainingLogFlow: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    /**
     * This is the same MutableStateFlow instance, not a read-only view, so writes through either
     * name change one shared value.
     */
    val trainingLogs = _trainingLogFlow

    /** The top three of the content's ranking, as the training log shows it. */
    val top3State = MutableStateFlow<UiState<Top3State>>(UiState.Idle)

    /**
     * Re-exposes the handler's flow so the UI can observe application state through the view
     * model.
     */
    val applicationStateFlow = applicationStateHandler.stateFlow

    /** Loads the top three of [trainingItem]'s ranking for [authUser]. */
    fun loadContent(trainingItem: JalriliaContent, trainingId: Int, authUser: UserObject?) =
        loadContent(this, trainingItem, trainingId, authUser)

    /**
     * Starts at -1 and pendingCount at 0, like selectedIndex.
     */
    var pendingIndex = -1
    var pendingCount = 0

    fun updateTrainingStatus(trainingId: Int, status: String) {
        val challengeFlow = trainingRepository.modifyTraining(
            trainingId,
            status
        )
        // The completion cause, whether an error or null, is posted to rankFlow. rankState
        // therefore also reports the result of a status change. The upstream runs on IO, and
        // collection is cancelled when viewModelScope ends.
        challengeFlow.onCompletion {
            ErrorReporter.postError(it, rankFlow)
        }.flowOn(Dispatchers.IO).launchIn(viewModelScope)
    }

    /**
     * A plain property, so changes to it emit nothing to observers; it starts as IdleState.
     */
    var rankResult: Resource<ResourcePaginated<RankUIState>> = Resource.IdleState

    companion object {
        /**
         * The instance loadContent forwards here with this as resource, and the companion reads
         * the private contentRepository through it.
         */
        fun loadContent(
            resource: TrainingLogViewModel,
            trainingItem: JalriliaContent,
            trainingId: Int,
            authUser: UserObject?
        ) {
            // The flow is cold, so the loader is created and invoked only once launchIn below
            // starts collection, once for each call.
            val rankFlow = flow { with(RankTop3Loader(trainingItem, resource.contentRepository, trainingId)) { invoke() } }
            val beforeLogFlow = UserRankFlow(rankFlow, authUser)
            val trainingLogFlow = TrainingLogFlow(beforeLogFlow, resource)
            // flowOn moves only the upstream chain to IO, and launchIn ties collection to the view
            // model's scope, so clearing the view model cancels a load that is still running.
            trainingLogFlow.onCompletion(
                ErrorHandlingLambda(resource)
            ).flowOn(Dispatchers.IO).launchIn(resource.viewModelScope)
        }
    }
}
