/*
 * Clears playWhenReady on the owner's player, but only once the player is ready.
 */
package app.play.listeners

class PausePlaybackTask(private val owner: VideoPlayerFragment) : Runnable {
    override fun run() {
        if (owner.isPlayerReady()) {
            owner.player.playWhenReady = false
        }
    }
}
