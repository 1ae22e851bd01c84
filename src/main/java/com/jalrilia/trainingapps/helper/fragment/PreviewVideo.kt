package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import java.net.HttpURLConnection
import java.net.URL
import unnamed.BandwidthEstimator
import unnamed.BufferAllocator
import unnamed.CyclePosition
import unnamed.LoadControlConfig
import unnamed.PlaybackAnalytics
import unnamed.PlaybackError
import unnamed.PlayerClock
import unnamed.PlayerEvents
import unnamed.PlayerRenderersFactory
import unnamed.PlayerStates
import unnamed.PreviewPlayer
import unnamed.VideoItem

/**
 * Simplified player view for session preview videos.
 */
class PreviewVideo (context: Context): PlayerView(context)  {

    lateinit var exoPlayer: PreviewPlayer
    private var previewItem: VideoItem? = null
    /**
     * A Handler built with no argument uses the looper of the constructing thread.
     */
    private var handler = Handler()
    private var position = CyclePosition.ONE
    private var label = ""

    init {
        // The view stays hidden until the player reports STATE_READY, and becomes GONE on error.
        visibility = View.INVISIBLE
        useController = false
        setDefaultArtwork(context.getDrawable(R.drawable.ic_image_placeholder))

        val trackSelector = DefaultTrackSelector(context)
        // 30 s minimum buffer, 120 s maximum buffer, 30 s before (re)starting playback
        val loadControl = LoadControlConfig(BufferAllocator(true, 65536),
                30000, 30000, 120000, 30000, 30000, -1, true, 0, false)

        exoPlayer = PreviewPlayer(context, PlayerRenderersFactory(context), trackSelector, loadControl,
                BandwidthEstimator.getInstance(context), PlaybackAnalytics(PlayerClock.DEFAULT),
                PlayerClock.DEFAULT, Looper.myLooper() ?: Looper.getMainLooper()).apply {
            addListener(getEventListener())
            // Previews play muted and start as soon as they are ready.
            volume = 0f
            playWhenReady = true
        }
        setPlayer(exoPlayer)
    }

    /**
     * Every 5 s the player seeks to the next position in the cycle ONE, TWO, THREE, ONE, and then
     * schedules the next step. For example, a 60000 ms video and a percent of 50 seek to 30000 ms.
     */
    fun cyclePosition() {

        val positionUpdateRunnable = Runnable {
            val nextPosition = when (position) {
                CyclePosition.ONE -> CyclePosition.TWO
                CyclePosition.TWO -> CyclePosition.THREE
                CyclePosition.THREE -> CyclePosition.ONE
            }

            "changeVideoPositionTo: $nextPosition (${exoPlayer.duration}*${nextPosition.percent/100f}=${nextPosition.percent/100f*exoPlayer.duration.toFloat()})"
            exoPlayer.seekTo((exoPlayer.duration.toFloat() * (nextPosition.percent/100f)).toLong())

            position = nextPosition

            cyclePosition()
        }
        handler.postDelayed(positionUpdateRunnable, 5L * 1000)
    }

    private fun getEventListener() = object : PlayerEvents.Listener {

        override fun onPlayerStateChanged(isPlayerSourceSet: Boolean, state: Int) {

            when (state) {
                PlayerStates.State.STATE_BUFFERING.value -> {
                }
                PlayerStates.State.STATE_ENDED.value -> {
                }
                PlayerStates.State.STATE_IDLE.value -> {
                }
                PlayerStates.State.STATE_READY.value -> {
                    visibility = View.VISIBLE
                }
            }
        }

        override fun onPlayerError(error: PlaybackError) {

            visibility = View.GONE
            Log.e("PREVIEWPLAYER", "Error : $error")
        }
    }

    private fun getDrawableFromUrl(): Drawable {

        // This is a blocking network read; on Android's main thread it throws
        // NetworkOnMainThreadException. With no item the empty URL string throws
        // MalformedURLException.
        return URL(previewItem?.url ?: "").openConnection()
                .let { it as HttpURLConnection }
                .apply {
                    setRequestProperty(
                            "User-agent",
                            "Mozilla/4.0"
                    )
                    connect()
                }
                .let { it.inputStream }
                .let { stream -> Drawable.createFromStream(stream, "defaultArtwork") }
    }

}
