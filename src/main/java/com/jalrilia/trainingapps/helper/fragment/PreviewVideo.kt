/*
 * A PlayerView that plays a muted session preview: it stays invisible until the player first
 * reports READY and sets itself to GONE on a playback error. The constructor builds an ExoPlayer
 * with its own buffering limits, mutes it, sets it to start as soon as it is ready and attaches it
 * to the view. startPreview then jumps every five seconds between three points of the video,
 * cycling CyclePosition ONE, TWO, THREE and back to ONE, and seeks to each position's percent of
 * the duration.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import java.net.HttpURLConnection
import java.net.URL
import unnamed.CyclePosition
import unnamed.VideoObject

/**
 * Simplified player view for session preview videos.
 */
class PreviewVideo (context: Context): PlayerView(context)  {

    lateinit var exoPlayer: ExoPlayer
    var videoObject: VideoObject? = null
    /** The stream the preview plays. */
    var videoUrl: String = ""
    /**
     * Handler() binds to the looper of the thread that constructs the view, and the seek runnable
     * runs on that thread.
     */
    internal var handler = Handler()
    private var position = CyclePosition.ONE
    private var label = ""

    init {
        visibility = View.INVISIBLE
        useController = false
        setDefaultArtwork(context.getDrawable(R.drawable.ic_image_placeholder))

        val trackSelector = DefaultTrackSelector(context)
        // 30 s minimum buffer, 120 s maximum buffer, 30 s before (re)starting playback
        val loadControl = DefaultLoadControl.Builder().setAllocator(DefaultAllocator(true, 65536))
                .setBufferDurationsMs(30000, 120000, 30000, 30000).setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true).setBackBuffer(0, false).build()

        // The load control keeps no back buffer, so a seek back to an earlier point reloads its
        // data. A target of -1 bytes lets ExoPlayer derive the byte target from the selected
        // tracks. The player runs on the calling thread's looper, or on the main looper if that
        // thread has none.
        exoPlayer = ExoPlayer.Builder(context, DefaultRenderersFactory(context), DefaultMediaSourceFactory(context),
                trackSelector, loadControl, DefaultBandwidthMeter.getSingletonInstance(context),
                DefaultAnalyticsCollector(Clock.DEFAULT)).setClock(Clock.DEFAULT)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper()).build().apply {
            addListener(getEventListener())
            // With playWhenReady set, playback begins as soon as the media is ready, and that
            // READY state is what makes the view visible.
            volume = 0f
            playWhenReady = true
        }
        setPlayer(exoPlayer)
    }

    /**
     * Each run reschedules itself by calling startPreview again, so a single call keeps seeking
     * every 5 seconds for as long as the handler keeps the runnable, and each further call starts
     * a separate chain.
     */
    fun startPreview() {

        val positionUpdateRunnable = Runnable {
            val nextPosition = when (position) {
                CyclePosition.ONE -> CyclePosition.TWO
                CyclePosition.TWO -> CyclePosition.THREE
                CyclePosition.THREE -> CyclePosition.ONE
            }

            "changeVideoPositionTo: $nextPosition (${exoPlayer.duration}*${nextPosition.percent/100f}=${nextPosition.percent/100f*exoPlayer.duration.toFloat()})"
            // Example: with a duration of 60,000 ms and a percent of 50, the player seeks to
            // 30,000 ms.
            exoPlayer.seekTo((exoPlayer.duration.toFloat() * (nextPosition.percent/100f)).toLong())

            position = nextPosition

            startPreview()
        }
        handler.postDelayed(positionUpdateRunnable, 5L * 1000)
    }

    private fun getEventListener() = object : Player.Listener {

        // Only READY acts here, making the view visible; the buffering, ended and idle states
        // change nothing.
        override fun onPlayerStateChanged(isPlayerSourceSet: Boolean, state: Int) {

            when (state) {
                Player.STATE_BUFFERING -> {
                }
                Player.STATE_ENDED -> {
                }
                Player.STATE_IDLE -> {
                }
                Player.STATE_READY -> {
                    visibility = View.VISIBLE
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {

            visibility = View.GONE
            Log.e("PREVIEWPLAYER", "Error : $error")
        }
    }

    /**
     * Opens an HTTP connection to the video object's image URL with a fixed User-agent and decodes
     * the response body into a Drawable. The call blocks, and Android throws
     * NetworkOnMainThreadException if it runs on the main thread; the cast throws for URLs that
     * are not HTTP.
     */
    private fun getDrawableFromUrl(): Drawable {

        return URL(videoObject?.imageUrl ?: "").openConnection()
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
