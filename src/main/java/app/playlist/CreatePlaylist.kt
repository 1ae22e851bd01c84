package app.playlist

import app.upload.createImagePart
import com.jalrilia.playlist.PlaylistObject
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
                videoId = sportId,
                title = name,
                description = description,
                status = statusName,
                trainingMode = content.id,
                filePart = logo?.createImagePart("logo"),
                coverPart = banner?.createImagePart("banner")
            )
        }
        else {
            // Only a non-public playlist with neither file reaches this plain call.
            repository.playlistService.createPlaylist(
                videoId = sportId,
                title = name,
                description = description,
                status = statusName,
                trainingMode = content.id
            )
        }

        collector.emitAll(
            repository.requestFlow<PlaylistObject, PlaylistObject>(
                observable,
                function = "createPlaylist",
                onErrorResponse = CreatePlaylistRethrower.instance
            )
        )
    }
}
