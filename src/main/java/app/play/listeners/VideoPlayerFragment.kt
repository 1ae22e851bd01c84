/*
 * Plays training videos through a media3 player inside a TrainingActivity and reports buffering,
 * readiness and end of playback to the host. setupPlayer wires the view, listeners and first
 * source and prepares without auto-starting; loadVideo later swaps the source once the player is
 * ready. A state listener runs a one-second progress loop while buffering and stops it when ready.
 * getPosition caches positions so a pending reload keeps reporting the last known place.
 */
package app.play.listeners

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.preference.PreferenceManager
import app.play.callbacks.BasePlayerFragment
import app.play.callbacks.BasePlayerFragment.PlayerType
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.content.VideoObject
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayerStatus
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import kotlin.jvm.internal.Ref
import app.media2.VideoSourceFactory
import app.quality.MediaFormat
import app.core.TrainingState2
import timber.log.Timber

open class VideoPlayerFragment : BasePlayerFragment {

    /**
     * Set only in setupPlayer; calling setFullscreen before that throws because the lateinit is
     * still unset.
     */
    lateinit var exoPlayerView: PlayerView
    @JvmField
    var isPaused: Boolean = false

    constructor() : this(PlayerType.EXOPLAYER)

    constructor(playerType: PlayerType) {
        this.playerType = playerType
    }

    override fun setFullscreen(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        exoPlayerView.resizeMode = if (isFullscreen) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    override fun loadVideo(getMediaSourceForMedia: VideoSourceFactory, targetQuality: MediaFormat, fallbackQuality: MediaFormat?, videoUrl: String, video: JalriliaVideoContentObject) {
        super.loadVideo(getMediaSourceForMedia, targetQuality, fallbackQuality, videoUrl, video)
        // Marks a reload in progress, so getPosition keeps returning the last known position
        // instead of 0 while the player is not ready.
        isSourcePending = true
        // The source is swapped only when the fragment is attached and the player is already
        // ready; otherwise only the base call and the pending flag take effect.
        if (context != null && isPlayerReady()) {
            val source = getMediaSourceForMedia.createMediaSource(video, fallbackQuality, targetQuality)

            player.setMediaSource(source)
            player.prepare()

            activity?.apply {
                (this as TrainingActivity).playManager.playListener?.onPlayerStatusChanged(PlayerStatus.State.BUFFERING)
            }
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Speed changes and, below, seeks are handed to the UI thread and dropped when no activity
        // is attached.
        activity?.runOnUiThread(SetPlaybackSpeedTask(this, speed))
    }

    override fun getPosition(): Long {
        // Example: after a ready read of 42000 ms, a loadVideo leaves the player buffering and
        // this still reports 42000 until it is ready again; when not ready with nothing pending it
        // reports 0. setupPlayer seeks to this stored value.
        reportedPosition =
            if (isPlayerReady()) {
                isSourcePending = false
                lastPosition = player.currentPosition.toInt()
                lastPosition
            } else if (isSourcePending) {
                lastPosition
            } else 0
        return reportedPosition.toLong()
    }

    override fun setupPlayer(context: Context, videoSourceFactory: VideoSourceFactory, video: VideoObject, path: String, quality: MediaFormat, fallbackQuality: MediaFormat?, frameRate: Float, volumeMuted: Boolean, scrollPosition: Int, selectedTrack: Int) {
        super.setupPlayer(context, videoSourceFactory, video, path, quality, fallbackQuality, frameRate, volumeMuted, scrollPosition, selectedTrack)

        val exoPlayerView = v.findViewById<PlayerView>(R.id.exoPlayerView)
        exoPlayerView.useController = false
        exoPlayerView.resizeMode =
            if (isFullscreen) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
        this.exoPlayerView = exoPlayerView
        exoPlayerView.player = player
        player.addListener(PlayerErrorLogger())

        val initialPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // With need_reload_for_technogym set, the first source is built in SD; the ready branch
        // below reloads at the requested quality and clears the flag, so playback starts in SD and
        // switches once.
        val mediaSource = videoSourceFactory.createMediaSource(video, fallbackQuality, if (initialPreferences.getBoolean("need_reload_for_technogym", false)) MediaFormat.SD
            else quality)

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // State 2 is buffering, which starts the progress loop at once; state 3 is ready,
                // which removes the loop and tells the host that buffering ended.
                if (playbackState == 2) {
                    mainHandler.postDelayed(progressRunnable, 0)
                } else if (playbackState == 3) {
                    mainHandler.removeCallbacks(progressRunnable)
                    (activity as TrainingActivity).playManager.playListener?.onBufferingEnd()
                }

                when (playbackState) {
                    1 -> {        // idle
                        Timber.tag("EXODEBUG").d("onPlayerStateChanged: 1")
                    }
                    2 -> {        // buffering
                        Timber.tag("EXODEBUG").d("onPlayerStateChanged: 2")
                    }
                    3 -> {        // ready
                        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                        Timber.tag("EXODEBUG").d("onPlayerStateChanged: 3")
                        if (preferences.getBoolean("need_reload_for_technogym", false)) {
                            // The player is ready here, so loadVideo swaps the source and prepares
                            // again; onPlaybackReady waits for the next ready state, which sees
                            // the cleared flag.
                            loadVideo(videoSourceFactory, quality, fallbackQuality, path, video)
                            preferences.edit().putBoolean("need_reload_for_technogym", false).apply()
                        } else {
                            playInterface.onPlaybackReady()
                        }
                    }
                    4 -> {        // ended
                        Timber.tag("EXODEBUG").d("onPlayerStateChanged: 4")

                        playInterface.onPlaybackStopped()
                    }
                    else -> {
                    }

                }
            }
        })

        if (volumeMuted) {
            player.volume = 0F
        }
        // Prepared without auto-start, at the position getPosition last stored, so a repeated
        // setup resumes there.
        player.playWhenReady = false
        player.setMediaSource(mediaSource)
        player.seekTo(reportedPosition.toLong())
        player.prepare()

        rootLayout.setOnClickListener(FragmentClickListener(this))
    }

    /**
     * Prepares the player for [video] at [url] from [startPosition]: the picked [quality], or the
     * downloaded one when offline, which is also the fallback.
     */
    fun prepare(context: Context, factory: VideoSourceFactory, video: VideoObject, url: String, quality: MediaFormat,
                downloaded: MediaFormat?, ratio: Float, offline: Boolean, startPosition: Int, duration: Int) {
        // Offline with a downloaded format plays that format; online, or with downloaded null, the
        // picked quality is used. The downloaded format is always the fallback.
        val target = if (offline && downloaded != null) downloaded else quality
        setupPlayer(context, factory, video, url, target, downloaded, ratio, isVolumeMuted, startPosition, 0)
    }

    /** Keeps the player in step with its session: paused while the training is paused. */
    fun syncPlayback() {
        // Copies only the session's paused flag; if the host is not a TrainingActivity or has no
        // playManager, the early return leaves isPaused unchanged.
        isPaused = (activity as? TrainingActivity)?.playManager?.paused ?: return
    }

    override fun setMuted(isMuted: Boolean) {
        // Ignored until the player is ready; isVolumeMuted then keeps its old value.
        if (isPlayerReady()) {
            player.volume = if (isMuted) 0F else 1F
            this.isVolumeMuted = isMuted
        }
    }

    override fun setScrollPosition(position: Int) {
        activity?.runOnUiThread(SeekPlaybackTask(this, position))
    }

    fun getVolume(): Float {
        // Defaults to 1F. On the UI thread runOnUiThread runs the task at once, so any value it
        // stores is returned; from another thread the task is only queued and 1F comes back.
        val volume = Ref.FloatRef()
        volume.element = 1F
        activity?.apply {
            runOnUiThread(ReadSpeedTask(volume, this@VideoPlayerFragment))
        }
        return volume.element
    }

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // pauses the player and reports progress every second while buffering
    @JvmField
    val progressRunnable = object : Runnable {
        override fun run() {
            val position = player.currentPosition
            // Percent of 30 seconds buffered ahead of the position, clamped to 0..100: at position
            // 10000 ms, 25000 buffered gives 50, and 45000 buffered gives 116, clamped to 100.
            val progress = ((player.bufferedPosition.toFloat() - position) / 30000F * 100).toInt().coerceIn(0, 100)
            player.pause()
            // Once the session state is FINISH, progress is no longer reported, but the loop keeps
            // rescheduling until it is removed.
            if(activity is TrainingActivity &&
                (activity as TrainingActivity).playManager.state != TrainingState2.FINISH
            ) {
                (activity as TrainingActivity).playManager.playListener?.onProgressChanged(progress)
            }
            mainHandler.postDelayed(this, 1000)
        }
    }

    /* Logs errors reported by the player */
    class PlayerErrorLogger : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            Log.e("MAXEXO", "Exoplayer error", error)
        }
    }

    /**
     * Ready means playbackState is 3, the same value the state handler treats as ready.
     */
    fun isPlayerReady(): Boolean {
        return (player.playbackState == 3)
    }
}
