/*
 * Fetches the full country list through countryService. It wraps the response in requestFlow
 * labelled "fetchCountryList" with a rethrowing error handler, and forwards every value to the
 * caller's collector.
 */
package country

import com.jalrilia.common.Country
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CountryFetch(
    private val countryRepository: CountryRepository
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val call = countryRepository.countryService.fetchCountries()
        val flow = countryRepository.requestFlow<List<Country>, List<Country>>(
            response = call,
            function = "fetchCountryList",
            onErrorResponse = CountryFetchErrorRethrower.instance
        )

        collector.emitAll(flow)
    }
}
