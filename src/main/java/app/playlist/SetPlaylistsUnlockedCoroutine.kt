package app.playlist

import com.jalrilia.playlist.PlaylistObject

/**
 * Utility to set as unlocked the bulk of public playlist
 * @param playlistObjects List of playlist objects
 */
suspend fun SetPlaylistsUnlockedCoroutine(playlistObjects: List<PlaylistObject>) {
    // Marks each object in place; an empty list changes nothing.
    playlistObjects.map {
        it.unlocked = true
    }
}
