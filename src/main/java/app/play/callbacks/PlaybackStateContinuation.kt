/*
 * Suspends until the owner's awaitPlayback finishes, then returns its result unchanged.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper

class PlaybackStateContinuation (
    private val owner: AgoraEngineWrapper
) {
    suspend fun invokeSuspend(): Any? {
        return owner.awaitPlayback()
    }
}
