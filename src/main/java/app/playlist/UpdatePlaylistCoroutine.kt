/*
 * Updates a playlist's title, description and status, plus an optional logo and banner, as a flow
 * that sends the request only when collected and emits the PlaylistObject the request flow yields.
 */
package app.playlist

import app.upload.createImagePart
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.JalriliaContentStatus
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.io.File

fun UpdatePlaylistCoroutine(
    repository: PlaylistRepository,
    logo: File?,
    banner: File?,
    contentStatus: JalriliaContentStatus,
    playlistId: Int,
    title: String,
    description: String
) = flow {
    // Either file selects the multipart endpoint, and the absent one goes as a null part: a logo
    // alone gives coverPart null.
    val call = if (logo != null || banner != null) {
        val logoCondition = if (logo != null) logo.createImagePart(
            "logo"
        ) else null
        val bannerCondition = if (banner != null) banner.createImagePart(
            "banner"
        ) else null
        repository.playlistService.updatePlaylistWithFiles(
            id = playlistId,
            title = title,
            description = description,
            status = contentStatus.name.lowercase(),
            filePart = logoCondition,
            coverPart = bannerCondition
        )
    } else {
        // Without files, only the text fields and the lowercased status name are sent.
        repository.playlistService.updatePlaylist(
            playlistId,
            title,
            description,
            contentStatus.name.lowercase()
        )
    }
    // Request errors are rethrown to the collector.
    emitAll(
        repository.requestFlow<PlaylistObject, PlaylistObject>(
            function = "updatePlaylist",
            onErrorResponse = { throw it },
            response = call
        )
    )
}
