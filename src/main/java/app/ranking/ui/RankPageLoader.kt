/*
 * Builds one page of rankings for scenic or map-mode content and emits it into a flow collector.
 * The current paginated state supplies both the page number and the gender, age and equipment
 * filters. The matching service is asked for ten rows, and its response goes through
 * requestMappedWithDefaults with a PaginatedMapper built from that state and the row mapper. Any
 * other content type throws NotImplementedError when invoked.
 */
package app.ranking.ui

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getEquipmentTypeFor
import app.filter.ui.getManufacturerFor
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedText
import app.network.PaginatedMapper
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RankPageLoader(
    private val page: Int,
    private val rankRepository: RankRepository,
    private val content: JalriliaContent,
    private val uiState: ResourcePaginated<RankUIState>,
    private val mapper: (RankObject) -> RankUIState
) {
    /**
     * This is an extension on FlowCollector, so it must be invoked with a collector as receiver,
     * as inside a flow builder.
     */
    suspend operator fun FlowCollector<ResourcePaginated<RankUIState>>.invoke() {
        val flow = when (content) {
            JalriliaContent.SCENIC  -> {
                val gender = uiState.filters.getSelectedText(FilterKey.GENDER)
                val ageMin = uiState.filters.getMin(FilterKey.AGE)
                val ageMax = uiState.filters.getMax(FilterKey.AGE)
                val brand = uiState.filters.getManufacturerFor(FilterKey.EQUIPMENT)
                val type = uiState.filters.getEquipmentTypeFor(FilterKey.EQUIPMENT)
                // The constructor's page goes to the video argument, while the request's page
                // number is uiState.currentPage.
                rankRepository.scenicVideoService.getRankingActivities(
                    video = page,
                    limit = 10,
                    page = uiState.currentPage,
                    sex = gender,
                    ageMin = ageMin,
                    ageMax = ageMax,
                    manufacturer = brand,
                    equipmentType = type
                ).run {
                    // The error callback rethrows whatever it is handed, so request failures reach
                    // the flow's collector as exceptions.
                    rankRepository.requestMappedWithDefaults(
                        response = this,
                        function = "getRankPaginated",
                        mapper = PaginatedMapper(uiState, mapper),
                    ) { throw it }
                }
            }

            JalriliaContent.MAPMODE -> {
                val gender = uiState.filters.getSelectedText(FilterKey.GENDER)
                val ageMin = uiState.filters.getMin(FilterKey.AGE)
                val ageMax = uiState.filters.getMax(FilterKey.AGE)
                // Unlike the scenic branch, the equipment filter is sent as its selected text and
                // no manufacturer is passed.
                val type = uiState.filters.getSelectedText(FilterKey.EQUIPMENT)

                rankRepository.mapModeService.getRankings(
                    video = page,
                    limit = 10,
                    page = uiState.currentPage,
                    sex = gender,
                    ageMin = ageMin,
                    ageMax = ageMax,
                    equipmentType = type,
                    manufacturer = null
                ).run {
                    rankRepository.requestMappedWithDefaults(
                        response = this,
                        function = "getRankPaginated",
                        mapper = PaginatedMapper(uiState, mapper),
                    ) { throw it }
                }
            }

            else -> throw NotImplementedError("No getRankPaginated implemented for type: $content")
        }

        // This runs only after the when has picked a flow, so an unsupported content type throws
        // before anything is emitted.
        emitAll(flow)
    }
}
