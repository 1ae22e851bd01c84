/*
 * Country repository built on RemoteRepository. It exposes countryService so the fetch classes can
 * call it. getCountries runs CountryFetch into an untyped flow and casts each emitted item back to
 * List<Country>, so a value of another type would fail at that cast.
 */
package country

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.network.RemoteRepository
import com.jalrilia.common.Country
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class CountryRepository(
    val countryService: CountryApi,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    deviceIdentifierProvider: DeviceIdentifierProvider?
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    override fun repositoryName() = "CountryRepository"

    /** The list of countries, fetched by [CountryFetch]. */
    @Suppress("UNCHECKED_CAST")
    fun getCountries(): Flow<List<Country>> = flow<Any?> { CountryFetch(this@CountryRepository)(this) }.map { it as List<Country> }
}
