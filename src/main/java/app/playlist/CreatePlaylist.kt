package app.playlist

import app.network.requestFlow
import app.upload.FileUtils
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.training.JalriliaContent
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class CreatePlaylist(
    private val repository: PlaylistRepository,
    private val status: JalriliaContentStatus,
    private val logo: File?,
    private val banner: File?,
    private val content: JalriliaContent,
    private val sportId: Int,
    private val name: String,
    private val description: String
) {

    /**
     * Creates the playlist, sending the logo and banner files when the playlist is public
     * or a file is given, and emits the request result.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Lowercased enum name, for example PUBLIC becomes "public".
        val statusName = status.name.lowercase()
        // The multipart call is used when the playlist is public or either file is given. Any file
        // that is absent is still sent as null, so a public playlist with no files sends both
        // parts as null.
        val observable = if (status == JalriliaContentStatus.PUBLIC || logo != null || banner != null) {
            repository.playlistService.createPlaylistWithFiles(
                sportId = sportId,
                name = name,
                description = description,
                status = statusName,
                userId = content.id,
                logo = logo?.let { FileUtils.createImagePart(it, "logo") },
                banner = banner?.let { FileUtils.createImagePart(it, "banner") }
            )
        }
        else {
            // Only a non-public playlist with neither file reaches this plain call.
            repository.playlistService.createPlaylist(
                sportId = sportId,
                name = name,
                description = description,
                status = statusName,
                userId = content.id
            )
        }

        collector.emitAll(
            repository.requestFlow(
                observable,
                method = "createPlaylist",
                rethrow = CreatePlaylistRethrower.instance
            )
        )
    }
}
