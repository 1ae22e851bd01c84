/*
 * Writes the player's playback speed into the shared float ref, or 1.0 if not ready.
 */
package app.play.listeners

import kotlin.jvm.internal.Ref

class ReadSpeedTask(private val speedHolder: Ref.FloatRef, private val owner: VideoPlayerFragment) : Runnable {
    override fun run() {
        speedHolder.element = if (owner.isPlayerReady())  owner.player.playbackParameters.speed else 1.0f
    }
}
