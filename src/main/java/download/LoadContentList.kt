/*
 * Builds a single page of stored sessions for the downloads list, reading them once from
 * contentDao in its ordered form. Each session entity becomes a VideoSection shaped as coaching or
 * scenic content by its mime type. The finished page is emitted once to the given collector.
 */
package download

import app.ResourcePaginated
import app.data.db.SessionEntity
import app.quality.MediaFormat
import com.jalrilia.common.Country
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.ContentType

class LoadContentList(private val tracker: DownloadTracker) {
    suspend fun collect(collector: FlowCollector<ResourcePaginated<VideoObject>>) {
        // filterIsInstance drops any element that is not a SessionEntity, nulls included, so the
        // page sizes count only the kept rows.
        val list = tracker.contentDao.getAllOrdered().filterIsInstance<SessionEntity>()
        // One page holds everything: currentPage is 0 and limit equals totalItems. For example, 7
        // rows give a page with limit 7 and total 7, and an empty table gives limit 0 with no
        // data.
        val resourcePaginated =
            ResourcePaginated<VideoObject>(
                currentPage = 0,
                limit = list.size,
                totalItems = list.size,
                data = list.map { contentEntity ->
                    when (contentEntity.mimeType) {
                        "coaching" -> {
                            // Only the exact mime type "coaching" reaches this branch, and null or
                            // any other value builds a scenic section. toInt keeps only the low
                            // 32 bits of each Long, so a durationMillis above 2,147,483,647 (about
                            // 24.8 days) turns negative. The one image path fills the medium and
                            // large thumbnails. User and urls start as empty defaults.
                            VideoSection(
                                id = contentEntity.rowId.toInt(),
                                type = contentEntity.mimeType ?: ContentType.COACHING.value,
                                name = contentEntity.title ?: "",
                                description = contentEntity.comment ?: "",
                                duration = contentEntity.durationMillis.toInt(),
                                quality = contentEntity.quality.toString(),
                                user = UserObject(),
                                thumbnailSmall = contentEntity.thumbnailPath ?: "",
                                thumbnailMedium = contentEntity.imagePath ?: "",
                                thumbnailLarge = contentEntity.imagePath ?: "",
                                downloadedQuality = MediaFormat.parse(contentEntity.label)
                            )
                        }
                        else -> {
                            // Scenic entries carry average speed, average power and a default
                            // start country, but no description. Their type keeps the stored mime
                            // type, and SCENIC is used only when that is null, so a value such as
                            // "Coaching" passes through unchanged.
                            VideoSection(
                                id = contentEntity.rowId.toInt(),
                                type = contentEntity.mimeType ?: ContentType.SCENIC.value,
                                name = contentEntity.title ?: "",
                                duration = contentEntity.durationMillis.toInt(),
                                quality = contentEntity.quality.toString(),
                                user = UserObject(),
                                thumbnailSmall = contentEntity.thumbnailPath ?: "",
                                thumbnailMedium = contentEntity.imagePath ?: "",
                                thumbnailLarge = contentEntity.imagePath ?: "",
                                avgSpeed = contentEntity.averageSpeed.toDouble(),
                                countryStart = Country(),
                                avgPower = contentEntity.averageWatts.toInt(),
                                downloadedQuality = MediaFormat.parse(contentEntity.label)
                            )
                        }
                    }
                }
            )
        // Emits exactly one value, and the calling flow ends after it.
        collector.emit(resourcePaginated)
    }
}
