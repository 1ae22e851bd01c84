/*
 * Shows a training item's preview: a picture (a sport icon plus thumbnail for workouts, a scaled
 * thumbnail otherwise), with an optional looping video from the item's HD media entry drawn above
 * it. The picture fades out once a player listener reports the ready state and flips
 * overlayVisible. The player is created once with remember and gets its source, start position and
 * prepare call only when the player or HD URL changes. The host lifecycle then pauses and resumes
 * it, and it is released when the video branch leaves composition. Muting sets the volume to 0 or
 * 1, both at creation and whenever muted changes.
 */
package video.player

import app.ui.theme.scaledSize
import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.media.MediaViewModel
import com.jalrilia.training.JalriliaSport
import fe.Feature
import app.quality.MediaFormat

/**
 * hidePlayer suppresses the video entirely, fitScreen picks stretch-to-fill over zoom-and-crop,
 * and muted only toggles volume between 0 and 1.
 */
@SuppressLint("OpaqueUnitKey")
@Composable
fun TrainingVideoContent(
    video: TrainingState,
    hidePlayer: Boolean,
    muted: Boolean = false,
    model: MediaViewModel = hiltViewModel(),
    fitScreen: Boolean = false
){
    val context = LocalContext.current
    // Starts false so the picture shows first; only the listener sets it, to true, and nothing
    // here sets it back.
    var overlayVisible by remember { mutableStateOf(false) }
    // A plain local rather than remembered state: each composition it is null until the video
    // branch assigns the remembered player, and stays null when that branch is skipped, making the
    // safe calls no-ops.
    var exoPlayer: ExoPlayer? = null
    // Reruns only when muted changes, e.g. muted true gives volume 0f.
    LaunchedEffect(muted) {
        exoPlayer?.volume = if (muted) 0f else 1f
    }

    Box(modifier = Modifier.focusable(false), contentAlignment = Alignment.Center) {
        // The picture stays visible until the player reports it is ready
        AnimatedVisibility(visible = !overlayVisible, enter = fadeIn(), exit = fadeOut()) {
            // Any sport not listed, including null, falls to the walking icon, which is drawn full
            // size at 80% opacity under a thumbnail padded down from the top.
            if (video.contentType == ContentType.WORKOUT) {
                val sportIcon = when(video.sport) {
                    JalriliaSport.TREADMILL -> R.drawable.ic_treadmill_40
                    JalriliaSport.CYCLING -> R.drawable.ic_cycling_40
                    JalriliaSport.RUNNING -> R.drawable.ic_running_40
                    else -> R.drawable.ic_walking_40
                }
                AsyncImage(
                    model = sportIcon,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(0.8f),
                    contentScale = ContentScale.Crop
                )
                AsyncImage(
                    model = video.thumbnail,
                    contentDescription = stringResource(2132017652),
                    modifier = Modifier.padding(top = scaledSize(48)),
                    contentScale = ContentScale.FillBounds
                )
            } else {
                val contentType = video.contentType
                // Loading and failure both show the content type's own drawable.
                val placeholder = painterResource(contentType.imageRes)
                val error = painterResource(contentType.imageRes)
                val description = stringResource(2132018227)
                // For SCENIC this is 1.4, so the thumbnail is enlarged 1.4 times on both axes and
                // clipToBounds trims the overflow.
                val scale = aspectRatioFor(contentType)
                AsyncImage(
                    model = video.thumbnail,
                    contentDescription = description,
                    modifier = Modifier
                        .fillMaxSize()
                        .clipToBounds()
                        .scale(scale, scale),
                    placeholder = placeholder,
                    error = error,
                    contentScale = ContentScale.Crop
                )
            }
        }

        val medias = video.medias
        val mediaSourceProvider = model.mediaSourceProvider
        medias.containsKey(MediaFormat.AUTO)
        // Only the HD entry is played; a map without an HD key yields no source and therefore no
        // player.
        val mediaSource = if (medias.containsKey(MediaFormat.HD)) {
            ProgressiveMediaSource.Factory(mediaSourceProvider.mediaDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(medias[MediaFormat.HD]!!)))
        } else {
            null
        }

        // A player is created only when it is not hidden, a source exists and the preview video
        // setting allows it; otherwise only the picture is shown.
        if (!hidePlayer && mediaSource != null && Feature.PREVIEW_VIDEO.isEnabled(model.playbackSettings, null)) {
            // No keys, so the same player instance lives as long as this branch stays in
            // composition.
            exoPlayer = remember {
                ExoPlayer.Builder(context).build().apply {
                    volume = if (muted) 0f else 1f
                }
            }
            // Keyed remember acting as a one-shot: setting the source, seeking to startPosition
            // and preparing rerun only when the player or the HD URL changes, not on every
            // recomposition.
            remember(exoPlayer, medias[MediaFormat.HD]) {
                exoPlayer?.setMediaSource(mediaSource)
                exoPlayer?.seekTo(video.startPosition)
                exoPlayer?.prepare()
            }

            val listener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        overlayVisible = true
                    }
                }
            }
            // These run on each recomposition; playback starts once preparation finishes and
            // REPEAT_MODE_ONE loops the single item.
            exoPlayer?.playWhenReady = true
            exoPlayer!!.play()
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
            exoPlayer!!.addListener(listener)

            // The listener is detached when the key changes or the branch leaves composition.
            DisposableEffect(mediaSource) {
                onDispose {
                    exoPlayer!!.removeListener(listener)
                }
            }

            AndroidView(
                factory = {
                    PlayerView(context).apply {
                        hideController()
                        useController = false
                        // FILL stretches the video to the view bounds; ZOOM keeps its aspect ratio
                        // and crops to cover.
                        resizeMode = if (fitScreen)
                            AspectRatioFrameLayout.RESIZE_MODE_FILL
                        else
                            AspectRatioFrameLayout.RESIZE_MODE_ZOOM

                        this.player = exoPlayer
                        // A transparent shutter, so the thumbnail behind the player
                        // stays visible until the first video frame is drawn.
                        setShutterBackgroundColor(Color.TRANSPARENT)
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                }
            )

            // Keeps the latest lifecycle owner, because the effect below is keyed on Unit and does
            // not restart when the owner changes.
            val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
            // Registered once per entry into composition: ON_PAUSE and ON_RESUME pause and resume
            // the player with the host, and disposal releases the player before removing the
            // observer.
            DisposableEffect(Unit) {
                val observer = LifecycleEventObserver { _, event ->
                    when(event) {
                        Lifecycle.Event.ON_PAUSE -> exoPlayer!!.pause()
                        Lifecycle.Event.ON_RESUME -> exoPlayer!!.play()
                        else -> Unit
                    }
                }
                val lifecycle = lifecycleOwner.value.lifecycle
                lifecycle.addObserver(observer)
                onDispose {
                    exoPlayer!!.release()
                    lifecycle.removeObserver(observer)
                }
            }
        }
    }
}

/**
 * Returns the scale factor applied to non-workout thumbnails: 7/5 = 1.4 for SCENIC and COACHING, 1
 * for every other type.
 */
fun aspectRatioFor(contentType: ContentType): Float {
    return when (contentType) {
        ContentType.SCENIC, ContentType.COACHING -> (7f / 5f)
        else -> 1f
    }
}
