package app.training

import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper

/**
 * Shared stateless instance, so passing it never allocates a new handler.
 */
private object IgnoreArgLambda : (AgoraEngineWrapper.PlayEvent) -> Unit {

    // Accepts the event and does nothing with it.
    override fun invoke(event: AgoraEngineWrapper.PlayEvent) {
    }
}
