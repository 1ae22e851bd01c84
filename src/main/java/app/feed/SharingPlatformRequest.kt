/*
 * Relays the getSharable call's flow into a Unit collector, so collectors receive no payload; no
 * error handler is passed here.
 */
package app.feed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SharingPlatformRequest(
    private val api: UserRepository,
) {
    suspend fun fetch(scope: FlowCollector<Unit>) {
        scope.emitAll(
            api.requestFlow(
                api.userService.getSharable(),
                function = "fetchSharingPlatform",
            )
        )
    }
}
