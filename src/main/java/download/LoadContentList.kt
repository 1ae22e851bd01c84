package download

import app.ResourcePaginated
import app.data.db.SessionEntity
import app.quality.MediaFormat
import com.jalrilia.common.Country
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import com.jalrilia.training.user.UserObject
import java.util.EnumMap
import kotlinx.coroutines.flow.FlowCollector
import util.map.VideoQuality
import com.jalrilia.ContentType

/**
 * Emits every stored content row as one page, in the order getAllOrdered returns. An empty table
 * still emits an empty page.
 */
class LoadContentList(private val tracker: DownloadTracker) {
    suspend fun collect(collector: FlowCollector<ResourcePaginated<VideoObject>>) {
        val list = tracker.contentDao.getAllOrdered().filterIsInstance<SessionEntity>()
        val resourcePaginated =
            ResourcePaginated(
                0,
                list.size,
                null,
                null,
                list.map { contentEntity ->
                    when (contentEntity.mimeType) {
                        "coaching" -> {
                            // Only the exact mime type "coaching" reaches this branch, and null or
                            // any other value builds a VideoSection. Here mimeType already equals
                            // "coaching", so its fallback is not reached. toInt keeps only the low
                            // 32 bits of each Long, so a durationMillis above 2,147,483,647 (about
                            // 24.8 days) turns negative. The one image path fills the bitmap and
                            // both thumbnail sizes. User and options start as empty defaults.
                            VideoCoaching(
                                deviceAddress = contentEntity.deviceAddress ?: "",
                                deviceType = contentEntity.category ?: "",
                                profileName = contentEntity.profileName ?: "",
                                notes = contentEntity.comment ?: "",
                                id = contentEntity.rowId.toInt(),
                                mimeType = contentEntity.mimeType ?: ContentType.COACHING.value,
                                name = contentEntity.title ?: "",
                                durationMillis = contentEntity.durationMillis.toInt(),
                                elapsed = contentEntity.elapsed.toInt(),
                                avgResistance = contentEntity.resistance,
                                deviceName = contentEntity.deviceName ?: "",
                                thumbnailPath = contentEntity.thumbnailPath ?: "",
                                quality = contentEntity.quality,
                                maxSpeed = contentEntity.maxSpeed,
                                user = UserObject(),
                                bitmap = contentEntity.imagePath ?: "",
                                thumbnailPathXS = contentEntity.imagePath ?: "",
                                thumbnailPathS = contentEntity.imagePath ?: "",
                                options = EnumMap(VideoQuality::class.java)
                            )
                        }
                        else -> {
                            // A null mimeType lands here and becomes the scenic value. Nullable
                            // strings become empty strings, and country is an empty default.
                            VideoSection(
                                id = contentEntity.rowId.toInt(),
                                mimeType = contentEntity.mimeType ?: ContentType.SCENIC.value,
                                name = contentEntity.title ?: "",
                                durationMillis = contentEntity.durationMillis.toInt(),
                                avgResistance = contentEntity.resistance,
                                deviceName = contentEntity.deviceName ?: "",
                                thumbnailPath = contentEntity.thumbnailPath ?: "",
                                quality = contentEntity.quality,
                                maxSpeed = contentEntity.maxSpeed,
                                user = UserObject(),
                                bitmap = contentEntity.imagePath ?: "",
                                thumbnailPathXS = contentEntity.imagePath ?: "",
                                thumbnailPathS = contentEntity.imagePath ?: "",
                                options = EnumMap(VideoQuality::class.java),
                                elapsed = contentEntity.elapsed.toInt(),
                                averageSpeed = contentEntity.averageSpeed,
                                country = Country(),
                                averageWatts = contentEntity.averageWatts,
                                movie = contentEntity.videoPath ?: "",
                                mapType = MediaFormat.parse(contentEntity.label)
                            )
                        }
                    }
                }
            )
        // Exactly one emission per call.
        collector.emit(resourcePaginated)
    }
}
