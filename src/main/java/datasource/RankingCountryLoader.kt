package datasource

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RankingCountryLoader internal constructor(
    private val dataSource: AdvertisementDataSource,
    private val countryId: Int,
) {
    /**
     * Emits whatever requestFlow yields for this countryId; any error passed to onErrorResponse is
     * rethrown to the caller of invoke.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = dataSource.advertisementService.getRankingCountry(countryId)
        collector.emitAll(
            dataSource.requestFlow(response, "getRankingCountry", onErrorResponse = {
                throw it
            })
        )
    }
}
