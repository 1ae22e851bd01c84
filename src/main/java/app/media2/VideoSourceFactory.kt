package app.media2

import android.net.Uri
import androidx.media3.common.b_2
import androidx.media3.exoplayer.drm.c_2
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.n_2
import app.quality.MediaFormat
import assertion.Assertions
import com.google.common.collect.i_2
import com.jalrilia.JalriliaVideoContentObject
import download.DownloadTracker
import extractor.DefaultExtractorsFactory
import media.DownloadMediaItem
import progressive.BundledExtractorsAdapter
import util.AppUtils
import java.util.Collections

/**
 * Builds the player source for a video: from its stored download request when the quality is
 * unchanged, otherwise from the URL listed for the target quality.
 */
class VideoSourceFactory (
    @JvmField val mediaDownloadRepository: DownloadTracker,
    @JvmField val mediaDataSourceFactory: androidx.media3.datasource.a_2.a_3
) {
    fun createMediaSource(
        videoContent: JalriliaVideoContentObject,
        currentQuality: MediaFormat?,
        targetQuality: MediaFormat
    ): androidx.media3.exoplayer.source.a_2 {
        // Same quality: the download record is looked up by the video id as a string. The `!!`
        // throws NullPointerException when there is no record, its state is 4, or it has no
        // request.
        if (currentQuality == targetQuality) {
            val download = mediaDownloadRepository.downloads[videoContent.id.toString()]
            val downloadRequest = download?.takeIf { it.state != 4 }?.request!!

            val extractorsFactory = DefaultExtractorsFactory()
            val extractorAdapter = BundledExtractorsAdapter(extractorsFactory)
            val lock = Any()
            val loadErrorPolicy = androidx.media3.exoplayer.upstream.a_2()

            val mediaItem =  DownloadMediaItem.fromUri(downloadRequest.b)

            // `!!` requires the item built from the request URI to have a local configuration.
            val drmConfiguration = mediaItem.localConfiguration!!.drmConfiguration
            // A DRM configuration is only applied on SDK 18 and above; otherwise c_2.a is passed.
            val drm = if (drmConfiguration != null && AppUtils.SDK_INT >= 18) {
                synchronized (lock) {
                    if (AppUtils.areEqual(drmConfiguration, null)) {
                        throw NullPointerException()
                    } else {
                        androidx.media3.exoplayer.drm.a_2.b(drmConfiguration)
                    }
                }
            } else {
                c_2.a
            }

            return n_2(
                mediaItem ,
                mediaDataSourceFactory,extractorAdapter,drm,
                loadErrorPolicy,
                1_048_576
            )
        }
        else {
            // Throws IllegalStateException naming the quality when the video has no URL for it.
            val urlString = videoContent.medias[targetQuality] as String?
                ?: throw IllegalStateException("No media found for $targetQuality")

            val uri = Uri.parse(urlString)

            return when (targetQuality) {
                // HLS gets its own source; every other format falls through to the progressive
                // branch.
                MediaFormat.HLS -> HlsMediaSource.Factory(mediaDataSourceFactory).apply {
                    h = true
                }.e(DownloadMediaItem.fromUri(uri))

                else -> {
                    val extractorsFactory = DefaultExtractorsFactory()
                    val extractorAdapter = BundledExtractorsAdapter(extractorsFactory)

                    val drmProvider = androidx.media3.exoplayer.drm.a_2()

                    val loadErrorPolicy = androidx.media3.exoplayer.upstream.a_2()

                    val clippingBuilder = DownloadMediaItem.ClippingConfiguration.Builder()
                    val drmBuilder = DownloadMediaItem.DrmConfiguration.Builder()
                    val liveBuilder = DownloadMediaItem.LiveConfiguration.Builder()
                    val requestMetadata = DownloadMediaItem.RequestMetadata.EMPTY
                    val metadataBuilder = b_2.a_2().apply {
                        a = videoContent.name
                        g = videoContent.description
                        j = Uri.parse(videoContent.thumbnailLarge)
                    }
                    val metadata = b_2(metadataBuilder)
                    // A license URI is only allowed together with a DRM scheme.
                    Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null)
                    val localConfiguration = DownloadMediaItem.LocalConfiguration(
                        uri,
                        null,
                        if (drmBuilder.scheme != null) DownloadMediaItem.DrmConfiguration(drmBuilder) else null,
                        Collections.emptyList(),
                        null,
                        i_2.e,
                        null,
                        -9223372036854775807L
                    )
                    val mediaItem = DownloadMediaItem(
                        "",
                        DownloadMediaItem.ClippingProperties(clippingBuilder),
                        localConfiguration,
                        DownloadMediaItem.LiveConfiguration(liveBuilder),
                        metadata,
                        requestMetadata
                    )
                    // The DRM manager is derived from the finished media item, so the item must be
                    // built first.
                    val drmManager = drmProvider.a(mediaItem)

                    // Les autres formats passent par une source progressive
                    n_2(
                        mediaItem,
                        mediaDataSourceFactory,
                        extractorAdapter,
                        drmManager,
                        loadErrorPolicy,
                        1_048_576
                    )
                }
            }
        }
    }
}
