/*
 * Fetches the paris2024 country list through countryService. It wraps the response in the
 * repository's requestFlow, labelled "fetchChosenCountryList" with a rethrowing error handler, and
 * forwards every value to the caller's collector.
 */
package country

import com.jalrilia.common.Country
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ChosenCountryFetch(
    private val countryRepository: CountryRepository
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val call = countryRepository.countryService.fetchParisCountries()
        val flow = countryRepository.requestFlow<List<Country>, List<Country>>(
            response = call,
            function = "fetchChosenCountryList",
            onErrorResponse = ChosenCountryFetchErrorRethrower.instance
        )

        // emitAll suspends until the request flow completes, so invoke returns only after all
        // values are forwarded.
        collector.emitAll(flow)
    }
}
