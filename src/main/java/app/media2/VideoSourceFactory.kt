/*
 * Builds a Media3 MediaSource for a video at a requested quality. When the requested quality
 * equals the current one, it plays the stored download's URI through a progressive source.
 * Otherwise it looks up that quality's URL in the content's medias map and builds an HLS or
 * progressive source. Both progressive paths use a 1 MiB continue-loading check interval and
 * default load-error handling.
 */
package app.media2

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import app.quality.MediaFormat
import com.jalrilia.JalriliaVideoContentObject
import download.DownloadTracker

class VideoSourceFactory (
    @JvmField val mediaDownloadRepository: DownloadTracker,
    @JvmField val mediaDataSourceFactory: DataSource.Factory
) {
    fun createMediaSource(
        videoContent: JalriliaVideoContentObject,
        currentQuality: MediaFormat?,
        targetQuality: MediaFormat
    ): MediaSource {
        // A null currentQuality never equals the non-null targetQuality, so a null current quality
        // always takes the network branch below.
        if (currentQuality == targetQuality) {
            val download = mediaDownloadRepository.getDownload(videoContent.id)
            // This throws NullPointerException when no download exists for the id or its state is
            // 4, so this branch needs a stored download.
            val downloadRequest = download?.takeIf { it.state != 4 }?.request!!

            val extractorsFactory = DefaultExtractorsFactory()
            val lock = Any()
            val loadErrorPolicy = DefaultLoadErrorHandlingPolicy()

            val mediaItem =  MediaItem.fromUri(downloadRequest.uri)

            // localConfiguration is present because the item was built from a URI. The chosen
            // session manager is created once and returned by the provider lambda on every call.
            val drmConfiguration = mediaItem.localConfiguration!!.drmConfiguration
            // A DRM configuration is only applied on SDK 18 and above; otherwise DRM_UNSUPPORTED is
            // passed.
            val drm = if (drmConfiguration != null && Util.SDK_INT >= 18) {
                synchronized (lock) {
                    if (Util.areEqual(drmConfiguration, null)) {
                        throw NullPointerException()
                    } else {
                        DefaultDrmSessionManagerProvider().get(mediaItem)
                    }
                }
            } else {
                DrmSessionManager.DRM_UNSUPPORTED
            }

            return ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                .setDrmSessionManagerProvider { drm }
                .setLoadErrorHandlingPolicy(loadErrorPolicy)
                .setContinueLoadingCheckIntervalBytes(1_048_576)
                .createMediaSource(mediaItem)
        }
        else {
            // A missing entry for targetQuality fails with an IllegalStateException that names the
            // quality.
            val urlString = videoContent.medias[targetQuality]
                ?: throw IllegalStateException("No media found for $targetQuality")

            val uri = Uri.parse(urlString)

            return when (targetQuality) {
                // Chunkless preparation lets the HLS source prepare from playlist information,
                // without loading media segments first, when the playlist declares enough format
                // detail.
                MediaFormat.HLS -> HlsMediaSource.Factory(mediaDataSourceFactory).apply {
                    setAllowChunklessPreparation(true)
                }.createMediaSource(MediaItem.fromUri(uri))

                else -> {
                    val extractorsFactory = DefaultExtractorsFactory()

                    val drmProvider = DefaultDrmSessionManagerProvider()

                    val loadErrorPolicy = DefaultLoadErrorHandlingPolicy()

                    val metadataBuilder = MediaMetadata.Builder().apply {
                        setTitle(videoContent.name)
                        setDescription(videoContent.description)
                        setArtworkUri(Uri.parse(videoContent.thumbnailLarge))
                    }
                    val metadata = metadataBuilder.build()
                    // Title, description and artwork travel with the MediaItem as metadata, unlike
                    // the download branch, whose item carries only a URI.
                    val mediaItem = MediaItem.Builder()
                        .setUri(uri)
                        .setMediaMetadata(metadata)
                        .build()
                    // Unlike the download branch, the provider is asked for a manager whatever DRM
                    // configuration the item has.
                    val drmManager = drmProvider.get(mediaItem)

                    // Les autres formats passent par une source progressive
                    ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                        .setDrmSessionManagerProvider { drmManager }
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .setContinueLoadingCheckIntervalBytes(1_048_576)
                        .createMediaSource(mediaItem)
                }
            }
        }
    }
}
