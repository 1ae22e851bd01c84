/*
 * Seeks the owner's player to the given position, widened to Long, when ready.
 */
package app.play.listeners

class SeekPlaybackTask(private val owner: VideoPlayerFragment, private val seekPosition: Int) : Runnable {
    override fun run() {
        if (owner.isPlayerReady()) {
            owner.player.seekTo(seekPosition.toLong())
        }
    }
}
