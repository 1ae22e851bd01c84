package app.play.callbacks

import app.legacy.LegacyHolder
import race.data.Player

class ApiSyncCoroutine(
    private val player: Player,
) {

    /**
     * Suspends until followUser (or unfollowUser when the player is no longer followed) returns;
     * an exception it throws reaches the caller.
     */
    suspend fun sync() {
        if (player.isFollow) LegacyHolder.apiV3Client.followUser(player.userId) else LegacyHolder.apiV3Client.unfollowUser(player.userId)
    }
}
