/*
 * Forwards a MediaPlayer's playback completion to VideoPlayerState.onCompleted.
 */
package app.play.listeners

import android.media.MediaPlayer

class MediaCompletionListener(private val state: VideoPlayerState) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        state.onCompleted()
    }
}
