/*
 * Stores an advertisement in the shared application state and leaves its other fields unchanged.
 */
package datasource

import com.jalrilia.advertisement.Advertisement

class AdvertisementStateUpdater internal constructor(private val dataSource: AdvertisementDataSource) {

    suspend operator fun invoke(advertisement: Advertisement) {
        val flow = dataSource.applicationStateHandler.state
        while (true) {
            val current = flow.value
            val updated = current.copy(advertisement = advertisement)
            // The write succeeds only if the state still matches the snapshot; otherwise the loop
            // re-reads and retries, so a concurrent update is not overwritten.
            if (flow.compareAndSet(current, updated)) return
        }
    }
}
