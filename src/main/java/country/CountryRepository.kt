package country

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.network.RemoteRepository

class CountryRepository(
    val countryService: CountryApi,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    deviceIdentifierProvider: DeviceIdentifierProvider?
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    override fun repositoryName() = "CountryRepository"
}
