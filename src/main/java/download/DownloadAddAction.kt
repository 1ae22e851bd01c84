package download

import android.content.Intent
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.offline.DownloadHelper
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoSection
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.video.ScenicObject
import app.data.db.SessionEntity
import app.quality.MediaFormat
import timber.log.Timber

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
                    rowId = video.id.toLong()
                    title = video.name
                    durationMillis = video.duration.toLong()
                    category = video.equipmentType
                    deviceAddress = video.hardware
                    isFavorite = video.soundAvailable
                    maxSpeed = video.ratio
                    elapsed = video.distance.toLong()
                    resistance = video.difficultyLevel
                    deviceName = video.sport
                    quality = video.activitiesFinished
                    profileName = video.langCode
                    comment = video.langNativeName
                    imagePath = video.thumbnailLarge
                    downloadUrl = video.user.username
                    fileName = video.user.avatarUrl
                    mimeType = "coaching"
                    label = formatName
                    tag = videoUri
                    // Status and startTime are reset to 0 on every add, including when an existing
                    // row is updated.
                    status = 0
                    startTime = 0
                }

                is VideoSection -> {
                    rowId = video.id.toLong()
                    title = video.name
                    durationMillis = video.duration.toLong()
                    averageSpeed = video.elevationAscent.toFloat()
                    maxSpeed = video.ratio
                    elapsed = video.distance.toLong()
                    resistance = video.difficultyLevel
                    deviceName = video.sport
                    quality = video.activitiesFinished
                    profileName = video.countryStart.code
                    averageWatts = video.avgSpeed.toFloat()
                    maxWatts = video.avgPower.toFloat()
                    imagePath = video.thumbnailLarge
                    thumbnailPath = video.quality
                    videoPath = video.polyline
                    downloadUrl = video.user.username
                    fileName = video.user.avatarUrl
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
            Timber.e(e)
        }

        // Add download: build the media item for the chosen format
        val itemUrl = item.urls[target.toVideoQuality()]
        val uri = if (itemUrl == null) null else Uri.parse(itemUrl)

        val metadata = MediaMetadata.Builder()
            .setTitle(item.name)
            .setDescription(item.description)
            .build()

        // With no URL for the chosen quality the media item carries no local configuration.
        val downloadMediaItem = MediaItem.Builder()
            .setMediaId(id.toString())
            .setUri(uri)
            .setMimeType(target.mimeType)
            .setMediaMetadata(metadata)
            .build()

        // Track selection: highest supported bitrate, audio channels not limited to the device.
        // Progressive media is downloaded directly, anything else needs a media source: non-
        // progressive media cannot be downloaded without a data source factory, so this fails
        // before the media source is built.
        val appContext = downloadTracker.appContext
        val dataSourceFactory = downloadTracker.dataSourceFactory
        val downloadHelper = DownloadHelper.forMediaItem(appContext, downloadMediaItem, dataSourceFactory)

        // The request's data payload is the string form of the media item's title, converted to
        // bytes.
        val data = downloadMediaItem.mediaMetadata.title.toString().toByteArray(Charsets.UTF_8)

        // The request reuses the item id, the same id as the media item and the session row, so
        // adding the same item again refers to the same download. The helper is never prepared,
        // so a request can only be built for progressive media.
        val request = downloadHelper.getDownloadRequest(id.toString(), data)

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
