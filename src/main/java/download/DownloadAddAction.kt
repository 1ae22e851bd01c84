package download

import K2.o_2
import O2.u_2
import android.content.Intent
import android.net.Uri
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoSection
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.video.ScenicObject
import app.data.db.SessionEntity
import app.quality.MediaFormat
import format.toVideoQuality
import java.util.Collections
import m2.t_2
import m2.v_2
import p2.T_2

/**
 * Saves a session row describing the item, then queues a download of the item's URL for the target
 * format through DownloadService.
 */
class DownloadAddAction(
    private val viewModel: DownloadViewModel,
    private val target: MediaFormat,
) {

    suspend fun add(item: ScenicObject) {

        val id = item.id
        val video = item.toVideoObject()
        val itemUrls = item.urls
        // A missing URL for this quality is stored as an empty tag; the media item below gets no
        // local configuration instead.
        val videoUri = itemUrls[target.toVideoQuality()] ?: ""
        val formatName = target.formatName

        val session = SessionEntity().apply {
            // Other video types fall through, leaving the session with default field values apart
            // from endTime or sessionId set below.
            when (video) {
                is VideoCoaching -> {
                    rowId = video.id
                    title = video.name
                    durationMillis = video.duration
                    category = video.equipmentType
                    deviceAddress = video.hardware
                    isFavorite = video.soundAvailable
                    maxSpeed = video.ratio
                    elapsed = video.distance
                    resistance = video.difficultyLevel
                    deviceName = video.sport
                    quality = video.activitiesFinished
                    profileName = video.langCode
                    comment = video.langNativeName
                    imagePath = video.thumbnailLarge
                    downloadUrl = video.user.displayName()
                    fileName = video.user.avatarUrl()
                    mimeType = "coaching"
                    label = formatName
                    tag = videoUri
                    // Status and startTime are reset to 0 on every add, including when an existing
                    // row is updated.
                    status = 0
                    startTime = 0
                }

                is VideoSection -> {
                    rowId = video.id
                    title = video.name
                    durationMillis = video.duration
                    averageSpeed = video.elevationAscent.toFloat()
                    maxSpeed = video.ratio
                    elapsed = video.distance
                    resistance = video.difficultyLevel
                    deviceName = video.sport
                    quality = video.activitiesFinished
                    profileName = video.countryStart.isoCode()
                    averageWatts = video.avgSpeed.toFloat()
                    maxWatts = video.avgPower
                    imagePath = video.thumbnailLarge
                    thumbnailPath = video.quality
                    videoPath = video.polyline
                    downloadUrl = video.user.displayName()
                    fileName = video.user.avatarUrl()
                    isFavorite = video.soundAvailable
                    mimeType = "section"
                    label = formatName
                    tag = videoUri
                    status = 0
                    startTime = 0
                }
            }
        }

        val downloadTracker = viewModel.downloadRepository

        // Add download session to DB
        try {
            // The row is looked up by the item id. endTime is stamped only on first insert.
            val existing = downloadTracker.contentDao.findById(id.toLong())
            if (existing == null) {
                session.endTime = System.currentTimeMillis()
                downloadTracker.contentDao.insert(session)
            } else {
                // Reusing the stored sessionId makes update() target the existing row instead of
                // creating a second one.
                session.sessionId = existing.sessionId
                downloadTracker.contentDao.update(session)
            }
        } catch (e: Exception) {
            // A database failure is handed to the error handler and does not stop the download
            // from being queued.
            Gi.a_2.a.c(e)
        }

        // Add download: build the media item for the chosen format
        val clippingBuilder = t_2.a_2.a_3()
        val drmBuilder = t_2.c_2.a_2()
        val liveBuilder = t_2.d_2.a_2()
        val itemUrl = item.urls[target.toVideoQuality()]
        val uri = if (itemUrl == null) null else Uri.parse(itemUrl)

        val metadataBuilder = androidx.media3.common.b_2.a_2()
        metadataBuilder.a = item.name
        metadataBuilder.g = item.description
        val metadata = androidx.media3.common.b_2(metadataBuilder)

        O0.i_2.g(drmBuilder.b == null || drmBuilder.a != null)
        val localConfiguration = if (uri != null) {
            t_2.e_2(
                uri,
                target.mimeType,
                if (drmBuilder.a != null) t_2.c_2(drmBuilder) else null,
                Collections.emptyList(),
                null,
                com.google.common.collect.i_2.e,
                null,
                -9223372036854775807L
            )
        } else {
            // With no URL for the chosen quality the media item carries no local configuration.
            null
        }
        val downloadMediaItem = t_2(
            id.toString(),
            t_2.b_2(clippingBuilder),
            localConfiguration,
            t_2.d_2(liveBuilder),
            metadata,
            t_2.f_2.a
        )

        // Track selection: highest supported bitrate, audio channels not limited to the device
        val appContext = downloadTracker.appContext
        val defaultParameters = o_2.d_2.a_2(appContext).h()
        val parametersBuilder = o_2.d_2.a_2(defaultParameters)
        parametersBuilder.z = true
        parametersBuilder.M = false
        val parameters = o_2.d_2(parametersBuilder)

        // Progressive media is downloaded directly, anything else needs a media source
        val mediaConfiguration = downloadMediaItem.b
        val isProgressive = T_2.H(mediaConfiguration.a, mediaConfiguration.b) == 4
        val dataSourceFactory = downloadTracker.dataSourceFactory
        // Non-progressive media cannot be downloaded without a data source factory, so this fails
        // before the media source is built.
        O0.i_2.c(isProgressive || dataSourceFactory != null)
        val mediaSource = if (isProgressive) {
            null
        } else {
            androidx.media3.exoplayer.source.d_2(dataSourceFactory, u_2.a).e(downloadMediaItem)
        }

        val downloadHelper = DownloadHelper(downloadMediaItem, mediaSource, parameters)

        // The request's data payload is the string form of downloadMediaItem.d.a, converted to
        // bytes.
        val data = downloadMediaItem.d.a.toString().toByteArray(d8.e_2.c)
        val helperConfiguration = downloadHelper.a
        val keySetId = helperConfiguration.c?.h?.copyOf()
        if (mediaSource != null) {
            // The helper is never prepared, so a request can only be built for progressive media
            O0.i_2.g(false)
        }

        // The request reuses the item id, the same id as the media item and the session row, so
        // adding the same item again refers to the same download.
        val request = DownloadRequest(
            id.toString(),
            helperConfiguration.a,
            v_2.l(helperConfiguration.b),
            com.google.common.collect.i_2.e,
            keySetId,
            helperConfiguration.e,
            data
        )

        val startDownloadIntent =
            Intent(appContext, DownloadService::class.java).apply {
                // The action and extra keys must match the ones media3's DownloadService reads, or
                // the request is ignored.
                action = "androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD"
                // Started with startService, not as a foreground service, so this flag stays
                // false.
                putExtra("foreground", false)
                putExtra("download_request", request)
                // A stop reason of 0 lets the download start as soon as it is added.
                putExtra("stop_reason", 0)
            }

        appContext.startService(startDownloadIntent)
    }
}
