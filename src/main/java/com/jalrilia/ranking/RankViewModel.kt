/*
 * Loads ranking data for an activity and exposes it to the UI as state flows. Every call to
 * loadRanks starts a flow built from the filter repository, then picks one fetch: rank details,
 * user ranks, country ranking or a rank page. Each fetch is wrapped by a flow helper that is given
 * this view model, gets its own error handler, and is launched in viewModelScope. Most branches
 * build their page request with getFetchParams, which combines filters with the rank list
 * currently held in uiState.
 */
package com.jalrilia.ranking

import kotlinx.coroutines.flow.cancellable
import app.filter.ui.FilterFactory
import app.paging.ContentViewModel
import app.media.UnitPreferences
import app.ranking.ui.RankDetailFlow
import app.ranking.ui.RankListFlow
import app.ranking.ui.RankRepository
import app.ranking.ui.RankScreenState
import app.ranking.ui.RankType
import app.ranking.ui.RankUserFlow
import app.ranking.ui.RankingFlowStarter
import app.ranking.ui.RankStateFlowStarter
import app.ranking.ui.LoadErrorReporter
import app.ranking.ui.ItemValueGetter
import app.ranking.ui.ErrorUiUpdater
import app.ranking.ui.RankObjectIdMapper
import app.ranking.ui.RankObjectMapper
import app.ranking.ui.ErrorStateUpdater
import app.ranking.ui.FailureUiUpdater
import app.core.AppConfig
import app.settings.ApplicationStateHandler
import advertisement.AdvertisementFeature
import activities.ActivitiesRepository2
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlin.Pair
import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState

class RankViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    rankRepository: RankRepository,
    advertisementRepository: AdvertisementFeature,
    profileRepository: UnitPreferences,
    filterRepository: FilterFactory,
    rankDataSource: ActivitiesRepository2
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    /**
     * The constructor parameters are kept as fields so that loadRanks can reach them.
     * profileRepository is used only once, to set unitType.
     */
    private val rankRepository = rankRepository
    private val advertisementRepository = advertisementRepository
    private val filterRepository = filterRepository
    private val rankDataSource = rankDataSource

    /**
     * Starts as a default RankScreenState. Its rankList is what getFetchParams reads when it
     * builds page requests.
     */
    internal val mutableUiState: MutableStateFlow<RankScreenState> = MutableStateFlow(
        RankScreenState(),
    )
    /**
     * uiState is the mutable flow itself, not an asStateFlow view like the other public
     * properties.
     */
    val uiState = mutableUiState

    /**
     * Starts as UiState.Loading. countryRanking is its read-only view.
     */
    internal val mutableLoadState: MutableStateFlow<UiState<*>> = MutableStateFlow(UiState.Loading)
    val countryRanking = mutableLoadState.asStateFlow()

    val unitType = profileRepository.loadUnitType()

    /**
     * Starts at 1 and is exposed read-only as userRank.
     */
    internal val mutableCurrentPage = MutableStateFlow(1)
    val userRank = mutableCurrentPage.asStateFlow()

    /**
     * Starts as a pair of nulls with untyped elements and is exposed read-only as selectedCountry.
     */
    internal val mutableResult = MutableStateFlow<Pair<Any?, Any?>>(Pair(null,null))
    val selectedCountry = mutableResult.asStateFlow()

    /**
     * Each call launches new coroutines in viewModelScope and keeps none of their Jobs, so flows
     * from earlier calls are not cancelled here and stop only when the scope ends. When
     * loadRankDetails is true, rankType is ignored.
     */
    fun loadRanks(
        jalriliaContent: JalriliaContent,
        activityId: Int,
        isOfflineSync: Boolean,
        params: LinkedHashMap<Filter, List<FilterOptionState<*>>>?,
        rankType: RankType,
        user: UserObject?,
        errorOnFilterRetrieve: String,
        loadRankDetails: Boolean
    ) {
        // Errors from the filter flow are caught and passed, with the collector, to
        // LoadErrorReporter, so the flow completes instead of failing the scope.
        val filterFlow = filterRepository
            .getFilterFlow()
            .catch { LoadErrorReporter(this@RankViewModel)(this, it) }
        // This flow is launched on every call, whichever branch follows.
        val rankListFlow = RankListFlow(filterFlow,this)
            .cancellable()
        rankListFlow
            .launchIn(viewModelScope)

        // rank details are fetched without the given params
        if(loadRankDetails){
            // The rank list is read once, at call time. Later state updates do not change params
            // already built.
            val processedParams = getFetchParams(emptyMap(), uiState.value.rankList, isOfflineSync)
            // The details are fetched with RankObjectIdMapper and a true argument, and user is
            // handed only to RankDetailFlow. Errors go to ErrorUiUpdater.
            rankDataSource.fetchPaginatedRankDetail(activityId, true, processedParams, RankObjectIdMapper)
                .let { flow ->
                    RankDetailFlow(flow,this,user)
                }
                .catch { ErrorUiUpdater(this@RankViewModel)(this, it) }
                .cancellable()
                .launchIn(viewModelScope)

        }else{
            // Reached only when loadRankDetails is false. RANK_USER and RANK_COUNTRY each have
            // their own fetch, and every other RankType loads a rank page.
            when(rankType){
                RankType.RANK_USER ->{
                    // A null params becomes an empty map, so the request has no filters.
                    // isOfflineSync is passed as nextPage, so true asks for the page after the one
                    // in rankList and false asks for the first.
                    val processedParams = getFetchParams(params.orEmpty(), uiState.value.rankList, isOfflineSync)
                    rankRepository.fetchPaginatedRanks(activityId, jalriliaContent, processedParams, RankObjectMapper)
                        .let { flow ->
                            RankUserFlow(flow, this, user)
                        }
                        .catch { ErrorStateUpdater(this@RankViewModel)(this, it) }
                        .cancellable()
                        .launchIn(viewModelScope)
                }
                RankType.RANK_COUNTRY ->{

                    // fetchFeature can return null. In that case nothing is launched and loadState
                    // is left as it was. This branch uses neither params nor jalriliaContent.
                    advertisementRepository.fetchFeature(activityId)
                        ?.let {
                            RankingFlowStarter(it,this)
                        }
                        ?.catch { LoadErrorReporter(this@RankViewModel)(this, it) }
                        ?.cancellable()
                        ?.launchIn(viewModelScope)
                }
                else -> {
                    // Builds the same params as RANK_USER but calls loadRankPage with
                    // ItemValueGetter, and failures go to FailureUiUpdater.
                    val processedParams = getFetchParams(params.orEmpty(), uiState.value.rankList, isOfflineSync)
                    rankRepository.loadRankPage(activityId, jalriliaContent, processedParams, ItemValueGetter)
                        .let { flow ->
                            RankStateFlowStarter(flow, this)
                        }
                        .catch { FailureUiUpdater(this@RankViewModel)(this, it) }
                        .cancellable()
                        .launchIn(viewModelScope)
                }
            }
        }
    }

    /** The page request after the loaded rank page ([nextPage]), or the first one, with [filters]. */
    @Suppress("UNCHECKED_CAST")
    private fun getFetchParams(
        filters: Map<Filter, List<FilterOptionState<*>>>,
        rankList: UiState<*>,
        nextPage: Boolean
    ): ResourcePaginated<RankUIState> =
        buildPaginated(filters, rankList as Resource<*>, nextPage) as ResourcePaginated<RankUIState>
}
