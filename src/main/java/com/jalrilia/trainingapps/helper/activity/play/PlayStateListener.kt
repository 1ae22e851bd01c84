package com.jalrilia.trainingapps.helper.activity.play

/**
 * Hears how the loading of a training goes (TrainingSplashscreenActivity registers one as
 * AgoraEngineWrapper.playStateListener): the progress over the loading steps, each data kind
 * loaded or failed, and the request to start once every step has finished.
 */
interface PlayStateListener {
    fun onProgress(progress: Int, max: Int)

    fun onError(message: String)

    fun onVideoError(data: AgoraEngineWrapper.DataKind)

    fun onStartRequested()

    fun onVideoLoaded(data: AgoraEngineWrapper.DataKind)

    /** A request for [data] went out; the loading screen shows nothing for it. */
    fun onDataStart(data: AgoraEngineWrapper.DataKind) {}
}
