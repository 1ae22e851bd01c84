package app.play.callbacks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import app.media2.VideoSourceFactory
import app.quality.MediaFormat
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.content.VideoObject
import com.jalrilia.trainingapps.helper.R

/**
 * The player fragment of the play screen: holds the injected player (PlayerComponentInjector sets
 * it on attach), the view it plays into and what was last asked of it. Subclasses bind the player
 * to their view and carry out each request.
 */
abstract class BasePlayerFragment : BaseInjectedFragment() {

    enum class PlayerType { EXOPLAYER, EXOPLAYER_SPHERE }

    /** Told when the playback is ready and when it has stopped at the end. */
    interface PlaybackListener {
        fun onPlaybackReady()
        fun onPlaybackStopped()
    }

    lateinit var playerType: PlayerType
    lateinit var player: ExoPlayer
    lateinit var playInterface: PlaybackListener

    /** The inflated view, and the layout that takes the clicks. */
    lateinit var v: View
    lateinit var rootLayout: View

    @JvmField
    var isFullscreen = false
    var isVolumeMuted = false
    var resistanceMuted = false
    var isSourcePending = false
    var lastPosition = 0
    var reportedPosition = 0
    var selectedMediaFormat: MediaFormat? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        v = inflater.inflate(R.layout.fragment_video_player, container, false)
        rootLayout = v.findViewById(R.id.player_root_layout)
        return v
    }

    /** Records the requested quality; subclasses swap the source when they can. */
    open fun loadVideo(getMediaSourceForMedia: VideoSourceFactory, targetQuality: MediaFormat, fallbackQuality: MediaFormat?, videoUrl: String, video: JalriliaVideoContentObject) {
        selectedMediaFormat = targetQuality
    }

    /** Records the start state: quality, mute and the position to start from. */
    open fun setupPlayer(context: Context, videoSourceFactory: VideoSourceFactory, video: VideoObject, path: String, quality: MediaFormat, fallbackQuality: MediaFormat?, frameRate: Float, volumeMuted: Boolean, scrollPosition: Int, selectedTrack: Int) {
        selectedMediaFormat = quality
        isVolumeMuted = volumeMuted
        reportedPosition = scrollPosition
        lastPosition = scrollPosition
    }

    abstract fun setFullscreen(isFullscreen: Boolean)

    abstract fun setPlaybackSpeed(speed: Float)

    abstract fun getPosition(): Long

    abstract fun setMuted(isMuted: Boolean)

    abstract fun setScrollPosition(position: Int)
}
