package app.play.callbacks

import app.legacy.LegacyHolder
import race.data.Player

class ApiSyncCoroutine(
    private val player: Player,
) {

    /**
     * Suspends until followUser returns; an exception it throws reaches the caller.
     */
    suspend fun sync() {
        LegacyHolder.apiV3Client.followUser(player.userId)
    }
}
